/*
 * Fetches a token, decrypts the response with CipherKeys.WORK_KEY, and derives a server key from
 * the token. It caches that server key and the work key re-encrypted under it, then tells the
 * view. Data flows from model.getToken through Decryptor.decrypt to Gson, which produces a
 * TokenEntity. The token field is then decoded with KeyDecoder.decode and then
 * com.google.commons.codec.a.d.b before being cached in preferences. Both preference entries are
 * written only when parsing yields an entity, and onTokenSuccess is called only after both are
 * stored.
 */
package com.melvoria.housekeeper.mvp.presenter;

import com.google.gson.Gson;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.base.BasePresenter;
import com.melvoria.housekeeper.mvp.contract.TokenContract;
import com.melvoria.housekeeper.mvp.model.CipherKeys;
import com.melvoria.housekeeper.mvp.model.TokenModel;
import com.melvoria.housekeeper.mvp.model.entities.TokenEntity;
import com.melvoria.housekeeper.net.error.ErrorHandler;
import com.melvoria.housekeeper.utils.crypto.Decryptor;
import com.melvoria.housekeeper.utils.crypto.Encryptor;
import com.melvoria.housekeeper.utils.crypto.KeyDecoder;
import com.melvoria.housekeeper.utils.NetworkChecker;
import com.melvoria.housekeeper.utils.PreferenceUtils;
import com.melvoria.housekeeper.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class TokenPresenter extends BasePresenter<TokenContract.View> implements TokenContract.Presenter {

    // 管理该P层对应的M层
    private TokenModel model = new TokenModel();
    /**
     * A single Gson instance is reused for every response this presenter handles.
     */
    private Gson gson = new Gson();

    @Override
    public void requestToken() {
        if (!NetworkChecker.isNetworkAvailable(MyApplication.getContext())) {
            ToastUtils.show("当前网络不可以使用");
            return;
        }
        if (mViewRef == null) {
            return;
        }
        // Unlike the failure path, the success path checks the view before doing any decryption,
        // so a detached view skips the caching as well.
        Disposable disposable = model.getToken().subscribe(response -> {
            if (response.isSuccessful()) {
                if (mViewRef == null) {
                    return;
                }
                mViewRef.hideLoading();
                String body = response.body().string();
                // The body arrives encrypted with the fixed work key; it must be decrypted before
                // Gson can read it as JSON.
                body = Decryptor.decrypt(body, CipherKeys.WORK_KEY);
                TokenEntity tokenEntity = gson.fromJson(body, TokenEntity.class);
                // Gson returns null for an empty body; in that case nothing is cached and the view
                // gets neither success nor error.
                if (tokenEntity != null) {
                    String encryptedToken = tokenEntity.getBody().getData().getToken_servie();

                    // Two decoding steps are applied in order, and the resulting bytes become a
                    // String using the platform default charset.
                    String decodeToken = KeyDecoder.decode(encryptedToken);
                    String serverKey = new String(com.google.commons.codec.a.d.b(decodeToken));

                    // 缓存ServerKey
                    PreferenceUtils.put("server_info_key", serverKey);
                    // 使用ServerKey加密Wordk，并缓存
                    PreferenceUtils.put("wordkKey", Encryptor.encrypt(CipherKeys.WORK_KEY, serverKey));

                    // Called only after both preference writes, so a listener reacting to it can
                    // read the cached keys.
                    mViewRef.onTokenSuccess();
                }

            } else {
                if (mViewRef == null) {
                    return;
                }
                mViewRef.hideLoading();
                // Uses the HTTP reason phrase from the response rather than any message in the
                // body.
                mViewRef.onError(response.message());
            }
        }, throwable -> {
            if (mViewRef == null) {
                return;
            }
            // Unlike the success path, loading is hidden before the error text is computed.
            mViewRef.hideLoading();
            String errorMessage = ErrorHandler.getInstance().getErrorMessage(throwable);
            mViewRef.onError(errorMessage);
        });
        addSubscribe(disposable);
    }
}
