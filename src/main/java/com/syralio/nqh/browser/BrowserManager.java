/*
 * Exposes an image-preview call to React Native JavaScript. It packs the given image URLs into one
 * string and starts the preview activity from the shared main activity, passing the list and the
 * starting index as intent extras.
 */
package com.syralio.nqh.browser;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.syralio.nqh.MainActivity;

/**
 * 浏览器视图Manager
 */
public class BrowserManager extends ReactContextBaseJavaModule {
    public BrowserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BrowserManager";
    }

    @ReactMethod
    public void preview(ReadableArray images, int index) {
        Intent intent = new Intent(MainActivity.mactivity, ImagePreviewView.class);

        int len = images.size();
        String str = "";
        // Each entry gets a trailing semicolon, so ["a","b"] becomes "a;b;" and an empty array
        // gives an empty string.
        for (int i = 0; i < len; i++) {
            str += images.getString(i) + ";";
        }

        intent.putExtra("images",str);
        intent.putExtra("index", index);
        MainActivity.mactivity.startActivityForResult(intent, 3);
    }
}
