/*
 * An application event with no fields of its own; its only payload is the source object.
 */
package com.pritefen.event;

import org.springframework.context.ApplicationEvent;

/**
 * @Description 类描述: 操作日志事件
 **/
public class OperateLogEvent extends ApplicationEvent {

    public OperateLogEvent(Object source) {
        super(source);
    }

}
