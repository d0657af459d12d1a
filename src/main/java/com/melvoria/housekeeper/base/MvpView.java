package com.melvoria.housekeeper.base;

/**
 * view的抽象接口
 */

public interface MvpView {



    /**

     * 展示一个Loading

     */

    public void showLoading();



    /**

     * 隐藏Loading

     */

    public void hideLoading();



    /**

     * 显示无数据状态

     */

    public void showEmpty();



    /**

     * 显示一条消息

     */

    public void showMessage(String msg);

}
