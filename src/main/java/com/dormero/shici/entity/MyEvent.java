package com.dormero.shici.entity;

/**
 * EventBus message; type is one of the DataCode values.
 */
public class MyEvent {
    private int type;
    private String msg;

    public MyEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
