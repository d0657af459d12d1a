/*
 * Couples a bank card screen with its presenter through MvpPresenter<View2>. The view accepts a
 * BankCardEntity, lists of addresses and banks, and separate error and message strings.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;

import java.util.ArrayList;

public interface BankCardContract {
    interface View2 extends MvpView {
        void showBankError(String message);

        void showBankCard(BankCardEntity bankCardEntity);

        /**
         * The list and the url String arrive in one call, so an implementation that needs both
         * gets them together.
         */
        void showAddresses(ArrayList<AddressEntity.DataBean> list, String url);

        void showBanks(ArrayList<BankEntity.DataBean> list, String url);

        void showBankMessage(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadBankCards(String bName);

        void verifyBankCard(String accName, String idCardNo);

        /**
         * All four values are plain Strings, so any format or range check is left to the
         * implementation.
         */
        void addBankCard(String cityCode, String accNo, String bankCode, String bankProv);
    }
}
