package com.teltarex.www.common.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class Regx {

    // Mainland mobile numbers: 11 digits starting with 13x to 19x.
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean verifyPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean verifyEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
