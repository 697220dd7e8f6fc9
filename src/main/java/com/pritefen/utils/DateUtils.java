/*
 * Parses date text in any of three layouts via commons-lang and can narrow the result to a local
 * date.
 */
package com.pritefen.utils;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in order; a pattern must consume the whole text, so '2024.03.04' falls through to the
     * dotted layout.
     */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd", "yyyy.MM.dd", YYYY_MM_DD_HH_MM_SS};

    public static Date parseDate(Object str) throws ParseException {
        if (str == null) {
            return null;
        }
        return org.apache.commons.lang3.time.DateUtils.parseDate(str.toString(), PARSE_PATTERNS);
    }

    public static LocalDate parseLocalDate(String str) throws ParseException {
        return parseDate(str).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
