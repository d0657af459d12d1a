/*
 * Pairs loading, submitting and deleting repair entries with view callbacks for the list,
 * deletion, submit success and a text message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.RepairEntity;

import java.util.ArrayList;

public interface RepairContract {

    interface View2 extends MvpView {
        void showRepairs(ArrayList<RepairEntity.DataBean> dataBeanArrayList);
        /**
         * Carries no data, so the view learns only that a deletion finished; a reload is how the
         * list would change.
         */
        void showRepairDeleted();
        void showSubmitSuccess();
        void showRepairMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadRepairs();
        void submitRepair(String price, String reason, String codes, String content);
        /**
         * The entry to delete is identified by a single String.
         */
        void deleteRepair(String repair);
    }
}
