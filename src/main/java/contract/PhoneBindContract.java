/*
 * Pairs an argument-free sendPhoneCode with a view whose single callback takes a String
 * verifyCode.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface PhoneBindContract {
    interface View2 extends MvpView {
        void showPhoneBindResult(String verifyCode);

    }

    interface Presenter extends MvpPresenter<View2> {
        void sendPhoneCode();

    }
}
