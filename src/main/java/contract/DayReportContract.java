/*
 * Links a day report view to a presenter that can both query and export over one date range for a
 * shop.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.DayReportEntity;

import java.util.Map;

public interface DayReportContract {
    interface View2 extends MvpView {
        void showDayReportMessage(String message);

        /**
         * Delivers the report bean together with a Map<String, String> in one call.
         */
        void showDayReport(DayReportEntity.DataBean dayReportEntity, Map<String, String> map);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes the same three String arguments, in the same order, as exportDayReport.
         */
        void queryDayReport(String beginDate, String endDate, String shopId);

        void exportDayReport(String beginDate, String endDate, String shopId);
    }
}
