/*
 * Holds a list of items for an Android list view and gives subclasses helpers for resources and
 * view visibility. Each add, remove, replace or clear call changes items and then calls
 * notifyDataSetChanged so the attached view redraws. getCount and getItem read the same list back.
 * Subclasses supply getView, and the optional OnItemActionListener is stored for them to use when
 * rows are acted on.
 */
package cn.taldalix.xdroidmvp.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseListAdapter
 *
 * @dec adpater的基类（主要提供一些通用的方法）
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    //上下文
    protected Context context;
    /**
     * Stored only for subclasses; nothing in this class calls it.
     */
    private OnItemActionListener<T> itemListener;

    /**
     * Every constructor starts it as an empty ArrayList, so the null checks below only matter if a
     * subclass sets it to null.
     */
    protected List<T> items;


    public BaseListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * 添加多个数据
     *
     * @param itemList
     */
    public void addItems(List<T> itemList) {
        // A null or empty list is ignored and no redraw is triggered.
        if (itemList != null && itemList.size() > 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(itemList);
            this.notifyDataSetChanged();
        }
    }

    public void addItems(T[] itemArray) {
        // Arrays.asList wraps the array as a fixed-size list, and addAll copies its elements, so
        // the array itself is not kept.
        addItems(Arrays.asList(itemArray));
    }
    /**
     * 添加一条
     *
     * @param item
     */
    public void addItem(T item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空所有数据
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so a row's id changes when items are inserted or
        // removed above it.
        return position;
    }

    public OnItemActionListener<T> getItemListener() {
        return itemListener;
    }

    protected int getColor2(int resId) {
        return context.getResources().getColor(resId);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Gives the same count as getItemCount: 0 when the list is null or empty.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position goes straight to List.get, which throws
        // IndexOutOfBoundsException.
        return items != null ? items.get(position) : null;
    }

    protected Drawable getDrawable2(int resId) {
        return context.getResources().getDrawable(resId);
    }

    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    protected String getString2(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 隐藏 GONE
     *
     * @param flag
     * @param view
     */
    protected void setViewGone(boolean flag, View view) {
        // With flag false the visibility is left as it is, so this never makes a hidden view
        // visible again.
        if (flag) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * 透明化 INVISIBLE
     *
     * @param view
     */
    protected void setViewInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public void removeItem(int indexItem) {
        // Positions at or past the end are ignored; with 3 items, index 3 returns without any
        // change.
        if (items == null || items.size() <= indexItem) {
            return;
        }
        items.remove(indexItem);
        this.notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Only the first element equal to item is removed, compared by equals.
        if (items.contains(item)) {
            items.remove(item);
            this.notifyDataSetChanged();
        }
    }

    public void removeItems(List<T> removeItemList) {
        if (items == null || removeItemList == null) {
            return;
        }
        // Nothing is removed when the removal list is longer than items; 2 items and a 3-element
        // removal list leave both in place. Otherwise each entry removes at most one equal
        // element, and a single redraw follows.
        if (removeItemList.size() > 0 && items.size() >= removeItemList.size()) {
            for (T item : removeItemList) {
                if (items.contains(item)) {
                    items.remove(item);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public void removeItems(T[] itemArray) {
        // A null or empty array returns at once, without a redraw.
        if (itemArray == null || itemArray.length <=0) {
            return;
        }
        removeItems(Arrays.asList(itemArray));
    }

    public void setItemListener(OnItemActionListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 替换掉所有数据
     *
     * @param itemList
     */
    public void replaceItems(List<T> itemList) {
        // A null list empties the adapter; in both branches one redraw follows.
        if (itemList != null) {
            this.items.clear();
            this.items.addAll(itemList);
        } else {
            this.items.clear();
        }
        this.notifyDataSetChanged();
    }

    public void replaceItems(T[] itemArray) {
        // Unlike the List overload, a null or empty array leaves the current items in place.
        if(itemArray==null || itemArray.length<=0){
            return ;
        }
        replaceItems(Arrays.asList(itemArray));
    }

    /**
     * 替换某个位置的数据
     *
     * @param item
     * @param position
     */
    public void setItem(T item, int position) {
        // Valid positions run from 0 to size-1. With 3 items, position 2 is replaced and the size
        // stays 3, because the old element is removed before the new one is inserted at the same
        // index.
        if (position < 0 || items.size() <= position) {
            return;
        }

        items.remove(position);
        items.add(position, item);
        this.notifyDataSetChanged();
    }

    /**
     * 显示 VISIBLE
     *
     * @param flag
     * @param view
     */
    protected void setViewVisible(boolean flag, View view) {
        if (flag) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);


    public BaseListAdapter(Context context, OnItemActionListener<T> itemListener) {
        this(context);
        this.itemListener = itemListener;
    }

    public BaseListAdapter(Context context, List<T> data) {
        this.items = new ArrayList<>();
        this.context = context;
        items.clear();
        // The elements of data are copied into the adapter's own list, so later adds or removes on
        // data are not seen here.
        items.addAll(data);
        this.notifyDataSetChanged();

    }
}
