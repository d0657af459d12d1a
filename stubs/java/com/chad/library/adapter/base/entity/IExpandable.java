// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an item that can expand to show its sub-items.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** The nesting depth, 0 for a top-level item. */
    int getLevel();
}
