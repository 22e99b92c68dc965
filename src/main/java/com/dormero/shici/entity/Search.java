/*
 * One search history entry: an int _id and the search text, both fixed when it is made.
 */
package com.dormero.shici.entity;

/**
 * One search history record.
 */
public class Search {
    private int _id;
    private String name;

    public Search(int _id, String name) {
        this._id = _id;
        this.name = name;
    }

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }
}
