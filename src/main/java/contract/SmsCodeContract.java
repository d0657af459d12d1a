/*
 * Pairs sending an SMS code to a phone with two text callbacks, one for general messages and one
 * for code errors.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface SmsCodeContract {

    interface View2 extends MvpView {

        void showSmsCodeMessage(String message);

        void showCodeError(String message);
    }

    interface Presenter extends MvpPresenter<View2> {

        /**
         * The phone is the only input.
         */
        void sendSmsCode(String phone);
    }
}
