/*
 * Links a version screen to its presenter. The presenter checks the version, queries an agreement,
 * and downloads a version.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;

public interface VersionContract {
    interface View2 extends MvpView {
        void showVersionError(String message);

        /**
         * Version and agreement results have separate bean and error callbacks, plus shared tip
         * and message callbacks.
         */
        void showVersionInfo(VersionInfoEntity.DataBean data);

        void showVersionTip(String message);

        void showAgreement(AgreementVersionEntity.DataBean data);

        void showAgreementError(String message);

        void showVersionMessage(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void checkVersion(String position, String version);

        void queryAgreement(String content);

        /**
         * name1 and name2 are both Strings in one signature, so their order matters at the call
         * site.
         */
        void downloadVersion(String type, String name1, String name2);

    }
}
