/*
 * Couples a merchant detail screen with a presenter that loads or deletes by the same String
 * customerCode. The view can also receive a contacts list apart from the detail bean.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;

import java.util.ArrayList;

public interface MerDetailContract {
    interface View2 extends MvpView {
        void showMerDetailError(String message);

        void showMerDetail(MerDetailEntity.DataBean data);

        void showContacts(ArrayList<ContactsEntity.DataBean> list);

    }

    interface Presenter extends MvpPresenter<View2> {
        void deleteMer(String customerCode);

        void loadMerDetail(String customerCode);

    }
}
