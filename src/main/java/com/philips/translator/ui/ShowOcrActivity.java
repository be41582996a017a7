/*
 * Shows a recognized text and its translation, taken from the launching intent's result and
 * translate extras, in two editable fields.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.translator.R;

public class ShowOcrActivity extends AppCompatActivity {
    @BindView(R.id.aso_et_result)
    EditText mEtResult;
    @BindView(R.id.aso_et_translate)
    EditText mEtTranslate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ocr);
        // Binding must come before initData, since mEtResult and mEtTranslate are null until
        // bound.
        ButterKnife.bind(this);
        // Filled once here, not on every onStart, so edits survive leaving and returning.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, and the EditText then shows empty
        // text.
        String ocrResult = intent.getStringExtra("result");
        String translate = intent.getStringExtra("translate");
        mEtResult.setText(ocrResult);
        mEtTranslate.setText(translate);
    }




}
