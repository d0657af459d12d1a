/*
 * Pairs an identity check using name, number and bank number with one view callback fired once it
 * is verified.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface VerifyContract {
    //数据接口层次
    interface Presenter extends MvpPresenter<View2> {

        void verifyIdentity(String name, String number, String bankNo);

    }

    //UI 交互
    interface View2 extends MvpView {
        /**
         * Carries no data, and View2 declares no failure callback of its own.
         */
        void onVerified();
    }
}
