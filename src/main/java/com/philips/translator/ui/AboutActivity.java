/*
 * Shows the about screen, whose back control closes it and whose terms, privacy and open-source
 * license entries each open StoreActivity. Each entry passes a localized title string and a page
 * address as the extras "title" and "url".
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, since the views the click bindings look up exist
        // only once the layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * One handler serves all four ids, and the switch on the clicked view's id picks the action;
     * an id not listed falls through with no effect.
     */
    @OnClick({R.id.as_iv_back, R.id.terms_tv, R.id.privacy_tv, R.id.licenses})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.as_iv_back:
                finish();
                break;

            case R.id.terms_tv:
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("title", getResources().getString(R.string.about_terms));
                intent.putExtra("url", "http://docs.vendor.example:6688/panorama/Clause.html");
                startActivity(intent);
                break;

            case R.id.privacy_tv:
                Intent privacyIntent = new Intent(this, StoreActivity.class);
                privacyIntent.putExtra("title", getResources().getString(R.string.about_privacy));
                privacyIntent.putExtra("url", "http://docs.vendor.example:6688/panorama/Privacy.html");
                startActivity(privacyIntent);
                break;

            case R.id.licenses:
                Intent licensesIntent = new Intent(this, StoreActivity.class);
                licensesIntent.putExtra("title", getResources().getString(R.string.about_licenses));
                licensesIntent.putExtra("url", "http://docs.vendor.example:6688/panorama/OpenSourceLicenses.html");
                startActivity(licensesIntent);
                break;
        }
    }

}
