/*
 * Builds a tree of place codes from a flat list given in province, city, county order, under a
 * root holding 0. Each code's depth from PlaceManager picks its level: depth 1 adds a province
 * under the root, depth 2 a city under the latest province, and depth 3 a county under the latest
 * city. A city or county that comes before any node of the level above, or whose parent code
 * differs from that node's code, makes get return a bare root. Codes of other depths are skipped.
 */
package com.fentadex.commonbusiness.citychooser.activity.data;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.data.Supplier;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.List;

public class PlaceTree implements Supplier<Node<Integer>> {
    private List<Integer> codes;
    private PlaceManager placesDataManager;

    private PlaceTree(Context context, List<Integer> codes) {
        this.codes = codes;
        placesDataManager = PlaceManager.getInstance(context);
    }

    /**
     * The list is kept as given, and each get call builds a fresh tree from it.
     */
    public static PlaceTree plant(Context context, List<Integer> codes) {
        return new PlaceTree(context, codes);
    }

    @Override
    public Node<Integer> get() {
        Node<Integer> root = createNation(0);
        if (!CollectionUtil.isEmpty(codes)) {
            Node<Integer> tmpProvince = null;
            Node<Integer> tmpCity = null;
            // For example, codes P, C, X where C's parent is P and X's parent is C give root, then
            // P, then C, then X; if X belonged to another city, the result would be a root with no
            // children.
            for (Integer code : codes) {
                Place place = placesDataManager.getPlace(code);
                switch (place.getDepth()) {
                    case 1:
                        tmpProvince = createProvince(root, code);
                        break;
                    case 2:
                        if (tmpProvince == null) {
                            return createNation(0);
                        }
                        Place parent = placesDataManager.getParent(place);
                        if (parent.getCode() == tmpProvince.getData()) {
                            tmpCity = createCity(tmpProvince, code);
                        } else {
                            return createNation(0);
                        }
                        break;
                    case 3:
                        if (tmpCity == null) {
                            return createNation(0);
                        }
                        Place parent3 = placesDataManager.getParent(place);
                        if (parent3.getCode() == tmpCity.getData()) {
                            createCounty(tmpCity, code);
                        } else {
                            return createNation(0);
                        }
                        break;
                }
            }
        }
        return root;
    }


    private Node<Integer> createCounty(Node<Integer> city, int countyCode) {
        return create(city, countyCode);
    }

    private Node<Integer> createCity(Node<Integer> province, int code) {
        return create(province, code);
    }

    private Node<Integer> createProvince(Node<Integer> parent, int code) {
        return create(parent, code);
    }

    /**
     * The root has no parent, so it is attached to nothing.
     */
    private Node<Integer> createNation(int code) {
        return create(null, code);
    }

    /**
     * Sets both the parent link and the parent's child entry, because addChild only does the
     * latter.
     */
    private Node<Integer> create(Node<Integer> parent, int code) {
        Node<Integer> ret = new Node<>();
        ret.setData(code);
        ret.setParent(parent);
        if (parent != null) {
            parent.addChild(ret);
        }
        return ret;
    }

}
