/*
 * Keeps search history in a one-table SQLite database through an SQLiteOpenHelper made per
 * instance. Names stay unique because addRecords first deletes an equal name. Reading orders rows
 * by the autoincrement id, so the latest addition comes last.
 */
package com.dormero.shici.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormero.shici.entity.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录（SQLite），按添加顺序从旧到新返回
 */
public class RecordsDao {
    private final SQLiteOpenHelper helper;

    public RecordsDao(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would leave the table as it
        // is.
        helper = new SQLiteOpenHelper(context, "records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table records(_id integer primary key autoincrement, name varchar(200))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<Search> getRecordsList() {
        List<Search> list = new ArrayList<>();
        // Autoincrement ids only grow, so ascending id is insertion order, oldest first.
        Cursor cursor = helper.getReadableDatabase().query("records", null, null, null, null, null, "_id asc");
        while (cursor.moveToNext()) {
            list.add(new Search(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name"))));
        }
        cursor.close();
        return list;
    }

    // 已有的记录先删除再添加，成为最新的一条
    public void addRecords(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removing the old row gives the name a new, larger id. Re-adding the oldest of three
        // names moves it to the end.
        db.delete("records", "name = ?", new String[]{name});
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.insert("records", null, values);
    }

    /**
     * Takes the _id carried by a Search from getRecordsList.
     */
    public void delete(int id) {
        helper.getWritableDatabase().delete("records", "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAllRecords() {
        helper.getWritableDatabase().delete("records", null, null);
    }
}
