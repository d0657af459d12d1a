/*
 * MVP contract for changing a settlement account. The presenter sends either a private-account
 * submission or a public-account verification, then reports back to the view with one success
 * callback or one failure message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

/**
 * Contract for changing the settlement account: a private account (card photos, and for "01" the
 * settlement authorisation) or a public one (the account opening permit).
 */
public interface AccountContract {
    /**
     * The view side of the contract, told how a submission ended.
     */
    interface View2 extends MvpView {
        /**
         * Called for a successful submitAccount or verifyAccount.
         */
        void onAccountSuccess();

        /**
         * Receives the message text to show when a submission fails.
         */
        void showFailure(String message);
    }

    /**
     * The presenter is attached to a View2 and makes one call per submission. Which method it uses
     * depends on the account type.
     */
    interface Presenter extends MvpPresenter<View2> {
        /**
         * A private account, the arguments in SettlementRequests.submitSettlementInfo's order:
         * merchant number, card number, province, city, area code, bank, branch, branch code,
         * address, the card's front and back photos and the settlement authorisation.
         */
        void submitAccount(String merchantNo, String bankNo, String bankProvince, String bankCity,
                           String areaNo, String bankName, String bankSubName, String bankSubCode,
                           String bankAddress, String bankFrontImage, String bankBackImage,
                           String settleAuthImage);

        /**
         * A public account, the arguments in SettlementRequests.submitBankInfo's order, the last
         * the account opening permit's photo.
         */
        void verifyAccount(String merchantNo, String bankNo, String bankProvince, String bankCity,
                           String areaNo, String bankName, String bankSubName, String bankSubCode,
                           String bankAddress, String permitImage);
    }
}
