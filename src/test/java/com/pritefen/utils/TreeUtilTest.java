/*
 * Exercises TreeUtil on a fixed five-node list: building a sorted forest from all roots or from
 * one parent id, flattening it depth-first, and detecting parent cycles. Each test gets a fresh
 * list from nodes() and compares id sequences through ids().
 */
package com.pritefen.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritefen.bo.Node;
import com.pritefen.bo.Tree;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TreeUtilTest {

    private static List<Node> nodes() {
        // Node 1 (parent 0) and node 2 (parent null) both become roots, and siblings come out in
        // ascending order of the third argument: 2 (1) before 1 (2), and 4 (3) before 3 (5).
        return Arrays.asList(new Node(1L, 0L, 2), new Node(2L, null, 1), new Node(3L, 1L, 5),
                new Node(4L, 1L, 3), new Node(5L, 4L, 1));
    }

    private static List<Long> ids(Collection<? extends Tree<Long, Long>> trees) {
        return trees.stream().map(Tree::getId).collect(Collectors.toList());
    }

    @Test
    void buildsTreeInOrder() {
        List<? extends Tree<Long, Long>> trees = TreeUtil.buildTree(nodes());
        assertEquals(Arrays.asList(2L, 1L), ids(trees));
        assertEquals(Arrays.asList(4L, 3L), ids(trees.get(1).getChildren()));
        assertEquals(Arrays.asList(5L), ids(trees.get(1).getChildren().get(0).getChildren()));
        // A node with no children keeps a null list, not an empty one.
        assertNull(trees.get(0).getChildren());
        assertEquals(ids(trees), ids(TreeUtil.buildTree(nodes(), null)));
    }

    @Test
    void buildsTreeFromRootId() {
        List<? extends Tree<Long, Long>> trees = TreeUtil.buildTree(nodes(), 1L);
        assertEquals(Arrays.asList(4L, 3L), ids(trees));
        assertEquals(Arrays.asList(5L), ids(trees.get(0).getChildren()));
        // An unknown root id or a null input list yields an empty result rather than null.
        assertTrue(TreeUtil.buildTree(nodes(), 9L).isEmpty());
        assertTrue(TreeUtil.buildTree(null, 1L).isEmpty());
    }

    @Test
    void treeTileFlattensDepthFirst() {
        Collection<? extends Tree<Long, Long>> flat = TreeUtil.treeTile(TreeUtil.buildTree(nodes()));
        // Pre-order: each parent is followed by its whole subtree before the next sibling, and
        // flattening leaves every children list null.
        assertEquals(Arrays.asList(2L, 1L, 4L, 5L, 3L), ids(flat));
        assertTrue(flat.stream().allMatch(t -> t.getChildren() == null));
        assertTrue(TreeUtil.treeTile(null).isEmpty());
    }

    @Test
    void detectsCycles() {
        assertFalse(TreeUtil.checkIfExistRecycle(nodes()));
        assertFalse(TreeUtil.checkIfExistRecycle(null));
        // In the first list, 1's parent is 3, 3's is 2 and 2's is 1; in the second, node 2 is its
        // own parent.
        assertTrue(TreeUtil.checkIfExistRecycle(Arrays.asList(new Node(1L, 3L, 0), new Node(2L, 1L, 0), new Node(3L, 2L, 0))));
        assertTrue(TreeUtil.checkIfExistRecycle(Arrays.asList(new Node(1L, 0L, 0), new Node(2L, 2L, 0))));
    }
}
