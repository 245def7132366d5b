/*
 * Shows images in a WebView running the bundled preview.html, and exposes a bridge to the page
 * under the name android.
 */
package com.syralio.nqh.browser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * 图片预览：网页 preview.html 通过 JavaScriptInterface 取得图片
 */
public class ImagePreviewView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge gets the intent's images string, its start index (0 if absent) and a
        // main-thread Handler for calling back into the page.
        webView.addJavascriptInterface(new JavaScriptInterface(webView, new Handler(Looper.getMainLooper()),
                getIntent().getStringExtra("images"), getIntent().getIntExtra("index", 0)), "android");
        webView.loadUrl("file:///android_asset/preview.html");
        setContentView(webView);
    }
}
