/*
 * Shows a web page from the intent's extras in a WebView under the given title, and shares it
 * through ShareSDK's one-tap panel. The share link is "special_share_url" when that is non-empty
 * and otherwise the page's own address. Title, text and picture come from the other extras.
 */
package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarovan.dxsp.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * A special's page: the web page at "special_url" under the title "special_title". Sharing
 * sends "special_share_url" (else the page's address), "special_pic" and "special_moviesay".
 */
public class SpecialDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private String url;
    private String shareUrl;
    private String title;
    private String pic;
    private String moviesay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_details);
        url = getIntent().getStringExtra("special_url");
        shareUrl = getIntent().getStringExtra("special_share_url");
        title = getIntent().getStringExtra("special_title");
        pic = getIntent().getStringExtra("special_pic");
        moviesay = getIntent().getStringExtra("special_moviesay");
        // A missing or empty share link falls back to the page's address, so sharing always has a
        // link when a page was given.
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = url;
        }
        ((TextView) findViewById(R.id.special_title)).setText(title);
        findViewById(R.id.special_back).setOnClickListener(this);
        findViewById(R.id.special_share).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.special_webview);
        // Scripts are allowed, because the page may need them to render.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_back:
                finish();
                break;
            case R.id.special_share:
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                // The shared title is the special's title plus the app name, e.g. "Title -
                // AppName".
                oks.setTitle(title + " - " + getString(R.string.app_name));
                // The same link is used as the title link, the content link and the site link.
                oks.setTitleUrl(shareUrl);
                oks.setText(moviesay);
                oks.setImageUrl(pic);
                oks.setUrl(shareUrl);
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl(shareUrl);
                // The share panel opens over this screen, and the platform chosen there does the
                // sending.
                oks.show(this);
                break;
            default:
                break;
        }
    }
}
