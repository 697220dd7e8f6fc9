/*
 * Marks a field as an exported column headed by columnName; with ref set, a matching code is
 * written as the enum's msg, otherwise the raw value stays.
 */
package com.pritefen.annotation;

import com.pritefen.common.Null;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出excel的列
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExportCell {

    String columnName();

    /**
     * 列值对应的CodeMsgEnumInterface枚举，导出时显示msg
     */
    Class<?> ref() default Null.class;
}
