/*
 * Shows three sound-alert checks as coloured labels: notification permission, low volume and
 * silent mode. refreshStatus reads all three from NotificationPermissionUtils. It runs on every
 * onResume, so changes made in system settings show on return, and on every VolumeEvent from
 * EventBus. The activity registers with EventBus in initData and unregisters in onDestroy, so
 * events reach it only in between. It has no presenter.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.VolumeEvent;
import com.melvoria.housekeeper.utils.NotificationPermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCheckActivity extends XActivity {


    private TextView tv_permission;
    private TextView tv_mute_title;
    private TextView tv_mute;
    private TextView tv_volume;
    private TextView tv_hint;

    /**
     * Red marks a state that needs action and green a state that is fine; for this label,
     * isSilence true is the red case.
     */
    public void setMuteStatus(boolean isSilence){
        if(isSilence){
            tv_mute.setText("未开启");
            tv_mute.setTextColor(getResources().getColor(R.color.red));
        }else{
            tv_mute.setText(" 已关闭");
            tv_mute.setTextColor(getResources().getColor(R.color.color_green_text));
        }
    }
    public void setPermissionStatus(boolean isOpen){
        if(isOpen){
            tv_permission.setText("已授权");
            tv_permission.setTextColor(getResources().getColor(R.color.color_green_text));
        }else{
            tv_permission.setText("未开启");
            tv_permission.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * A true argument, meaning the volume is low, gives the red label; false gives green "已调整".
     */
    public void setVolumeStatus(boolean isSilence){
        if(isSilence){
            tv_volume.setText("未开启");
            tv_volume.setTextColor(getResources().getColor(R.color.red));
        }else{
            tv_volume.setText("已调整");
            tv_volume.setTextColor(getResources().getColor(R.color.color_green_text));
        }
    }

    private void refreshStatus(){
        // The permission check is read the other way round from the other two: enabled permission
        // is the good case, while a true volume-low or silent-mode result is the bad case.
        setPermissionStatus(NotificationPermissionUtils.isNotificationEnabled(activity));
        setVolumeStatus(NotificationPermissionUtils.isVolumeLow(activity));
        setMuteStatus(NotificationPermissionUtils.isSilentMode(activity));
    }


    @Override
    public void initData() {
        super.initData();
        // Subscribing is what lets onChange receive VolumeEvents; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindUI(View rootView) {
        tv_permission = findViewById(R.id.tv_permission);
        tv_mute_title = findViewById(R.id.tv_mute_title);
        tv_mute = findViewById(R.id.tv_mute);
        tv_volume = findViewById(R.id.tv_volume);
        tv_hint = findViewById(R.id.tv_hint);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_check;
    }

    /**
     * MAIN delivery puts the TextView updates on the UI thread even when the event is posted from
     * a broadcast receiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(VolumeEvent event){
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
