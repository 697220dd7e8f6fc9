/*
 * Two-constant code/msg enum that the Excel and enum tests use as a reference.
 */
package com.pritefen.enums;

/**
 * 测试用枚举
 */
public enum StateEnum implements CodeMsgEnumInterface<Integer, String> {
    /**
     * Codes 1 and 2 only; the tests treat 3 or 9 as outside the enum.
     */
    ON(1, "启用"),
    OFF(2, "停用");

    private final Integer code;
    private final String msg;

    StateEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
