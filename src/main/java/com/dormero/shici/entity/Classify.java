package com.dormero.shici.entity;

/**
 * One filter tag; check marks the chosen one and is not sent by the server.
 */
public class Classify {
    private String id;
    private String name;
    private String url;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
