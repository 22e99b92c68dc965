/*
 * True only for exactly eleven digits: 1, then 3 to 9, then nine more.
 */
package com.dormero.shici.utils;

public class Validation {

    // 11位大陆手机号
    public static boolean isMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
