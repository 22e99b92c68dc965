/*
 * Shared constants; GETUSER is the code the profile screens post in a MyEvent after a successful
 * change.
 */
package com.dormero.shici.entity;

public class DataCode {
    //FileProvider
    public static final String FILEPROVIDER = "com.dq.haoxuesheng.fileProvider";


    public static final int GETUSER = 1;//广播刷新用户信息

    public static final int FINISH = 2;

    public static final int HOME = 3;

    public static final int SEARCH = 4;
    public static final int LOGIN = 16;

}
