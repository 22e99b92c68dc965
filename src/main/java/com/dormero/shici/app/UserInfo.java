package com.dormero.shici.app;

import com.dormero.shici.entity.User;

/**
 * The logged-in user's profile, held in memory; null when none is loaded.
 */
public class UserInfo {

    private static User user;

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static void delectUserInfo() {
        user = null;
    }
}
