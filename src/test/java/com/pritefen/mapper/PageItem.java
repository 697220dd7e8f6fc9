/*
 * Row of page_test_item mapped by MyBatis-Plus through @TableName; the paging tests read only its
 * id to check order.
 */
package com.pritefen.mapper;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 测试用实体
 */
@TableName("page_test_item")
public class PageItem {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
