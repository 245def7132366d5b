// Stand-in for React Native's native part (can't load on a JVM): Arguments makes React's own
// Java-only arrays and maps.
package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
