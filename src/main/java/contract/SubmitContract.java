/*
 * Pairs two submission steps, each taking an id and a password, with view callbacks for failure
 * text or success.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface SubmitContract {

    interface View2 extends MvpView {
        void showSubmitFailure(String message);
        void showSuccess();
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Has the same parameters as submitConfirm, so callers must pick the method by step, not
         * by signature.
         */
        void submitRequest(String id, String password);
        void submitConfirm(String id, String password);
    }
}
