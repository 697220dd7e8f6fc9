package com.pritefen.bo;

import java.util.List;

/**
 * 树节点，由TreeUtil构建
 * @param <K> 节点id类型
 * @param <V> 父节点id类型
 */
public interface Tree<K, V> {

    /**
     * K and V are separate type parameters, so id and parent id types may differ.
     */
    K getId();

    V getParentId();

    /**
     * 同级节点排序，值小的在前
     */
    int order();

    List<? extends Tree<K, V>> getChildren();

    void setChildren(List<? extends Tree<K, V>> children);
}
