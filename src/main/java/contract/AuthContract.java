/*
 * Pairs a single argument-free checkAuth call with a view that receives the outcome as one String
 * event.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface AuthContract {
    interface View2 extends MvpView {
        void showAuthResult(String event);

    }

    interface Presenter extends MvpPresenter<View2> {
        void checkAuth();

    }
}
