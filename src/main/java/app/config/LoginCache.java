/*
 * Reads, writes and clears the logged-in account through SpUtils under
 * AppConstants.LOGIN_INFO_KEY, and records which network client made the last call. SERVICE_PHONE
 * lives only in memory, and clearLoginData leaves it untouched.
 */
package app.config;

import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.SpUtils;

/**
 * The picked account, kept under AppConstants.LOGIN_INFO_KEY; null when nobody is logged in.
 */
public class LoginCache {

    /** The merchant's customer-service number, once the contacts answer gave one; else null. */
    public static String SERVICE_PHONE;

    public static LoginEntity.DataBean getLoginData() {
        // The cast assumes that only saveLoginData writes this key.
        return (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
    }

    public static void saveLoginData(LoginEntity.DataBean data) {
        SpUtils.putObject(AppConstants.LOGIN_INFO_KEY, data);
    }

    /**
     * Forgets the account and its session tokens.
     */
    public static void clearLoginData() {
        SpUtils.remove(AppConstants.LOGIN_INFO_KEY);
        SpUtils.remove("accessToken");
        SpUtils.remove("authentication");
    }

    /**
     * 1 after ApiClient.getApiService, 0 after createService: which client made the last call.
     */
    public static void saveNetType(int type) {
        SpUtils.put("net_type", type);
    }
}
