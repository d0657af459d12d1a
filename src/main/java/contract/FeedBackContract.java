/*
 * Pairs a feedback screen with a presenter that submits content, contact and an image url, and can
 * load past feedback. The view has success, error and list callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.FeedBackEntity;

import java.util.ArrayList;

public interface FeedBackContract {
    interface View2 extends MvpView {
        void showFeedbackSuccess(String message);

        void showFeedbackError(String message);

        void showFeedbacks(ArrayList<FeedBackEntity.DataBean> list);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * imgUrl is a String url, not raw image data.
         */
        void submitFeedback(String content, String contact, String imgUrl);

        void loadFeedbacks();

    }
}
