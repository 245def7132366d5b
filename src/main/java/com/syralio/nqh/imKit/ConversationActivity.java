package com.syralio.nqh.imKit;

import android.app.Activity;
import android.os.Bundle;

import com.syralio.nqh.R;

/**
 * 会话界面：IMManager.openIM 打开的 rong://包名/conversation/类型?targetId=&title=
 */
public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the activity is launched without a data URI.
        setTitle(getIntent().getData().getQueryParameter("title"));
        setContentView(R.layout.conversation);
    }
}
