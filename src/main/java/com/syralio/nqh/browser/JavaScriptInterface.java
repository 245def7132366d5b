/*
 * Lets a page loaded in a WebView fetch the preview data through a JavaScript bridge. When the
 * page calls getImageData, the stored image string and index are sent back by calling the page's
 * InitializePreview function, with the load posted through the handler.
 */
package com.syralio.nqh.browser;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
    private WebView wv;
    private Handler handler;
    private String images;
    private int index;
    public JavaScriptInterface(WebView wv, Handler handler, String images, int index) {
        this.handler = handler;
        this.wv = wv;
        this.images = images;
        this.index = index;
    }

    // 转义后用于单引号包裹的 JavaScript 字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @JavascriptInterface
    public void getImageData(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:InitializePreview('" + escapeJs(images) + "', '" + index + "')", null);
            }
        });
    }
}
