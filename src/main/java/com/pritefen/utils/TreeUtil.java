/*
 * Builds flat collections of Tree nodes into ordered forests by linking each node to the nodes
 * whose parentId equals its id, flattens forests back into lists, and detects parent cycles.
 * buildTree picks the root nodes, sorts them by order() and calls findChildren on each root, which
 * recursively attaches sorted children by mutating the nodes through setChildren. treeTile
 * reverses this in pre-order and clears each node's children. checkIfExistRecycle reports whether
 * any node's chain of parents loops.
 */
package com.pritefen.utils;

import com.pritefen.bo.Tree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 构建树工具类 - e.g:
 *  List<? extends Tree<String, Long>> trees = TreeUtil.buildTree(adminMenuResultBOList,SUPER_MENU_ID);
 *  or TreeUtil.buildTree(adminMenuResultBOList)
 */
public class TreeUtil {

    /**
     * 根据 INPUT COLLECTION OF TREEs 以及 自定义 N级ROOT ID 构建N级树
     * @param list 所有树节点
     * @param rootId N级ROOT ID e.g: 是指找到parentId 为传入的 rootId的TREE ROOTs
     * @return 指定N级ROOT ID的树
     */
    public static <K,V> List<? extends Tree<K, V>> buildTree(Collection<? extends Tree<K, V>> list, Long rootId){
        List<Tree<K, V>> trees = new LinkedList<>();
        if(CollectionUtils.isEmpty(list)){
            return trees;
        }
        List<? extends Tree<K, V>> root = null;
        if(rootId!=null){
            // Only Long parentIds can equal rootId, because Long.equals rejects any other type.
            root = list.stream().filter(t -> rootId.equals(t.getParentId()))
                    .collect(Collectors.toList());
        }else{
            root = list.stream().filter(t -> t.getParentId()==null||t.getParentId().equals(0L))
                    .collect(Collectors.toList());
        }

        if(CollectionUtils.isNotEmpty(root)){
            // Sorts ascending by order(), so orders 3,1,2 become 1,2,3; ties keep input order
            // because Collections.sort is stable.
            Collections.sort(root,(o1,o2) -> o1.order()-o2.order());
            for(Tree<K, V> leaf : root){
                // Children are searched in the whole input, not only among non-root nodes.
                findChildren(leaf, list);
                trees.add(leaf);
            }
        }
        return trees;
    }

    /**
     * 根据 INPUT COLLECTION OF TREEs 以及 parentId = 0|parentId=null 构建N级树
     * @param list 所有树节点
     * @return 以 parentId 为 0 或 null 的节点为根的树
     */
    public static <K,V> List<? extends Tree<K, V>> buildTree(Collection<? extends Tree<K, V>> list){
        List<Tree<K, V>> trees = new LinkedList<>();
        if(CollectionUtils.isEmpty(list)){
            return trees;
        }

        List<? extends Tree<K, V>> root =   list.stream().filter(t -> t.getParentId()==null||t.getParentId().equals(0L))
                .collect(Collectors.toList());

        if(CollectionUtils.isNotEmpty(root)){
            Collections.sort(root,(o1,o2) -> o1.order()-o2.order());
            for(Tree<K, V> leaf : root){
                findChildren(leaf, list);
                trees.add(leaf);
            }
        }
        return trees;
    }

    public static <K,V> Collection<? extends Tree<K, V>> treeTile(Collection<? extends Tree<K, V>> trees){
        Collection<Tree<K, V>> list = new LinkedList<>();
        if(CollectionUtils.isEmpty(trees)){
            // Returns the shared immutable empty list, so callers cannot add to this result.
            return Collections.EMPTY_LIST;
        }
        for(Tree<K, V> node:trees){
            list.add(node);
            Collection<? extends Tree<K, V>> children = node.getChildren();
            if(CollectionUtils.isNotEmpty(children)){
                Collection<? extends Tree<K, V>> subList = treeTile(children);
                list.addAll(subList);
            }
            // Clearing after the recursion leaves each node childless: A{B{D},C} yields A,B,D,C
            // with no links left.
            node.setChildren(null);
        }
        return list;
    }

    /**
     * Sets children only when some node names this id as its parent, so a leaf keeps whatever
     * children it already held.
     */
    private static <K,V> void findChildren(Tree<K, V> leaf, Collection<? extends Tree<K, V>> list){
        K id = leaf.getId();
        List<? extends Tree<K, V>> children = list.stream().filter(t -> id.equals(t.getParentId()))
                .collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(children)){
            Collections.sort(children,(o1,o2) -> o1.order()-o2.order());
            leaf.setChildren(children);
        }
        // Drops the current node from the candidates its descendants search; a new list is built,
        // so the caller's collection stays unchanged.
        list =list.stream().filter(t -> !id.equals(t.getId())).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(children)){
            for(Tree<K, V> subLeaf : children){
                findChildren(subLeaf, list);
            }
        }
    }

    /**
     * 节点的父链是否成环，buildTree前可用于检查
     */
    public static <K,V> boolean checkIfExistRecycle(Collection<? extends Tree<K, V>> list){
        if(CollectionUtils.isEmpty(list)){
            return false;
        }
        // Maps id to node; with duplicate ids the later node wins.
        Map<Object, Tree<K, V>> nodes = new HashMap<>();
        for(Tree<K, V> node : list){
            nodes.put(node.getId(), node);
        }
        for(Tree<K, V> node : list){
            Set<Object> visited = new HashSet<>();
            Tree<K, V> current = node;
            while(current != null){
                // Walks parent links from each node, and revisiting an id means a loop, as in
                // A→B→A. A parentId that is missing from the map, such as null or 0, ends the
                // walk.
                if(!visited.add(current.getId())){
                    return true;
                }
                current = nodes.get(current.getParentId());
            }
        }
        return false;
    }


}
