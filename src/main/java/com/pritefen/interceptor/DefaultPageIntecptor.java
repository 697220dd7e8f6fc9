/*
 * Extends MyBatis-Plus pagination so that a paged query with no order items on its page gets a
 * descending sort on an id column. It parses the SQL with JSqlParser and qualifies id with the
 * first table alias found. getOneAlis looks for that alias in the FROM item first and then in the
 * JOIN items. The default is added only when the SQL has no ORDER BY of its own and the page is a
 * Page instance. The superclass then builds the final ORDER BY from the page's orders.
 */
package com.pritefen.interceptor;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认order by
 */
@Intercepts(
        @Signature(type = StatementHandler.class,method = "prepare",args = {Connection.class,Integer.class})
)
public class DefaultPageIntecptor extends PaginationInterceptor {

    private static final Logger log = LoggerFactory.getLogger(DefaultPageIntecptor.class);

    protected static final String DEFAULT_ORDER_CLOMUN="id";

    /**
     * 组装order by
     *
     * @param originalSql 需要拼接的sql
     * @param page        page对象
     * @return ignore
     */
    @Override
    public String concatOrderBy(String originalSql, IPage<?> page) {

        // 如果page中存在order by，直接跳过
        if(!CollectionUtils.isEmpty(page.orders())){
            // Order items supplied by the caller take precedence, so no parsing happens and no
            // default is applied.
            return super.concatOrderBy(originalSql, page);
        }

        // This fallback stays in place when the statement is a Select but not a plain one, for
        // example a UNION, and gives an unqualified id.
        String defalutOrder=DEFAULT_ORDER_CLOMUN; //原始的order by id

        try{
            // A statement that is not a Select fails this cast and goes to the catch, which resets
            // the column to plain id.
            Select selectStatement = (Select) CCJSqlParserUtil.parse(originalSql);
            if (selectStatement.getSelectBody() instanceof PlainSelect) {
                PlainSelect plainSelect = (PlainSelect)selectStatement.getSelectBody();
                 List<OrderByElement> orderByElements = plainSelect.getOrderByElements();

                String oneAlis=null;
                String otherAlis=null;

                FromItem fromItem = plainSelect.getFromItem();
                // The FROM alias wins over any JOIN alias.
                oneAlis=getOneAlis(Lists.newArrayList(fromItem));
                List<Join> joins = plainSelect.getJoins();
                if(CollUtil.isNotEmpty(joins)){
                    // Only the right-hand item of each join is checked, in join order, and the
                    // first non-blank alias is used.
                    List<FromItem> collect = joins.stream().map(Join::getRightItem).collect(Collectors.toList());
                    otherAlis=getOneAlis(collect);
                }

                String SPLITER=".";
                // Example: "FROM user u JOIN dept d" gives u.id, "FROM user JOIN dept d" gives
                // d.id, and no aliases at all gives id.
                defalutOrder=oneAlis==null? (otherAlis==null?DEFAULT_ORDER_CLOMUN:otherAlis+SPLITER+DEFAULT_ORDER_CLOMUN):(oneAlis+SPLITER+DEFAULT_ORDER_CLOMUN);

                if (CollUtil.isNotEmpty(orderByElements)) {
                    // The statement's own ORDER BY already fixes the sort, so no default is added.
                    defalutOrder = null;
                }
            }
	    }catch (Exception e) {
        	// Any parse or cast failure still leaves a default sort on plain id.
        	defalutOrder=DEFAULT_ORDER_CLOMUN;
        }

        //添加默认排序
        if (page instanceof Page && defalutOrder != null) {

            // The order is added to the page object itself, so the superclass sees it when it
            // assembles the SQL.
            List<OrderItem> item = new ArrayList<>();
            OrderItem defaultOrderItem = new OrderItem();
            defaultOrderItem.setColumn(defalutOrder);
            // Sorting is descending, so the highest id comes first.
            defaultOrderItem.setAsc(false);
            item.add(defaultOrderItem);
            ((Page<?>) page).addOrder(item);
        }
        return super.concatOrderBy(originalSql, page);
    }


    // Returns the first non-blank alias among the items and skips null items. It returns null for
    // a null or empty list, or when no item has an alias.
    protected static String getOneAlis(List<? extends FromItem> fromItems){
        if (CollUtil.isNotEmpty(fromItems)) {
            for (FromItem fromItem : fromItems) {
                if (fromItem == null) {
                    continue;
                }

                Alias alias = fromItem.getAlias();
                if (alias != null && StrUtil.isNotBlank(alias.getName())) {
                    return alias.getName();
                }
            }
        }

        return null;
    }

}
