/*
 * Unchecked exception carrying a business error code next to the message; callers read the code
 * back with getCode.
 */
package com.pritefen.exception;

/**
 * 业务异常，携带错误码
 */
public class BusinessException extends RuntimeException {

    private final String code;

    public BusinessException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
