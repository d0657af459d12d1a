/*
 * Pairs a password change screen with a presenter that takes the old and new password Strings. The
 * view gets a success call with no arguments or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface ModifyPasswordContract {
    interface View2 extends MvpView {
        void showPasswordSuccess();

        void showPasswordError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void modifyPassword(String oldPassword, String newPassWord);

    }

}
