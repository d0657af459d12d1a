/*
 * Pairs loading and exchanging a coupon, both keyed by operationId, with view callbacks for the
 * coupon details and a code string.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CouponInfoEntity;

public interface CouponInfoContract {

    interface View2 extends MvpView {
        void showCouponInfo(CouponInfoEntity.DataBean dataBean);

        /**
         * The code comes back as a plain String, and View2 declares no separate error-message
         * callback.
         */
        void showCouponCode(String code);
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadCouponInfo(String operationId);

        void exchangeCoupon(String operationId);
    }
}
