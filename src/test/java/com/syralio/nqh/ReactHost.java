/*
 * Test fixture for the Robolectric tests: a started MainActivity, a React context on its
 * application, a JavaScriptSide whose recorded calls the tests read, and the app's native modules
 * by name.
 */
package com.syralio.nqh;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptSide;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/** Starts MainActivity, then has the app's own package create its modules as React Native does (MainReactPackage's need libraries that the app doesn't use). */
public class ReactHost {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
    public final JavaScriptSide js = new JavaScriptSide(context);
    /**
     * Insertion order is kept, so the map lists modules in the order the packages created them;
     * StartTest checks that order.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public ReactHost() throws Exception {
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        // getPackages is protected, so it is called by reflection on the App's own host instance.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (ReactPackage reactPackage : (Iterable<ReactPackage>) getPackages.invoke(host)) {
            if (reactPackage instanceof MainReactPackage) continue;
            // A module whose name repeats would replace the earlier value but keep its first
            // position in the map.
            for (NativeModule module : reactPackage.createNativeModules(context)) modules.put(module.getName(), module);
        }
    }
}
