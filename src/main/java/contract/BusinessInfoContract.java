/*
 * Connects a business info screen to its presenter. The screen loads a list of entries, uploads a
 * license image and saves three String fields.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.BusinessInfoEntity;

import java.util.List;

public interface BusinessInfoContract {
    interface View2 extends MvpView {
        void showBusinessList(List<BusinessInfoEntity.DataBean> list);

        void showBusinessLoading();

        void showBusinessError(String message);

        void showBusinessTip(String message);

        /**
         * Passes a bare String uuid to the view, separate from the business list.
         */
        void showUuid(String uuid);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadBusinessInfo();

        /**
         * Takes the image as a base64 String, so the caller must encode it before calling.
         */
        void uploadLicense(String base64);

        void saveBusinessInfo(String bno, String bdate, String bdtUrl);
    }
}
