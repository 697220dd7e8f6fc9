/*
 * Pairs each enum constant's stored code with the text shown for it.
 */
package com.pritefen.enums;

/**
 * code/msg枚举接口
 */
public interface CodeMsgEnumInterface<K, V> {

    K getCode();

    V getMsg();
}
