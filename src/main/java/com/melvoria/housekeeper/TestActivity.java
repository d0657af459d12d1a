/*
 * Test screen that speaks the text typed into etText through a BaiduSpeaker whenever click is
 * invoked.
 */
package com.melvoria.housekeeper;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melvoria.housekeeper.utils.baidutts.BaiduSpeaker;

public class TestActivity extends AppCompatActivity {

    private EditText speedEdit;
    private EditText textEdit;
    private BaiduSpeaker ttsHelper;

    public void click(View view) {
        ttsHelper.speak(textEdit.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // MyApplication.getContext is set only in the app's main process, so this screen relies on
        // running there.
        ttsHelper = new BaiduSpeaker(MyApplication.getContext());
        speedEdit = findViewById(R.id.etSpeed);
        textEdit = findViewById(R.id.etText);
    }
}
