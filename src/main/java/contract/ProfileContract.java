/*
 * Connects a profile screen to its presenter. The presenter updates one field at a time, uploads
 * an avatar, or saves name and sex. The view has separate callbacks for the nickname, the avatar
 * url, a toast, errors, the saved state and hiding loading.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface ProfileContract {
    interface View2 extends MvpView {
        void showNickname(String nickname);

        void hideProfileLoading();

        void showToast(String message);

        void showAvatar(String url);

        void showProfileError(String message);

        void showProfileSaved();
    }

    interface Presenter extends MvpPresenter<View2> {
        void updateProfileField(String field, String value, String avatarFile);

        /**
         * Takes both a path and a base64 String, so the caller must supply the encoded form as
         * well as the location.
         */
        void uploadAvatar(String path, String base64);

        void saveProfile(String name, String sex);
    }
}
