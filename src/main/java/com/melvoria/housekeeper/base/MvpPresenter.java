package com.melvoria.housekeeper.base;

/**
 * presenter的抽象接口
 */

public interface MvpPresenter<V extends MvpView> {

    /**

     * 绑定View

     */

    public void attachView(V view);



    /**

     * 解绑View

     */

    public void detachView();

}
