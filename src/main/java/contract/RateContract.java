/*
 * Links a rate and signature screen to its presenter. The presenter loads the rate, loads the
 * signature, or submits a signature, and none of these take arguments. Each result has its own
 * view callback, and errors share one showRateError.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;

public interface RateContract {
    interface View2 extends MvpView {
        void showRateError(String message);

        /**
         * Opens the signed contract with the one-time code the server gave for reading it.
         */
        void showUuid(String uuid);

        void showSignature(SignatureEntity.DataBean data);

        void showRate(RateEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadRate();

        /**
         * Takes no arguments, so whatever it sends has to be held by the implementation.
         */
        void submitSignature();

        void loadSignature();
    }
}
