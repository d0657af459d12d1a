/*
 * Pairs phone code verification and password submission with view callbacks for shop relation,
 * general success and a text message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface BindPhoneContract {
    interface View2 extends MvpView {
        void showRelateShopSuccess();
        void showSuccess();
        void showRelateShopMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * verifyCode and submitPassword both take the phone first, so one phone value can serve
         * both steps.
         */
        void verifyCode(String phone, String code);
        void submitPassword(String phone, String password);
    }
}
