/*
 * Links the account security screen to its presenter. Presenter is typed as MvpPresenter<View2>,
 * so only a View2 implementation can be attached to it.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface AccountSecurityContract {
    interface View2 extends MvpView {
        void showSecurityLoading();

        void showSecuritySuccess();

        void showSecurityState(boolean enabled);

    }

    interface Presenter extends MvpPresenter<View2> {
        void resetSecurity(String accountNo);

        void sendSecurityCode(String accountNo);

        void checkAccount(String agtCode);

    }
}
