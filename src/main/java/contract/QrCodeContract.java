/*
 * Connects a QR screen to an argument-free generateQrCode. The view receives an Android Bitmap or
 * an error message.
 */
package contract;

import android.graphics.Bitmap;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface QrCodeContract {
    interface View2 extends MvpView {

        void showQrError(String message);

        void showQrCode(Bitmap cache);

    }

    interface Presenter extends MvpPresenter<View2> {
        void generateQrCode();

    }
}
