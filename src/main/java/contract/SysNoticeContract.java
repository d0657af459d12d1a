package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;

public interface SysNoticeContract {

    interface View2 extends MvpView {
        void showNoticeDetail(SysInfoEntity.DataBean dataBean);
        void showNoticeError(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes both the notice id and its type; results arrive through showNoticeDetail or
         * showNoticeError.
         */
        void readNotice(String id, String type);
    }
}
