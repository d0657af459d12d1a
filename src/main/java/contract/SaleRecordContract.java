/*
 * Joins a sale record screen to its presenter. The presenter loads a page by rowStart and shopId
 * or filters by dates and docCode.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SaleRecordEntity;

public interface SaleRecordContract {
    interface View2 extends MvpView {
        void showSaleError(String message);

        void showSaleEmpty();

        void showSaleRecord(SaleRecordEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * rowStart is passed as a String, not an int, so it must be formatted by the caller.
         */
        void loadSaleRecords(String rowStart, String shopId);

        void filterSaleRecords(String beginDate, String endDate, String docCode);
    }
}
