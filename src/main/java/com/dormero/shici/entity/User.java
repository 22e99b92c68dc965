package com.dormero.shici.entity;

/**
 * The profile from /api/user.
 */
public class User {
    private String username;
    private String mobile;

    public String getUsername() {
        return username;
    }
}
