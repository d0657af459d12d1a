/*
 * A settings screen with a voice-alert master switch, a second switch (switch_out), and links to
 * the shop-voice and voice-check screens. The master switch state is stored through SpUtils under
 * SWITCH_STATE_KEY and decides which rows are visible. Toggling it saves the state and calls
 * sendSecurityCode, while toggling switch_out calls checkAccount. The presenter replies through
 * AccountSecurityContract.View2 callbacks, which set a switch with its listener detached and
 * reattach the listeners 300 ms later. A VolumeReceiver registered here turns volume and
 * ringer-mode broadcasts into VolumeEvents, which refresh this screen and VoiceCheckActivity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.AppConstants;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.VolumeEvent;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.VoiceSetPresenter;
import com.melvoria.housekeeper.receiver.VolumeReceiver;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.NotificationPermissionUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import contract.AccountSecurityContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceSetActivity extends BaseActivity implements AccountSecurityContract.View2{

    private SwitchButton switchButton;
    private SwitchButton switch_out;
    private RelativeLayout rl_out_voice;
    private TextView tv_shop_voice;
    private TextView tv_escape_tip;
    private TextView tv_voice_check;
    private LinearLayout ll_voice_check;
    private LoginEntity.DataBean userInfo;

    VoiceSetPresenter presenter=new VoiceSetPresenter();
    private String regId="";
    private View tv_shop_voice_view;
    private View ll_voice_check_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_set;
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // userInfo is null when no login object is stored, so every use below checks it first.
        userInfo= (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        // Defaults to on when no state has been saved yet.
        boolean switchState= (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY,true);
        //初始化配置
        switchButton.setChecked(switchState);
        updateVisibility();
        // User type "5" hides the shop-voice row. For other users, or when userInfo is null, the
        // row is shown when the switch is on; with userInfo null, updateVisibility leaves the row
        // alone and this branch is what shows it.
        if(userInfo!=null&& TextUtils.equals(userInfo.getUserType(),"5")){
            tv_shop_voice.setVisibility(View.GONE);
        }else if(switchButton.isChecked()){
            tv_shop_voice.setVisibility(View.VISIBLE);
        }
        // An empty string is used when no reg_id is stored; this value is passed to every later
        // presenter call.
        regId = (String) SpUtils.get("reg_id", "");
        presenter.resetSecurity(regId);
        // Registers with EventBus; onDestroy undoes it together with the volume receiver
        // registered on the next line.
        initData();
        registerVolumeReceiver();
    }
    VolumeReceiver volumeReceiver;
        // 注册接收器
        private void registerVolumeReceiver() {
            // Each broadcast that reaches the receiver becomes a VolumeEvent, which refreshes this
            // screen and any registered VoiceCheckActivity.
            volumeReceiver = new VolumeReceiver();
            volumeReceiver.setListener(new VolumeReceiver.VolumeChangeListener() {
                @Override
                public void onVolumeChanged() {
                    EventBus.getDefault().post(new VolumeEvent());
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");//音量改变
            filter.addAction("android.media.RINGER_MODE_CHANGED");//静音模式
            registerReceiver(volumeReceiver, filter);
        }

    /**
     * Counts the checks that need attention. Disabled permission, low volume and silent mode each
     * add 1; for example, permission off plus silent mode gives 2 and red "2项未设置", while 0 gives
     * "正常" in the description colour.
     */
    private void refreshStatus() {
        int nStatus=0;
        boolean isPermissionOpen=NotificationPermissionUtils.isNotificationEnabled(activity);
        boolean isVolumeOpen=NotificationPermissionUtils.isVolumeLow(activity);
        boolean isMuteOpen=NotificationPermissionUtils.isSilentMode(activity);
        if(!isPermissionOpen){
            nStatus++;
        }
        if(isVolumeOpen){
            nStatus++;
        }
        if(isMuteOpen){
            nStatus++;
        }
        if(nStatus==0){
            tv_voice_check.setTextColor(ContextCompat.getColor(activity,R.color.text_des_color));
            tv_voice_check.setText("正常");
        }else{
            tv_voice_check.setTextColor(ContextCompat.getColor(activity,R.color.red));
            tv_voice_check.setText(nStatus+"项未设置");
        }
    }

    // 取消注册（不再使用时）
    private void unregisterVolumeReceiver() {
        // Must pair with registerReceiver in initView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(volumeReceiver);
    }

    /**
     * Off hides all four rows. On shows three of them, and shows the shop-voice row as well only
     * for a known user whose type is not "5".
     */
    public void updateVisibility(){
        if(switchButton.isChecked()){
            rl_out_voice.setVisibility(View.VISIBLE);
            tv_escape_tip.setVisibility(View.VISIBLE);
            if(userInfo!=null&& !TextUtils.equals(userInfo.getUserType(),"5")){
                tv_shop_voice.setVisibility(View.VISIBLE);
            }
            ll_voice_check.setVisibility(View.VISIBLE);
        }else{
            rl_out_voice.setVisibility(View.GONE);
            tv_escape_tip.setVisibility(View.GONE);
            tv_shop_voice.setVisibility(View.GONE);
            ll_voice_check.setVisibility(View.GONE);
        }
    }



    @Override
    protected void initListener() {
        // Every change saves the new state and calls sendSecurityCode, including changes made by
        // setChecked in code, which is why the callbacks below detach this listener before
        // changing the switch.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                    updateVisibility();
                    SpUtils.put(AppConstants.SWITCH_STATE_KEY,isChecked);
                    presenter.sendSecurityCode(regId);
                }
        );
        // The new isChecked value is not used here; the switch's shown state is set by
        // showSecurityState or showSecuritySuccess.
        switch_out.setOnCheckedChangeListener((view, isChecked) -> {
            //判断账号代码
            presenter.checkAccount(regId);
        });
    }

    @Override
    public void showSecurityLoading() {
        //关闭或开启
        boolean switchState= (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY,true);
        // Stores and shows the opposite of the saved state; for example, a saved true becomes
        // stored false and the switch turns off.
        SpUtils.put(AppConstants.SWITCH_STATE_KEY,!(Boolean) switchState);
        // Detaching first stops setChecked from starting another sendSecurityCode round.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(!switchState);
        // After 300 ms, initListener reattaches the listeners of both switches, and
        // updateVisibility matches the rows to the new state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
                updateVisibility();
            }
        }, 300);
    }

    @Override
    public void showSecurityState(boolean state) {
        // Detached so that setting the server's state does not call checkAccount again.
        switch_out.setOnCheckedChangeListener(null);
        switch_out.setChecked(state);
        //重新监听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
            }
        }, 300);
    }

    @Override
    public void showSecuritySuccess() {
        switch_out.setOnCheckedChangeListener(null);
        // toggle flips whatever state the switch has now rather than setting a given value.
        switch_out.toggle();
        //重新监听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
            }
        }, 300);
    }

    @Override
    public void bindUI(View rootView) {
        switchButton=findViewById(R.id.switch_button);
        switch_out=findViewById(R.id.switch_out);
        rl_out_voice=findViewById(R.id.rl_out_voice);
        tv_shop_voice=findViewById(R.id.tv_shop_voice);
        tv_escape_tip=findViewById(R.id.tv_escape_tip);
        tv_voice_check=findViewById(R.id.tv_voice_check);
        ll_voice_check=findViewById(R.id.ll_voice_check);

        // These look up the same views as tv_shop_voice and ll_voice_check; onItemClick tells them
        // apart by view id.
        tv_shop_voice_view=findViewById(R.id.tv_shop_voice);
        ll_voice_check_view=findViewById(R.id.ll_voice_check);
        tv_shop_voice_view.setOnClickListener((v) -> onItemClick(v));
        ll_voice_check_view.setOnClickListener((v) -> onItemClick(v));
    }



    private void onItemClick(View v){
        switch (v.getId()){
            case R.id.tv_shop_voice:
                ActivityNavigator.startActivity(this, ShopVoiceActivity.class);
                break;
            case R.id.ll_voice_check:
                ActivityNavigator.startActivity(this, VoiceCheckActivity.class);
                break;
        }
    }

    public void initData() {
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up permission or sound changes made in system settings while
        // this screen was hidden.
        refreshStatus();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(VolumeEvent event){
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations made in initView; without them the receiver and subscriber
        // would outlive the activity.
        unregisterVolumeReceiver();
        EventBus.getDefault().unregister(this);
    }

}
