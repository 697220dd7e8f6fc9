/*
 * Mapper for the paging tests: BaseMapper supplies selectPage, and each hand-written query gives
 * the page's default ordering a different shape of SQL.
 */
package com.pritefen.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * 测试用mapper
 */
@Mapper
public interface PageItemMapper extends BaseMapper<PageItem> {

    /**
     * Main table aliased t; each item has one tag, so the join keeps one row per item.
     */
    @Select("select t.id, t.name from page_test_item t join page_test_tag g on g.item_id = t.id")
    IPage<PageItem> selectAliased(Page<PageItem> page);

    /**
     * Main table unaliased, so only the joined table's alias g is available.
     */
    @Select("select page_test_item.id, page_test_item.name from page_test_item join page_test_tag g on g.item_id = page_test_item.id")
    IPage<PageItem> selectJoined(Page<PageItem> page);

    @Select("select id, name from page_test_item order by name")
    IPage<PageItem> selectOrderedByName(Page<PageItem> page);
}
