/*
 * Ties a transaction list screen to its presenter. The view has separate callbacks for totals,
 * categories, the list, and three kinds of String feedback: message, error and tip.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;

public interface TransListContract {
    interface View2 extends MvpView {
        /**
         * Uses the same TransTotalEntity bean that TransTotalContract hands to its view.
         */
        void showTransTotal(TransTotalEntity.DataBean data);

        void showTransListMessage(String message);

        void showTransListError(String message);

        /**
         * Receives the whole CategoryEntity, as RecordContract does.
         */
        void showTransCategories(CategoryEntity data);

        void showTransTip(String message);

        void showTransList(TransListEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadTransList();

        /**
         * The eight filters are all Strings, the page number included, so argument order is not
         * checked by the compiler.
         */
        void queryTransList(String tradeNo, String storeNo, String beginDate, String endDate, String payChannel, String payType, String refundStatus, String page);

        /**
         * Another eight-String signature, ordered differently from queryTransList.
         */
        void exportTransList(String recodeNo, String beginTime, String endTime, String rec, String refundStatus, String curpage, String orderNo, String printer);

    }

}
