/*
 * Pairs a receipt screen with a presenter that pages through receipts and prints them. The view
 * has empty, error and done callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

import java.util.List;

public interface ReceiptContract {
    interface View2 extends MvpView {
        void showReceiptEmpty();

        void showReceiptError(String message);

        void showReceiptDone();

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * page and paperType are primitive ints, so neither can be null.
         */
        void loadReceipts(int page, int paperType);

        /**
         * Mixes a List<Integer> of items with int and String settings. The size argument is a
         * separate int and is not taken from the list.
         */
        void printReceipt(List<Integer> items, int modelType, String printContent, String erpSeq, String url, int size);

    }
}
