/*
 * Shows a web page in a WebView with a title bar, back button and progress bar. onCreate binds the
 * views and checks the network. It then takes "title" and "url" from the intent and loads that
 * address, while a chrome client drives the progress bar. Without a network it only shows a toast
 * and returns, so the page stays blank. Two WebViewClient fields are defined, and both cancel
 * loading on SSL errors.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.util.NetUtil;

public class StoreActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "url" extra, which is null when the extra is absent.
     */
    String url = "https://store.example/";

    String title = "Demo Shop";
    @BindView(R.id.as_webview)
    WebView mWebview;
    @BindView(R.id.myProgressBar)
    ProgressBar bar;
    @BindView(R.id.as_iv_back)
    ImageView mIvBack;
    @BindView(R.id.title_tv)
    TextView title_tv;

    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load whenever the certificate check fails.
            handler.cancel();
        }
    };
    /**
     * http and https links stay in the WebView; any other scheme goes to the system as
     * ACTION_VIEW. If no app handles it, startActivity throws ActivityNotFoundException. Returning
     * true marks the link as handled.
     */
    WebViewClient mWebViewClientHw = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Returns before title and URL are read, so nothing is loaded.
        if (!NetUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_notwork, Toast.LENGTH_SHORT).show();
            return;
        }

        title = getIntent().getStringExtra("title");
        title_tv.setText(title);

        url = getIntent().getStringExtra("url");

        mWebview.loadUrl(url);
        // At 100 the bar hides; below that it stays visible and shows the 0–100 value.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });



    }

    @OnClick({ R.id.as_iv_back})
    public void onViewClicked() {
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is gone.
        mWebview.destroy();
    }


    /**
     * Returns the device's brand string from Build.BRAND.
     */
    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
}
