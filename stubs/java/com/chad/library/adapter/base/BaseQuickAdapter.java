// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the list adapter.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each bound by convert in a view inflated from one
 * layout. Before the items comes an optional header row and after them an optional footer row;
 * while the list is empty and an empty view is set, that view is the only row (with the header
 * and footer beside it when setHeaderFooterEmpty asks for them).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM_VIEW = 0;
    private static final int FOOTER_VIEW = 0x10000555;
    private static final int EMPTY_VIEW = 0x10000777;
    private static final int HEADER_VIEW = 0x10000111;

    private final int layoutResId;
    protected List<T> mData;
    protected Context mContext;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private LinearLayout headerLayout;
    private boolean headerWithEmpty;
    private boolean footerWithEmpty;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Sets this adapter on the RecyclerView, which also serves as the parent of the empty view. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Replaces the items (null means none). */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    /** Adds one item at the end. */
    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /** Removes the item at position. */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /** Replaces the item at index. */
    public void setData(int index, T data) {
        mData.set(index, data);
        // Refreshes row index without adding the header row, so with a header the row above is
        // redrawn; the library adds getHeaderLayoutCount() to the position.
        notifyItemChanged(index);
    }

    /** Replaces the items with a copy of the given ones. */
    public void replaceData(Collection<? extends T> newData) {
        if (newData != mData) {
            mData.clear();
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /** Puts the sub-items of every collapsed expandable item right after it. */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded()) {
                IExpandable<?> expandable = (IExpandable<?>) item;
                expandable.setExpanded(true);
                if (expandable.getSubItems() != null) {
                    // Sub-items inserted here sit after i and are never revisited, so expandable
                    // sub-items stay collapsed, unlike the library, whose expandAll also expands
                    // the nested levels.
                    mData.addAll(i + 1, (Collection<? extends T>) expandable.getSubItems());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemChildClickListener onItemChildClickListener;

    /** Called for clicks on the row views a holder registered with addOnClickListener. */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Sets the given view as the empty view (shown as the only row while there are no items). */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** The container of the empty view, or null when none was set. */
    public View getEmptyView() {
        return emptyLayout;
    }

    /** A view of the row shown at position, or null when that row is not laid out. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    public List<T> getData() {
        return mData;
    }

    /** Inflates the empty view; bindToRecyclerView must have been called. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView");
        }
        setEmptyView(layoutResId, recyclerView);
    }

    /** Inflates the empty view with the given parent's context. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(parent.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, emptyLayout, false));
        notifyDataSetChanged();
    }

    /** 1 when a footer view is set, else 0. */
    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Sets the footer view, replacing the one set before. */
    public void setFooterView(View footer) {
        boolean added = getFooterLayoutCount() == 0;
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Clears every footer view, while the library's setFooterView replaces only the first one
        // and keeps the rest.
        footerLayout.removeAllViews();
        footerLayout.addView(footer);
        if (added && !isEmptyViewShown()) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** Adds a view at the end of the footer row. */
    public void addFooterView(View footer) {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.addView(footer);
            return;
        }
        setFooterView(footer);
    }

    /** The footer row's container (null until a footer view is set). */
    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    /** 1 when a header view is set, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Adds a view at the end of the header row. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Sets the header row to this one view. */
    public void setHeaderView(View header) {
        if (headerLayout != null) {
            // Clears every header view, while the library's setHeaderView replaces only the first
            // one and keeps the rest.
            headerLayout.removeAllViews();
        }
        addHeaderView(header);
    }

    /** Whether the header shows beside the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        // Keeps the footer setting as it was; the library's setHeaderAndEmpty also turns off the
        // footer beside the empty view.
        setHeaderFooterEmpty(isHeadAndEmpty, footerWithEmpty);
    }

    /** The position of the expandable item whose sub-items hold item, or -1. */
    public int getParentPosition(T item) {
        // A top-level item that no sub-item list holds gives -1, unlike the library, which goes by
        // getLevel() and returns a level-0 item's own position.
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            T parent = mData.get(i);
            if (parent instanceof IExpandable && ((IExpandable<?>) parent).getSubItems() != null
                    && ((IExpandable<?>) parent).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }

    /** The data position of the expandable item whose sub-items hold the item at position, or -1. */
    public int getParentPositionInAll(int position) {
        return getParentPosition(getItem(position));
    }

    private SpanSizeLookup spanSizeLookup;

    /**
     * The cells an item (data position) takes in a grid; the header, footer and empty view still
     * take the whole width. Set once the adapter is bound to its list.
     */
    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
        // Takes effect only if the adapter is already bound to a list with a GridLayoutManager;
        // the library stores the lookup, and the grid lookup it set on attach reads it whenever it
        // is set.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW
                            ? grid.getSpanCount()
                            : spanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /** Whether the header and the footer show beside the empty view. */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerWithEmpty = isHeadAndEmpty;
        footerWithEmpty = isFootAndEmpty;
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeAllViews();
        if (!isEmptyViewShown()) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
    }

    private boolean isEmptyViewShown() {
        return mData.isEmpty() && emptyLayout != null && emptyLayout.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return (headerWithEmpty ? getHeaderLayoutCount() : 0) + 1 + (footerWithEmpty ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = isEmptyViewShown() && !headerWithEmpty ? 0 : getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (isEmptyViewShown()) {
            return position == headers ? EMPTY_VIEW : FOOTER_VIEW;
        }
        return position - headers < mData.size() ? getDefItemViewType(position - headers) : FOOTER_VIEW;
    }

    /** The view type of the item at position. */
    protected int getDefItemViewType(int position) {
        return ITEM_VIEW;
    }

    /** Inflates the row of an item of the given view type. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case EMPTY_VIEW:
                return createBaseViewHolder(detached(emptyLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detached(footerLayout));
            case HEADER_VIEW:
                return createBaseViewHolder(detached(headerLayout));
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(this, v, holder.getAdapterPosition() - getHeaderLayoutCount());
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != EMPTY_VIEW && type != FOOTER_VIEW && type != HEADER_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    /** The empty view and the footer span the whole width of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Any view type other than ITEM_VIEW takes the whole width, so items of
                    // BaseMultiItemQuickAdapter whose type is not 0 fill a row; the library gives
                    // full width only to the header, footer, empty and load-more rows.
                    return getItemViewType(position) == ITEM_VIEW
                            ? itemLookup.getSpanSize(position)
                            : gridManager.getSpanCount();
                }
            });
        }
    }

    /** Wraps a row view; override to build a BaseViewHolder subclass. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder, so a subclass K needs this overridden or the cast
        // fails where a K is used; the library creates K by reflection.
        return (K) new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
