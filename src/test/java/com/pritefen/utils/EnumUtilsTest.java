/*
 * Checks EnumFactory's key lookups and EnumUtils's matching of a value against an enum's codes and
 * messages, with trimming of text, optional defaults and reverse lookups.
 */
package com.pritefen.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritefen.enums.StateEnum;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EnumUtilsTest {

    @Test
    void enumFactoryLooksUpByKey() {
        // Options come back in declaration order.
        assertEquals(Arrays.asList("男", "女"), EnumFactory.getEnumByKey("性别"));
        assertNull(EnumFactory.getEnumByKey("不存在"));
        // getAllEnum holds one entry per CommonEnum constant.
        assertEquals(EnumFactory.CommonEnum.values().length, EnumFactory.getAllEnum().size());
        assertEquals(EnumFactory.getEnumByKey("星期"), EnumFactory.getAllEnum().get("星期"));
    }

    @Test
    void matchWithDefault() {
        // A match wins over the default.
        assertEquals(StateEnum.OFF, EnumUtils.match(2, StateEnum.class, StateEnum.ON));
        // Surrounding spaces are trimmed before comparing with each msg.
        assertEquals(StateEnum.OFF, EnumUtils.match(" 停用 ", StateEnum.class, null));
        // 数字按equals比较，Long不匹配Integer
        assertEquals(StateEnum.ON, EnumUtils.match(2L, StateEnum.class, StateEnum.ON));
        // An unrelated type matches nothing, so the default is returned.
        assertEquals(StateEnum.ON, EnumUtils.match(new Object(), StateEnum.class, StateEnum.ON));
        assertEquals(StateEnum.ON, EnumUtils.match(null, StateEnum.class, StateEnum.ON));
        // "2" is neither the Integer code nor a msg, so the null default comes back.
        assertNull(EnumUtils.match("2", StateEnum.class, null));
    }

    @Test
    void matchBothWays() {
        assertEquals(StateEnum.ON, EnumUtils.match(1, StateEnum.class));
        assertEquals(StateEnum.ON, EnumUtils.match("启用 ", StateEnum.class));
        // Without a default, a miss returns null.
        assertNull(EnumUtils.match(3, StateEnum.class));
        assertNull(EnumUtils.match(new Object(), StateEnum.class));
        // True when either a code or a msg matches.
        assertTrue(EnumUtils.containsCodeOrMsg(2, StateEnum.class));
        assertFalse(EnumUtils.containsCodeOrMsg("无", StateEnum.class));
    }

    @Test
    void keyAndValueLookups() {
        assertEquals(Integer.valueOf(2), EnumUtils.getKByV("停用", StateEnum.class));
        assertEquals("启用", EnumUtils.getVByK(1, StateEnum.class));
        assertNull(EnumUtils.getVByK(9, StateEnum.class));
        // Codes in constant declaration order.
        assertEquals(Arrays.asList(1, 2), EnumUtils.getEnumKeyList(StateEnum.class));
    }
}
