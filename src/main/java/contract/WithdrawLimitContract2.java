/*
 * Pairs loading a withdrawal limit and its paged log with view callbacks to show the limit, show
 * or append log lists, or report text.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.LimitLogEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;

import java.util.List;

//提现限制
public interface WithdrawLimitContract2 {

    interface View2 extends MvpView {
        void showWithdrawLimit(WithdrawLimitEntity.DataBean dataBean);

        /**
         * appendLogs and showLogs take the same list type, so the presenter decides whether the
         * view appends or shows.
         */
        void appendLogs(List<LimitLogEntity.DataBean.DataListBean> dataListBeans);

        void showLogs(List<LimitLogEntity.DataBean.DataListBean> dataListBeans);

        void showWithdrawLimitLogMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadWithdrawLimit();

        /**
         * Neither refreshLogs nor loadMoreLogs takes arguments, so any paging position has to live
         * in the presenter.
         */
        void refreshLogs();
        void loadMoreLogs();
    }
}
