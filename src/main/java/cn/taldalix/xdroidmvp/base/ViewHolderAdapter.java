/*
 * Adds the view holder pattern to BaseListAdapter. getView inflates the layout from getLayoutId
 * only when no recycled view is given, builds a holder with createViewHolder and stores it in the
 * view's tag. A recycled view gets its holder back from that tag, and bindView then fills the
 * holder with the item at that position.
 */
package cn.taldalix.xdroidmvp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewHolderAdapter
 *
 * @dec 如果你想封装一些公共操作，那你就需要使用这个了
 */
public abstract class ViewHolderAdapter<T, H> extends BaseListAdapter<T> {

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        T data = items.get(position);
        H viewHolder = null;
        if (itemView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            itemView = View.inflate(context, getLayoutId(),null);
            viewHolder = createViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            // The cast is unchecked. It holds as long as every view the list hands back was
            // inflated here and tagged with its holder.
            viewHolder = (H) itemView.getTag();
        }
        bindView(viewHolder, data, position);

        return itemView;
    }

    /**
     * 设置item布局
     *
     * @return
     */
    protected abstract int getLayoutId();


    /**
     * 视图绑定数据的方法,再这里进行绑定,同时可以添加点击操作
     *
     * @param holder
     * @param data
     * @param position
     */
    protected abstract void bindView(H holder, T data, int position);


    /**
     * 简单封装一层,用于创建viewHolder
     *
     * @param itemView
     * @return
     */
    protected abstract H createViewHolder(View itemView);


    public ViewHolderAdapter(Context context, OnItemActionListener<T> itemListener) {
        super(context, itemListener);
    }

    public ViewHolderAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public ViewHolderAdapter(Context context) {
        super(context);
    }

}
