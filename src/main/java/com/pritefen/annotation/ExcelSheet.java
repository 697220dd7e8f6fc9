/*
 * Names the sheet an export writes: exporting ExcelRow yields a sheet called by its sheetName, and
 * exporting a class without this annotation fails.
 */
package com.pritefen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出excel的sheet
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelSheet {

    String sheetName();
}
