/*
 * Shows the start layout with a transparent status bar, then a background thread waits one second,
 * opens SplashActivity and finishes this activity so it leaves the back stack. The wait runs on
 * its own thread so onCreate returns and the layout can draw in the meantime. The first back press
 * is consumed, so this screen cannot be left before the hand-off.
 */
package com.dormero.shici;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dormero.shici.utils.StatusUtils;

public class StartActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        StatusUtils.transparencyBar(this);
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);

                    {
                        Intent it = new Intent(getApplicationContext(),
                                SplashActivity.class);
                        startActivity(it);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // do nothing
            // 防止启动页在启动时可以按回退键退出程序
            return false;
        }
        // Other keys, and back events with a non-zero repeat count, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

}
