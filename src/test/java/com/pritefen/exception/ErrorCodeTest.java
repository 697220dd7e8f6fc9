/*
 * Checks how ErrorCode builds BusinessException messages: values fill {n} placeholders by index,
 * values are appended once no placeholder is left, and a null code falls back to a default.
 */
package com.pritefen.exception;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ErrorCodeTest {

    @Test
    void placeholdersAreFilledInOrder() {
        BusinessException e = assertThrows(BusinessException.class,
                () -> ErrorCode.throwBusinessException(ErrorCode.WORKFLOW_NOT_EXISTS, "报告"));
        // The single value fills the template's {0}, and the code comes from the
        // WORKFLOW_NOT_EXISTS constant.
        assertEquals("报告 工作流不存在，或者已被禁用。无法下单请联系系统管理员。", e.getMessage());
        assertEquals("10028", e.getCode());
        // "$1" is inserted literally rather than read as a regex group reference.
        assertEquals("x $1 y", ErrorCode.buildBusinessException(ErrorCode.ErrorCode("1", "x {0} {1}"), "$1", "y").getMessage());
        // Matching is by index: {1} takes "b", and "a", with no {0} to fill, is dropped rather
        // than appended.
        assertEquals("b", ErrorCode.buildBusinessException(ErrorCode.ErrorCode("1", "{1}"), "a", "b").getMessage());
    }

    @Test
    void valuesAreAppendedWhenNoPlaceholderIsLeft() {
        assertEquals("参数错误 a ", ErrorCode.buildBusinessException(ErrorCode.PARAM_ERROR, "a").getMessage());
        BusinessException custom = ErrorCode.buildBusinessException(ErrorCode.CUSTOM_ERROR, "自定义", "b");
        assertEquals("自定义 b ", custom.getMessage());
        assertEquals("10010", custom.getCode());
        // With no values the template is returned unchanged, braces included.
        assertEquals("{0}", ErrorCode.buildBusinessException(ErrorCode.CUSTOM_ERROR).getMessage());
    }

    @Test
    void nullCodeFallsBackToDefault() {
        // A null code becomes 10006; the lone placeholder stays unfilled since no values are
        // passed.
        BusinessException e = assertThrows(BusinessException.class, () -> ErrorCode.throwBusinessException("msg {0}", null));
        assertEquals("msg {0}", e.getMessage());
        assertEquals("10006", e.getCode());
        assertEquals("7", assertThrows(BusinessException.class, () -> ErrorCode.throwBusinessException("m", "7")).getCode());
    }

    @Test
    void throwExceptionIfNull() {
        assertEquals("004", assertThrows(BusinessException.class, () -> ErrorCode.throwExceptionIfNull(null)).getCode());
        // Only null is rejected; an empty string passes.
        assertDoesNotThrow(() -> ErrorCode.throwExceptionIfNull(""));
    }
}
