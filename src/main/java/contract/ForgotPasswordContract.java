/*
 * Connects a forgot-password screen to a presenter that takes a phone, a code and two password
 * Strings. The view gets an error or a done callback.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface ForgotPasswordContract {
    interface View2 extends MvpView {

        void showForgotError(String message);

        void showForgotDone();
    }

    interface Presenter extends MvpPresenter<View2> {
        void resetForgotPassword(String phone, String code, String newPassword, String confirmPassword);

    }
}
