package com.zy.youyou.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.zy.youyou.R;

/**
 * The home page, first page of MainActivity's pager: the logged-in user's conversations.
 */
public class MainFragment extends Fragment {

    private ConversationLayout conversationLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        conversationLayout = view.findViewById(R.id.conversation_layout);
        conversationLayout.initDefault();
        return view;
    }

    /**
     * MainActivity calls this when its pager leaves (true) or comes back to (false) this page; the list
     * is read again on the way back.
     */
    public void hiddenChanged(boolean hidden) {
        if (!hidden && conversationLayout != null) {
            conversationLayout.initDefault();
        }
    }
}
