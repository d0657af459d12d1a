/*
 * Joins a card bag screen to its presenter. The view gets a list, an empty state with no
 * arguments, or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;

import java.util.ArrayList;

public interface CardBagContract {
    interface View2 extends MvpView {
        void showCardError(String message);

        void showCardEmpty();

        void showCardBag(ArrayList<CardBagEntity.DataBean> list);

    }

    interface Presenter extends MvpPresenter<View2> {
        void refreshCardBag();

        /**
         * The nine arguments are all Strings, so swapping two at a call site still compiles; keep
         * the declared order exactly.
         */
        void submitCard(String cardNo, String expireDate, String bindCardNo, String goodsId, String visa, String cvc, String bcid, String orgid, String holderName);

        /**
         * bizType is a primitive int, so it cannot be null, unlike the String arguments of
         * submitCard.
         */
        void loadCardBag(int bizType);

    }
}
