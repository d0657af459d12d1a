/*
 * Pairs loading repair reasons for a given type with view callbacks for the reason list or a text
 * message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.RepairReasonEntity;

import java.util.ArrayList;

public interface RepairReasonContract {

    interface View2 extends MvpView {
        /**
         * Takes a concrete ArrayList of RepairReasonEntity.DataBean.
         */
        void showReasons(ArrayList<RepairReasonEntity.DataBean> dataBeanArrayList);
        void showRepairReasonMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * The type is passed as a String.
         */
        void loadRepairReasons(String type);
    }
}
