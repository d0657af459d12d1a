/*
 * Pairs a credit log search with refresh and paging, and with view callbacks to show or append
 * lists, report text and supply an int type.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CreditLogEntity;

import java.util.List;

public interface CreditLogContract {
    interface View2 extends MvpView {
        void showLogs(List<CreditLogEntity.DataBean.DataListBean> dataListBeans);
        void appendLogs(List<CreditLogEntity.DataBean.DataListBean> dataListBeans);
        void showCreditLogMessage(String message);
        /**
         * The only view method here that returns a value, so the presenter can read a type from
         * the view instead of taking it as an argument.
         */
        int getType();
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Keyword comes before shopId, the reverse of CouponLogContract.loadCouponLogs; both are
         * Strings, so swapped arguments still compile.
         */
        void loadLogs(String keyword, String shopId);
        void refreshLogs();
        void loadMoreLogs();
    }
}
