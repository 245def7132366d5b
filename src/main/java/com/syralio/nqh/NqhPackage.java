/*
 * Registers the app's native modules with React Native: on each request it builds new browser, IM
 * and share modules on the given context, in that order, and supplies no view managers.
 */
package com.syralio.nqh;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.syralio.nqh.browser.BrowserManager;
import com.syralio.nqh.imKit.IMManager;
import com.syralio.nqh.share.ShareManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 向 React Native 注册 App 的原生模块
 */
public class NqhPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // StartTest checks that the module names come back in exactly this order.
        return Arrays.<NativeModule>asList(new BrowserManager(reactContext), new IMManager(reactContext), new ShareManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
