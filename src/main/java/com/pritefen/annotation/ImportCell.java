/*
 * Marks a field to be filled from an imported cell, the nth annotated field reading the nth
 * column.
 */
package com.pritefen.annotation;

import com.pritefen.common.Null;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导入excel的列，按字段声明顺序对应
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImportCell {

    /**
     * When true, a blank cell fails the row with a cannot-be-empty reason for that column.
     */
    boolean notNull() default false;

    /**
     * 列值对应的CodeMsgEnumInterface枚举，导入时转换为code
     */
    Class<?> ref() default Null.class;
}
