/*
 * Connects a menu view to an argument-free loadMenus. The view receives one CaiPuMenu bean or an
 * error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;

public interface MenuContract {
    interface View2 extends MvpView {
        void showMenuError(String message);

        void showMenu(CaiPuMenu.DataBean data);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadMenus();
    }
}
