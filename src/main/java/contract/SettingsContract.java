/*
 * Connects a settings screen to its presenter. The presenter loads settings, changes push and
 * notification state, and checks for updates.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface SettingsContract {
    interface View2 extends MvpView {
        void showSettingsError(String message);

        void showClearCache();

        void showLogoutDone();

        void showNotifyState(boolean open);

        /**
         * Has no arguments, so any loaded values reach the view through the other callbacks or not
         * at all.
         */
        void onSettingsLoaded();

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadSettings();

        /**
         * Takes the push state as a String, while setNotifyEnabled takes a boolean.
         */
        void updatePushSetting(String open);

        void setNotifyEnabled(boolean enabled);

        void checkUpdate(String type);

    }
}
