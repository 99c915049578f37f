// Stand-in for TUIKit's ConversationLayout: a scrolling ConversationListLayout of the logged-in user's
// conversations from the IM stand-in; it reloads when messages arrive while it is on screen.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout list;
    private boolean initialized;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        list = new ConversationListLayout(context);
        scroll.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
