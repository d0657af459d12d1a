/*
 * Pairs a system info view with a presenter that queries by code, type and sourceApp, and updates
 * one key/value pair. Both calls report through the same two view callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;

public interface SysInfoContract {
    interface View2 extends MvpView {
        void showSysInfo(SysInfoEntity.DataBean data);

        void showSysInfoError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void querySysInfo(String code, String type, String sourceApp);

        void updateSysInfo(String key, String value);
    }
}
