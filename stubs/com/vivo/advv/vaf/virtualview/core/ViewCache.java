// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** The binding expressions of a template's views, evaluated when data is bound. */
public class ViewCache {

    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String expression;
        public final int valueType;

        Item(ViewBase view, int key, String expression, int valueType) {
            this.view = view;
            this.key = key;
            this.expression = expression;
            this.valueType = valueType;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int valueType) {
        items.add(new Item(view, key, expression, valueType));
    }

    public List<Item> getItems() {
        return items;
    }
}
