package com.brarovan.dxsp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarovan.dxsp.R;

/**
 * A college's page in the university union: the web page at "titleurl" under the college's name
 * "title" (extras put by UniversityUnionActivity and UniversityUnionSortActivity).
 */
public class UniversityUnionDetailsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_union_details);
        ((TextView) findViewById(R.id.union_details_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.union_details_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.union_details_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("titleurl"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.union_details_back) {
            finish();
        }
    }
}
