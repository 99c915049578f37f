// Stand-in for TUIKit's ConversationLayout (as forked by the app, with getSearchResult): a title bar over a
// scrolling ConversationListLayout of the logged-in user's conversations from the IM stand-in; it reloads when
// messages arrive while it is on screen.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout list;
    private boolean initialized;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("会话", ITitleBarLayout.POSITION.MIDDLE);
        addView(titleBar);
        ScrollView scroll = new ScrollView(context);
        list = new ConversationListLayout(context);
        scroll.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    /** Shows only the conversations whose title is one of titles. */
    public void getSearchResult(ArrayList<String> titles) {
        list.showTitles(titles);
    }

    /** Loads the logged-in user's conversations and keeps them current from now on. */
    public void initDefault() {
        initialized = true;
        list.loadConversations();
        ConversationManagerKit.getInstance().bind(this);
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            ConversationManagerKit.getInstance().bind(this);
            list.loadConversations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().unbind(this);
        super.onDetachedFromWindow();
    }
}
