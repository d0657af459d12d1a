/*
 * Connects a coupon detail view to a presenter that loads one coupon by its String shopCouponId.
 * The view receives the detail bean or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CouponDetailEntity;

public interface CouponDetailContract {
    interface View2 extends MvpView {
        void showCouponDetail(CouponDetailEntity.DataBean data);

        void showCouponError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadCouponDetail(String shopCouponId);
    }
}
