/*
 * Generic tree node holding a payload, a parent link and a child list that is created on first
 * insert. insertChild and addChild only add to the child list and never set the child's parent, so
 * callers set that link themselves. Lookups compare payloads with equals.
 */
package com.fentadex.commonbusiness.citychooser.activity.data;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class Node<Data> {
    private Node<Data> parent;
    private List<Node<Data>> children;
    private Data data;

    public Node<Data> getParent() {
        return parent;
    }

    public void setParent(Node<Data> parent) {
        this.parent = parent;
    }

    public List<Node<Data>> getChildren() {
        return children;
    }

    public void setChildren(List<Node<Data>> children) {
        this.children = children;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Accepts positions from 0 to the current child count inclusive: with 2 children, pos 2
     * appends and pos 3 returns false. A null child, a negative pos, or a child already in the
     * list also returns false.
     */
    public boolean insertChild(Node<Data> child, int pos) {
        boolean success = false;
        //参数检查
        if (child == null || pos < 0) {
            return false;
        }
        // The list is created before the size check so that pos 0 works while the list is still
        // null or empty.
        if (CollectionUtil.isEmpty(children)) {
            children = new ArrayList<>();
        }
        if (pos > children.size()) {
            return false;
        }
        if (children.contains(child)) {
            return false;
        }
        children.add(pos, child);
        success = true;
        return success;
    }

    public boolean addChild(Node<Data> child) {
        // Both branches insert at the end; the empty check keeps size() from being called on a
        // null list.
        return CollectionUtil.isEmpty(children) ? insertChild(child, 0) : insertChild(child, children.size());
    }

    /**
     * Returns a new list in child order, which is empty when there are no children.
     */
    public List<Data> getChildrenData() {
        List<Data> ret = new ArrayList<>();
        if (!CollectionUtil.isEmpty(children)) {
            for (Node<Data> n : children) {
                ret.add(n.getData());
            }
        }
        return ret;
    }

    /**
     * Returns the first child whose payload equals data, or null when data is null, there are no
     * children, or nothing matches.
     */
    public Node<Data> queryChildNode(Data data) {
        if (data == null || CollectionUtil.isEmpty(children)) {
            return null;
        }

        for (Node<Data> n : children) {
            if (data.equals(n.getData())) {
                return n;
            }
        }

        return null;
    }

}
