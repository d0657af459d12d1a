package cn.taldalix.xdroidmvp.base;

/**
 * OnItemActionListener
 *
 * @dec ListView的item操作监听器
 */
public abstract class OnItemActionListener<T> {
    /**
     * 点击监听
     *
     * @param viewId   视图id
     * @param data     绑定数据
     * @param position 位置
     */
    public void onItemClick(int viewId, T data, int position) {
    }
    /**
     *  长按监听
     *
     * @param viewId   视图id
     * @param data     绑定数据
     * @param position 位置
     */
    public void onItemLongClick(int viewId, T data, int position) {
    }


}
