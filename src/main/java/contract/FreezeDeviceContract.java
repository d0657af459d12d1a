/*
 * Ties a device freeze screen to a presenter with separate freeze and unfreeze calls. Each call
 * has its own error callback on the view.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.FreezeDeviceEntity;

public interface FreezeDeviceContract {
    interface View2 extends MvpView {
        /**
         * Carries the deviceSN back with the message, so the view can tell which device the result
         * belongs to.
         */
        void showFreezeResult(String deviceSN, String message);

        void showFreezeError(String message);

        void showUnfreezeError(String message);

        void showFreezeDevice(FreezeDeviceEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void freezeDevice(String st);

        void unfreezeDevice(String deviceSN);

    }
}
