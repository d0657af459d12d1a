/*
 * Connects a phone change screen to a presenter that takes existCode and existPwd. The view has
 * only success and error callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface ModifyPhoneContract {
    interface View2 extends MvpView {
        void showModifyPhoneSuccess();

        void showModifyPhoneError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void modifyPhone(String existCode, String existPwd);
    }
}
