// Stand-in for RongCloud's IM kit (not served): its chat view, a plain list of the messages of the
// conversation that the activity's rong:// URI names, oldest first, each as the sender's name from
// RongIM's user info provider, then the text.
package io.rong.imkit.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class ConversationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(getActivity());
        Uri uri = getActivity().getIntent().getData();
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        RongIMClient.getInstance().getLatestMessages(type, uri.getQueryParameter("targetId"), Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (int i = messages.size() - 1; i >= 0; i--) { // newest first, shown oldest first
                    Message message = messages.get(i);
                    String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : message.getObjectName();
                    view.append(RongIM.userInfoProvider.getUserInfo(message.getContent().getUserInfo().getUserId()).getName() + ": " + text + "\n");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        return view;
    }
}
