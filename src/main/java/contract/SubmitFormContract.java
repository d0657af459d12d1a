/*
 * Pairs a three-field form submission with view callbacks for success or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface SubmitFormContract {
    interface Presenter extends MvpPresenter<View2> {
        /**
         * The amount arrives as a String, like content and certificate.
         */
        void submitForm(String applyAmount, String content, String certificate);
    }

    interface View2 extends MvpView {
        void showSubmitSuccess();
        void showError(String msg);
    }
}
