/*
 * Tree node for tests: id, parent id and sort order are fixed at construction, and children stay
 * null until a builder calls setChildren.
 */
package com.pritefen.bo;

import java.util.List;

/**
 * 测试用树节点
 */
public class Node implements Tree<Long, Long> {

    private final Long id;
    private final Long parentId;
    private final int order;
    /**
     * Stores the list passed to setChildren as is, without copying.
     */
    private List<? extends Tree<Long, Long>> children;

    public Node(Long id, Long parentId, int order) {
        this.id = id;
        this.parentId = parentId;
        this.order = order;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Long getParentId() {
        return parentId;
    }

    @Override
    public int order() {
        return order;
    }

    @Override
    public List<? extends Tree<Long, Long>> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<? extends Tree<Long, Long>> children) {
        this.children = children;
    }
}
