/*
 * Lowercase hex MD5 of a string's UTF-8 bytes through Spring; a null string throws
 * NullPointerException.
 */
package com.pritefen.utils;

import java.nio.charset.StandardCharsets;

public abstract class DigestUtils {


    public static String getMD5String(String str) {
        return org.springframework.util.DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
    }


}
