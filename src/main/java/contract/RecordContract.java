/*
 * Connects a record screen to its presenter. The presenter loads records, queries one by kindCust
 * and orderNo, and submits a new one.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;

public interface RecordContract {
    interface View2 extends MvpView {
        void showRecordError(String message);

        /**
         * Receives the whole CategoryEntity rather than its DataBean, as TransListContract does.
         */
        void showCategories(CategoryEntity data);

        void showRecord(RecordBean data);

        void showRecordDetail(RecordDetailEntity.DataBean data);

        void showRecordMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadRecords();

        void queryRecord(String kindCust, String orderNo);

        /**
         * All ten arguments are Strings, so a call with two of them swapped still compiles; keep
         * the declared order exactly.
         */
        void submitRecord(String custName, String custNo, String type, String price, String tradeNo, String remark, String shopId, String payer, String image, String shopName);
    }
}
