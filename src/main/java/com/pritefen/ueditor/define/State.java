/*
 * Contract for an action result: a success flag, named info values and JSON output.
 */
package com.pritefen.ueditor.define;

/**
 * 执行动作状态接口
 * 
 */
public interface State {

    boolean isSuccess();

    void putInfo(String name, String val);

    void putInfo(String name, long val);

    String toJSONString();

}
