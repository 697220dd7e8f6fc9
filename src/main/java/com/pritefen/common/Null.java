package com.pritefen.common;

/**
 * 空标记类：列没有对应的枚举
 */
public class Null {
}
