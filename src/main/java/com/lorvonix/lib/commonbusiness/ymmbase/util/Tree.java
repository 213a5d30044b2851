/*
 * Generic tree whose node type is bound to itself, so parent and child links are typed as the
 * concrete subclass. Nodes hold the structure: each keeps a LinkedList of children and a parent
 * link, and addChild and removeChild update both sides together, while Tree only holds the root.
 * The pre-order and post-order iterators walk these links live, without copying, and step with
 * getPostSibling and getParent. Their remove() detaches the last returned node through its parent,
 * so it needs that node to have a parent.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A node class declares itself as its own type argument, for example class Item extends
 * Tree.Node<Item>.
 */
public class Tree<T extends Tree.Node<T>> {

    @NonNull
    private final T root;

    public Tree(@NonNull T root) {
        this.root = root;
    }

    /**
     * The static forms accept any node and treat it as the root, so traversal stays inside that
     * node's subtree.
     */
    public static <E extends Node<E>> Iterator<E> preOrder(Node<E> root) {
        return new PreOrderIterator<>(root.self());
    }

    public static <E extends Node<E>> Iterator<E> postOrder(Node<E> root) {
        return new PostOrderIterator<>(root.self());
    }

    @NonNull
    public T getRoot() {
        return root;
    }

    public Iterator<T> preOrder() {
        return preOrder(root);
    }

    public Iterator<T> postOrder() {
        return postOrder(root);
    }

    private static class PostOrderIterator<T extends Node<T>> implements Iterator<T> {

        private T last;
        private T next;
        private T root;

        /**
         * Post order starts at the leftmost leaf; for a single node that is the node itself.
         */
        public PostOrderIterator(@NonNull T root) {
            this.root = root;
            this.next = root;
            while (!next.isLeaf()) {
                next = next.getChildren().get(0);
            }
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public T next() {
            // After each node comes its next sibling's leftmost leaf, or its parent when it is the
            // last child, and reaching the root ends the walk. For A{B{C}, D} the order is C, B,
            // D, A.
            this.last = this.next;
            // The root is checked before getPostSibling, because a subtree root may have siblings
            // outside the subtree.
            if (last == root) {
                next = null;
            } else {
                next = last.getPostSibling();
                if (next == null) {
                    next = last.getParent();
                } else {
                    while (!next.isLeaf()) {
                        next = next.getChildren().get(0);
                    }
                }
            }
            return last;
        }

        @Override
        public void remove() {
            if (last == null) {
                throw new IllegalStateException("next() must be called before to call remove()");
            }
            // next was already computed, and in post order it is a sibling's leaf or the parent,
            // never inside the removed node. Detaching it therefore leaves the walk valid.
            last.getParent().removeChild(last);
            last = null;
        }
    }

    private static class PreOrderIterator<T extends Node<T>> implements Iterator<T> {

        private T last;
        private T next;
        private T root;

        /**
         * Pre order starts at the root itself.
         */
        public PreOrderIterator(@NonNull T root) {
            this.root = root;
            this.next = root;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public T next() {
            last = this.next;
            // A non-leaf descends to its first child, and a leaf climbs with afterSubtree. For
            // A{B{C}, D} the order is A, B, C, D.
            if (last.isLeaf()) {
                next = afterSubtree(last);
            } else {
                next = last.children.get(0);
            }
            return last;
        }

        @Override
        public void remove() {
            if (last == null) {
                throw new IllegalStateException("next() must be called before to call remove()");
            }
            // For a non-leaf, next points to its first child, so it is moved past the whole
            // subtree. This must happen before removeChild, because afterSubtree climbs through
            // last's parent and sibling links.
            if (!last.isLeaf()) {
                next = afterSubtree(last);
            }
            last.getParent().removeChild(last);
            last = null;
        }

        /**
         * Climbs until an ancestor has a later sibling, stopping at root so traversal never leaves
         * this subtree; null ends iteration, as for a single-node tree. For A{B{C}, D}, moving on
         * from C goes to D.
         */
        private T afterSubtree(T node) {
            T sibling = null;
            for (T iter = node; sibling == null && iter != root; iter = iter.getParent()) {
                sibling = iter.getPostSibling();
            }
            return sibling;
        }
    }

    public static class Node<T extends Node<T>> {

        /**
         * Package-private so that the iterators and sibling lookups can read the lists directly.
         * Changing them outside addChild and removeChild lets parent and children get out of step.
         */
        List<T> children = new LinkedList<>();
        T parent = null;

        public final boolean isRoot() {
            return parent == null;
        }

        public final boolean isLeaf() {
            return children.size() == 0;
        }

        /**
         * Recurses up the parent chain: the root is 0 and its children are 1.
         */
        public int depth() {
            return parent == null ? 0 : parent.depth() + 1;
        }

        /**
         * Starting from -1 makes a leaf's height 0. For A{B{C}, D}, C is 0, B is 1 and A is 2.
         */
        public int height() {
            int maxHeight = -1;
            for (T t : children) {
                int height = t.height();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }
            return maxHeight + 1;
        }

        /**
         * Counts the nodes in this subtree, itself included: A{B{C}, D} gives 1 + 2 + 1 = 4.
         */
        public int degree() {
            int degree = 1;
            for (T child : children) {
                degree += child.degree();
            }
            return degree;
        }

        public void addChild(T child) {
            addChild(getChildCount(), child);
        }

        /**
         * A child already under this node is left where it is, so index cannot reorder it.
         * Otherwise it is first detached from its old parent, so a node is never in two child
         * lists. index is applied after that removal.
         */
        public void addChild(int index, T child) {
            Node<T> originParent = child.getParent();
            if (originParent != this) {
                if (originParent != null) {
                    originParent.removeChild(child);
                }
                child.parent = this.self();
                children.add(index, child);
            }
        }

        /**
         * Does nothing unless this node is the child's parent. The parent link is cleared and the
         * entry removed together, so both sides stay consistent.
         */
        public void removeChild(T child) {
            Node<T> parent = child.getParent();
            if (parent == this) {
                child.parent = null;
                children.remove(child);
            }
        }

        @NonNull
        public List<T> getChildren() {
            // Returns the live list rather than a copy, so changes made through it skip the
            // parent-link updates.
            return children;
        }

        public T getParent() {
            return parent;
        }

        public int getChildCount() {
            return children.size();
        }

        public T getChildAt(int index) {
            return children.get(index);
        }

        public T getPreSibling() {
            T sibling = null;
            if (!isRoot()) {
                // indexOf scans the LinkedList by equals. A first child, or the root, gets null.
                int index = parent.children.indexOf(self());
                if (index != 0) {
                    sibling = parent.children.get(index - 1);
                }
            }
            return sibling;
        }

        public T getPostSibling() {
            T sibling = null;
            if (!isRoot()) {
                int index = parent.children.indexOf(self());
                // The last child gets null, and the iterators rely on that null to climb to the
                // parent.
                if (index != parent.children.size() - 1) {
                    sibling = parent.children.get(index + 1);
                }
            }
            return sibling;
        }

        @NonNull
        public List<T> getPath() {
            // Walks up from this node and inserts each one at the head, so the list runs root
            // first: for C in A{B{C}} it is [A, B, C].
            List<T> path = new LinkedList<>();
            T n = this.self();
            while (n != null) {
                path.add(0, n);//Add the node in reverse order
                n = n.getParent();
            }
            return path;
        }

        @SuppressWarnings("unchecked")
        T self() {
            return (T) this;
        }
    }
}
