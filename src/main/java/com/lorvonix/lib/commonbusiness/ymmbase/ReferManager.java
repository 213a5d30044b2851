/*
 * Keeps one process-wide, reference-counted tree of ReferData nodes keyed by random UUID strings,
 * so a page can look up the sequence of pages that led to it. Adding a node counts it once on
 * itself and on every ancestor; releasing a key uncounts the same path and detaches nodes that
 * reach zero; lookups walk parent links up to the root.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.util.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class ReferManager {
    private final static ReferManager INSTANCE = new ReferManager();

    private final ReferNode ROOT = new ReferNode(null, null);
    private HashMap<String, ReferNode> nodeMap = new HashMap<String, ReferNode>();

    private ReferManager() {
    }

    public static ReferManager getInstance() {
        return INSTANCE;
    }

    public String addRefer2Chain(String lastRefer, ReferData addRefer) {

        // A null or unknown parent key attaches the node directly under ROOT, starting a new
        // chain.
        ReferNode lastNode = lastRefer == null ? ROOT : nodeMap.get(lastRefer);
        lastNode = lastNode == null ? ROOT : lastNode;

        String addReferKey = createRandomKey();
        ReferNode addNode = new ReferNode(addReferKey, addRefer);
        nodeMap.put(addReferKey, addNode);
        lastNode.addChild(addNode);

        // E.g. A under ROOT and then B under A give B.ref 1 and A.ref 2; releasing B removes B and
        // leaves A at 1.
        while (addNode != ROOT) {
            ++addNode.ref;
            addNode = addNode.getParent();
        }
        addRefer.setChain(lastRefer);

        return addReferKey;
    }

    public void releaseChain(String chainKey) {
        // A null or unknown key releases nothing; ROOT itself is never counted or removed.
        ReferNode node = chainKey == null ? ROOT : nodeMap.get(chainKey);
        while (node != null && node != ROOT) {
            --node.ref;
            ReferNode parent = node.getParent();

            if (node.ref == 0) {
                parent.removeChild(node);
                nodeMap.remove(node.chain);
            }

            node = parent;
        }
    }

    public List<ReferData> getReferChain(String chainKey) {
        ReferNode node = chainKey == null ? null : nodeMap.get(chainKey);

        List<ReferData> referList = new LinkedList<ReferData>();
        while (node != null && node != ROOT) {
            referList.add(node.data);
            node = node.getParent();
        }

        // Nodes were collected leaf first, so reversing yields root-first order.
        List<ReferData> resultList = new ArrayList<ReferData>(referList);
        Collections.reverse(resultList);

        return resultList;
    }

    private static class ReferNode extends Tree.Node<ReferNode> {
        private String chain;
        private ReferData data;
        private int ref = 0;

        public ReferNode(String chain, ReferData data) {
            this.chain = chain;
            this.data = data;
        }
    }

    private String createRandomKey() {
        return UUID.randomUUID().toString();
    }

    public ReferData createRefer(Activity activity) {
        return null;
    }

}
