/*
 * Checks the regex helpers in RegxUtil and the MD5 helper in DigestUtils against fixed inputs:
 * group extraction, null on no match, the non-negative integer test, and a lowercase hex digest.
 */
package com.pritefen.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RegxDigestUtilsTest {

    @Test
    void regx() {
        // The lazy group stops at the first closing quote, so only A01 is returned, not the rest
        // of the message.
        assertEquals("A01", RegxUtil.findFirstMatchStr("Duplicate entry 'A01' for key 'code'", "Duplicate entry '(.*?)' for key"));
        assertNull(RegxUtil.findFirstMatchStr("nothing", "entry '(.*)'"));
        assertTrue(RegxUtil.isNonNegativeInteger("0123"));
        assertFalse(RegxUtil.isNonNegativeInteger("-1"));
        assertFalse(RegxUtil.isNonNegativeInteger(""));
    }

    @Test
    void md5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.getMD5String("abc"));
    }
}
