/*
 * Links a registration screen to a presenter that sends a code for a tel and agtCode, then
 * registers with tel, pwd, pCode and verifyCode. The view has success, error, tip and message
 * callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface RegisterContract {
    interface View2 extends MvpView {
        void showRegisterSuccess();

        void showRegisterError(String message);

        void showRegisterTip(String message);

        void showRegisterMessage(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void register(String tel, String pwd, String pCode, String verifyCode);

        void sendRegisterCode(String tel, String agtCode);

    }

}
