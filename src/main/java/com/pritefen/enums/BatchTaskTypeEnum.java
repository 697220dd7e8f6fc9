package com.pritefen.enums;

/**
 * 批量导入任务类型
 */
public enum BatchTaskTypeEnum {
}
