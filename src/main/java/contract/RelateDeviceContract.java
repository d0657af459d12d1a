/*
 * Pairs an argument-free device list load with view callbacks for the device list or a text
 * message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;

import java.util.ArrayList;

public interface RelateDeviceContract {

    interface View2 extends MvpView {
        /**
         * Declared with the concrete ArrayList type, so implementers must hand over an ArrayList
         * and not any List.
         */
        void showDevices(ArrayList<RelateDeviceEntity.DataBean> dataBeanArrayList);
        void showRelateDeviceMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadDevices();
    }
}
