/*
 * Regular-expression helpers that compile the given pattern again on every call.
 */
package com.pritefen.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegxUtil {
    /**
     * Returns capture group 1 of the first match anywhere in str, so regx needs a capturing group
     * or group(1) throws; no match gives null.
     */
    public static String findFirstMatchStr(String str,String regx){
        Pattern pattern = Pattern.compile(regx);
        Matcher m = pattern.matcher(str);
        if (m.find( )) {
            return m.group(1);
        }
        return null;
    }

    public static boolean isNonNegativeInteger(String str){
        // The anchors and matches() require every character to be a digit: "007" passes, while ""
        // and "-1" fail.
        String regx = "^\\d+$";
        return isMatch(str,regx);
    }

    public static boolean isMatch(String str,String regx){
        Pattern pattern = Pattern.compile(regx);
        Matcher m = pattern.matcher(str);
        return m.matches();
    }
}
