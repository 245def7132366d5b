// Stand-in for React Native's native part (can't load on a JVM): SoLoader loads no library.
package com.facebook.soloader;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static boolean loadLibrary(String name) {
        return true;
    }
}
