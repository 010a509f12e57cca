/*
 * Shows a full-screen WebView that loads the URL extra, titled with the TITLE extra.
 */
package com.soltelix.jhzhsq;

import android.os.Bundle;
import android.webkit.WebView;

public class HtmlLoad extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        // The view is built in code, so no layout file is involved.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
