/*
 * Pairs a coupon log search by shop and keyword, plus refresh and paging, with view callbacks that
 * show or append lists or report text.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CouponLogEntity;

import java.util.List;

public interface CouponLogContract {
    interface View2 extends MvpView {
        /**
         * appendCouponLogs and showCouponLogs take the same list type, so the presenter chooses
         * which kind of update the view gets.
         */
        void appendCouponLogs(List<CouponLogEntity.DataBean.DataListBean> dataListBeans);
        void showCouponLogs(List<CouponLogEntity.DataBean.DataListBean> dataListBeans);
        void showCouponLogMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadCouponLogs(String shopId, String keyword);
        /**
         * Takes no filter, so any shopId and keyword it reuses must be kept by the presenter from
         * loadCouponLogs.
         */
        void loadMoreCouponLogs();
        void refreshCouponLogs();
    }
}
