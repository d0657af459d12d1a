/*
 * Declares a device bind request built from four String identifiers. Its view has one callback for
 * an error message and one for success.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface BindContract {
    interface View2 extends MvpView {

        void showBindError(String message);

        void showBindSuccess();

    }

    interface Presenter extends MvpPresenter<View2> {
        void bindDevice(String shopId, String typeName, String dId, String deviceId);

    }
}
