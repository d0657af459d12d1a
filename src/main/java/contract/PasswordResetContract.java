/*
 * Links a password reset screen to a presenter that takes a password and its confirmation. The
 * view has a success callback and an error callback.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface PasswordResetContract {
    interface View2 extends MvpView {
        void showResetSuccess();

        void showResetError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void resetPassword(String password, String passwordConf);

    }
}
