/*
 * React activity that shows the JavaScript component nqh and stores itself in a static field.
 */
package com.syralio.nqh;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    public static MainActivity mactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds this activity while React
        // starts.
        mactivity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * JavaScript 注册的组件名
     */
    @Override
    protected String getMainComponentName() {
        return "nqh";
    }
}
