/*
 * Shows the outcome of an operation: a title, a success or failure icon, a status line and a
 * detail message, all read from intent extras. createParams builds a map whose keys match those
 * extras. The OK button finishes the screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;

import java.util.HashMap;

public class ResultActivity extends BaseActivity {

    private ImageView iconView;
    private TextView resultView;
    private TextView detailView;
    private View okButton;

    public boolean status;
    public String title;
    public String statusMsg;
    public String message;

    @Override
    protected void initView() {
        this.title = getIntent().getStringExtra("title");
        // Status defaults to true when the extra is absent, so a missing flag shows the check
        // icon.
        this.status = getIntent().getBooleanExtra("status",true);
        this.statusMsg = getIntent().getStringExtra("statusMsg");
        this.message = getIntent().getStringExtra("msg");

        actionBar.getTitleTextView().setText(title);
        iconView.setImageResource(status?R.mipmap.round_check_fill:R.mipmap.round_closed_fill);
        resultView.setText(statusMsg);
        detailView.setText(message);
    }

    @Override
    protected void initListener() {

    }

    private void onClick(View v) {
        if(v.getId()==R.id.btn_ok) {
            finish();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }


    /**
     * Keys and value types match what initView reads back: two strings, a boolean and a message
     * under "msg".
     */
    public static HashMap<String,Object> createParams(String title,boolean status,String statusMsg,String msg){
        HashMap<String,Object> params = new HashMap<>();
        params.put("title",title);
        params.put("status",status);
        params.put("statusMsg",statusMsg);
        params.put("msg",msg);
        return params;
    }

    /**
     * The views are found here and used by initView, which therefore depends on this running
     * first; the click listener is wired here because initListener is empty.
     */
    @Override
    public void bindUI(View rootView) {
        iconView = findViewById(R.id.iv_icon);
        resultView = findViewById(R.id.tv_result);
        detailView = findViewById(R.id.tv_text);
        okButton = findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this::onClick);
    }


}
