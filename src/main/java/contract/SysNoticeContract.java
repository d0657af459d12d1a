package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SysNoticeEntity;

public interface SysNoticeContract {

    interface View2 extends MvpView {
        void showNoticeDetail(SysNoticeEntity.DataBean dataBean);
        void showMessage17(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes both the notice id and its type; results arrive through showNoticeDetail or
         * showMessage17.
         */
        void readNotice(String id, String type);
    }
}
