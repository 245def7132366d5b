/*
 * Follows an image preview end to end: BrowserManager.preview starts ImagePreviewView for a result
 * with the joined URLs and the index, and the viewer's page then gets initialised with them
 * through the bridge.
 */
package com.syralio.nqh.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.syralio.nqh.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void previewOpensThePageThatGetsTheImages() throws Exception {
        ReactHost host = new ReactHost();
        ((BrowserManager) host.modules.get("BrowserManager")).preview(JavaOnlyArray.of("http://h/a.png", "http://h/b'c.png"), 1);
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ImagePreviewView.class.getName(), intent.getComponent().getClassName());
        // Each URL is followed by a semicolon, the last one included, and the quote stays
        // unescaped in the extra.
        assertEquals("http://h/a.png;http://h/b'c.png;", intent.getStringExtra("images"));
        assertEquals(1, intent.getIntExtra("index", 0));

        ImagePreviewView preview = Robolectric.buildActivity(ImagePreviewView.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/preview.html", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Fails if preview.html is missing from the app's assets.
        preview.getAssets().open("preview.html").close();
        ((JavaScriptInterface) shadow.getJavascriptInterface("android")).getImageData();
        // getImageData posts to the main looper, and idling runs that post so the page load
        // checked below has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // In the JavaScript URL the single quote is escaped with a backslash so it cannot end the
        // string argument, and the index 1 is passed as the string '1'.
        assertEquals("javascript:InitializePreview('http://h/a.png;http://h/b\\'c.png;', '1')", shadow.getLastLoadedUrl());
    }
}
