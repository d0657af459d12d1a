/*
 * Links a shop voice screen to a presenter that loads and saves voice settings. The view gets an
 * int count and the list bean.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ShopVoiceListEntity;

public interface ShopVoiceContract {
    interface View2 extends MvpView {
        void showVoiceCount(int count);

        void showShopVoice(ShopVoiceListEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadShopVoice();

        /**
         * speed is a primitive int, while shopId, type and voice are Strings.
         */
        void saveShopVoice(String shopId, String type, int speed, String voice);
    }
}
