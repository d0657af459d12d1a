/*
 * Couples a device apply screen with its presenter. The view receives three different beans: a
 * device, a pos application and a device detail.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.mvp.model.entities.Device;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;

public interface DeviceApplyContract {
    interface View2 extends MvpView {
        void showDeviceError(String message);

        void showDevice(Device.DataBean data);

        void showApplyPos(ApplyPosEntity.DataBean data);

        void showDeviceDetail(DeviceDetailEntity.DataBean data);

        /**
         * The view has a loading-hide callback but no matching show, so a visible indicator has to
         * be started elsewhere.
         */
        void hideDeviceLoading();
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadDeviceList();

        void applyDevice(String num);

        /**
         * submitApply takes no arguments, unlike applyDevice(String num).
         */
        void submitApply();

        void queryDeviceDetail(String sn);

    }
}
