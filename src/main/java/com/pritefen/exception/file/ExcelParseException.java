/*
 * Unchecked exception that carries an optional message, so callers need not declare it.
 */
package com.pritefen.exception.file;

public class ExcelParseException extends RuntimeException{

    public ExcelParseException(String message) {
        super(message);
    }

    public ExcelParseException() {
        super();
    }
}
