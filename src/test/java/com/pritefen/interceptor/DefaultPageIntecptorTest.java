/*
 * Checks the default ordering of MyBatis-Plus paged queries: a page with no order comes back by id
 * descending, with the id qualified by the main table's alias or, failing that, by a joined
 * table's alias, while an order already in the SQL or on the Page is left alone.
 */
package com.pritefen.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pritefen.Application;
import com.pritefen.mapper.PageItem;
import com.pritefen.mapper.PageItemMapper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = Application.class)
public class DefaultPageIntecptorTest {

    @Autowired
    PageItemMapper mapper;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * 名称顺序与id顺序不同；标签id倒序对应条目id正序
     */
    @BeforeEach
    void createRows() {
        // Recreated before each test so every test sees the same five items and tags.
        jdbc.execute("drop table if exists page_test_tag, page_test_item");
        jdbc.execute("create table page_test_item (id bigint primary key, name varchar(20))");
        jdbc.execute("create table page_test_tag (id bigint primary key, item_id bigint)");
        List<String> names = Arrays.asList("c", "a", "e", "b", "d");
        for (long id = 1; id <= 5; id++) {
            jdbc.update("insert into page_test_item (id, name) values (?, ?)", id, names.get((int) id - 1));
            // Tag n points to item 6 - n, e.g. tag 5 to item 1, so descending tag ids mean
            // ascending item ids; names run c, a, e, b, d for ids 1 to 5.
            jdbc.update("insert into page_test_tag (id, item_id) values (?, ?)", id, 6 - id);
        }
    }

    static List<Long> ids(IPage<PageItem> page) {
        return page.getRecords().stream().map(PageItem::getId).collect(Collectors.toList());
    }

    @Test
    void pageWithoutOrderIsOrderedByIdDescending() {
        IPage<PageItem> page = mapper.selectPage(new Page<>(1, 3), null);
        assertThat(ids(page)).containsExactly(5L, 4L, 3L);
        // Total counts all five rows, not only the page.
        assertThat(page.getTotal()).isEqualTo(5);
        assertThat(ids(mapper.selectPage(new Page<>(2, 3), null))).containsExactly(2L, 1L);
    }

    @Test
    void aliasOfTheMainTableElseOfAJoinedTable() {
        assertThat(ids(mapper.selectAliased(new Page<>(1, 3)))).containsExactly(5L, 4L, 3L);
        // The main table has no alias here, so ordering falls to g.id descending: tags 5, 4, 3
        // join items 1, 2, 3.
        assertThat(ids(mapper.selectJoined(new Page<>(1, 3)))).containsExactly(1L, 2L, 3L);
    }

    @Test
    void ownOrderByIsKept() {
        // Sorted by name a, b, c, d, e, which belong to ids 2, 4, 1, 5, 3.
        assertThat(ids(mapper.selectOrderedByName(new Page<>(1, 5)))).containsExactly(2L, 4L, 1L, 5L, 3L);
        Page<PageItem> page = new Page<>(1, 3);
        page.addOrder(OrderItem.asc("name"));
        // An order set on the Page also replaces the default.
        assertThat(ids(mapper.selectPage(page, null))).containsExactly(2L, 4L, 1L);
    }
}
