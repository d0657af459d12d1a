/*
 * Shows the accounts saved at login so the user can choose which merchant to enter. The list is
 * read once from the local store under LOGIN_DATA_LIST; loadData does nothing and auto refresh is
 * off. A search header filters the list in memory by merchant code or name. Tapping an entry, or
 * having exactly one entry, passes it to the presenter and then to enterHome. enterHome writes the
 * account to preferences and the login cache, sets the push alias, opens the home screen for its
 * user type and closes both the login screen and this one.
 */
package com.melvoria.housekeeper.ui.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.UsersPresenter;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.adapter.UsersAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import crypto.CryptoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.AppConstants;
import app.config.LoginCache;

public class UsersActivity extends BaseRefreshActivity<UsersPresenter> {


    /**
     * The full unfiltered list, read in initViews. It may be null, and filterUsers falls back to
     * it whenever the keyword is empty.
     */
    ArrayList<LoginEntity.DataBean> userList;
    /**
     * The current search text; an empty keyword shows every entry.
     */
    String keyword = "";

    @Override
    protected boolean shouldAutoRefresh() {
        // Auto refresh is off because the data is already stored locally and loadData is empty.
        return false;
    }

    @Override
    public void loadData() {
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new UsersAdapter();
    }

    /**
     * Shared by a tap and the single-account shortcut. The presenter receives the choice before
     * enterHome finishes this activity.
     */
    public void onUserSelected(LoginEntity.DataBean item) {
        getPresenter().selectLoginUser(item);
        enterHome(item);
    }

    public void enterHome(LoginEntity.DataBean loginData) {
        String userName = "";
        if (!TextUtils.isEmpty(loginData.getUsername())) {
            // Uses the same key string the password screens use to decrypt USER_NAME_KEY. An empty
            // username is stored as an empty string and is not encrypted.
            userName = CryptoUtils.encrypt(loginData.getUsername(), "c0aaf9e1164b4434b50c1fe31230131d");
        }
        // Stored before the push alias is set. The alias uses the same encrypted value, or the
        // empty string.
        SpUtils.put(AppConstants.USER_NAME_KEY, userName);
        // 设置推送
        JPushInterface.setAlias(this, 0, userName);
        SpUtils.put(AppConstants.MERCHANT_NO_KEY, loginData.getMerchantNo());
        // 保存登录信息
        LoginCache.saveLoginData(loginData);

        SPUtils.getInstance().put("HOME_TIP_INFO", loginData.getContent());
        HashMap args = new HashMap<>();
        args.put("from", "login");


        // Putting the literal first keeps the check null-safe, so a null user type goes to
        // MainActivity. Type "4" opens BossMainActivity; every other type opens MainActivity.
        if ("4".equals(loginData.getUserType())) {
            // 进入管理账号首页
            ActivityNavigator.startActivityWithExtras(this, BossMainActivity.class, args);
        } else {
            // Any existing MainActivity is finished before a new one starts, so the next one is a
            // fresh instance and not an older one left in the stack.
            ActivityUtils.finishActivity(MainActivity.class);
            ActivityNavigator.startActivityWithExtras(this, MainActivity.class, args);
        }
        // 移除登录界面
        ActivityUtils.finishActivity(LoginActivity.class);
        // Closes this picker after LoginActivity is finished, so neither stays behind the home
        // screen.
        finish();
    }

    @Override
    public UsersPresenter createPresenter() {
        return new UsersPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("切换商家");
        setRefreshState(false, false);
        // This may be null.
        userList = (ArrayList<LoginEntity.DataBean>) SpUtils.getObject("LOGIN_DATA_LIST");
        listAdapter.setNewData(userList);
        initSearchHeader();
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LoginEntity.DataBean item = (LoginEntity.DataBean) listAdapter.getItem(position);
                onUserSelected(item);
            }
        });
        // With exactly one saved account, the choice is skipped and that account is entered at
        // once. A null or empty list leaves the screen open with nothing to pick.
        if (userList != null && userList.size() == 1) {
            onUserSelected(userList.get(0));
        }

    }

    private void initSearchHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_search, null);
        TextView searchEdit = headerView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering runs only on the keyboard's search action, not on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchEdit);
                    keyword = searchEdit.getText().toString().trim();
                    filterUsers();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Only a cleared field triggers anything here: it resets the keyword and restores
                // the full list.
                if (TextUtils.isEmpty(s)) {
                    KeyboardUtils.hideSoftInput(searchEdit);
                    keyword = "";
                    filterUsers();
                }
            }
        });
        setHeaderView(headerView);
    }

    /**
     * Keeps entries whose merchant code or merchant name contains the keyword, matched
     * case-sensitively as a substring; null entries and empty fields never match. Example: the
     * keyword "12" keeps merCode "A1203" and drops "A102". An empty keyword or a null list shows
     * userList unchanged.
     */
    private void filterUsers() {
        ArrayList<LoginEntity.DataBean> filtered = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword) && userList != null) {
            for (LoginEntity.DataBean user : userList) {
                if (user == null) {
                    continue;
                }
                boolean matchMerCode = !TextUtils.isEmpty(user.getMerCode()) && user.getMerCode().contains(keyword);
                boolean matchMerName = !TextUtils.isEmpty(user.getMerchantName()) && user.getMerchantName().contains(keyword);
                if (matchMerCode || matchMerName) {
                    filtered.add(user);
                }
            }
            listAdapter.setNewData(filtered);
        } else {
            listAdapter.setNewData(userList);
        }
    }
}
