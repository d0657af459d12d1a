/*
 * Connects a verify code request for a phone and type to a view that shows a countdown message and
 * re-enables resending.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface VerifyCodeContract {
    interface View2 extends MvpView {
        void showCountdown(String message);

        void enableResend();
    }

    interface Presenter extends MvpPresenter<View2> {
        void sendVerifyCode(String phone, String type);
    }
}
