/*
 * Builds the home screen: five bottom tabs, a message page holding the IM kit's conversation list,
 * and a content frame for child fragments. addTab records each tab's view and fragment at the same
 * index. select swaps visibility, adding a child fragment the first time its tab is picked and
 * hiding the others; the message page stands for the tab with no fragment. EventBus delivers
 * reload and wipe events and the sticky unread count, which is written into the first tab's title.
 * MainActivity drives reloads through hiddenChanged.
 */
package com.zy.youyou.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.zy.youyou.R;
import com.zy.youyou.activity.ChatActivity;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.SearchConversationAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.eventbus.MessageEvent;
import com.zy.youyou.menu.Menu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page, first page of MainActivity's pager: bottom tabs over the logged-in user's conversations
 * (消息, tab 0, whose title bar shows the add menu) and the fragments that nothing else hosts, each added with
 * addTab. Under the 视频 tab, 我的作品 pages to the user's own page and 拍摄 starts a recording, through MainActivity.
 */
public class MainFragment extends Fragment {

    private ConversationLayout conversationLayout;
    private View messagePage;
    private LinearLayout tabBar;
    /**
     * Shown only while the selected tab's fragment is a VideoFragment.
     */
    private View videoBar;
    /**
     * Parallel lists: index i holds the tab view and its fragment, with null for the message tab.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        messagePage = view.findViewById(R.id.ll_message);
        tabBar = view.findViewById(R.id.ll_tabs);
        videoBar = view.findViewById(R.id.ll_video_bar);
        // Both buttons cast the host to MainActivity, so this fragment only works inside that
        // screen.
        view.findViewById(R.id.tv_my_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showUserInfo();
            }
        });
        view.findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).checkVideoPermission();
            }
        });
        conversationLayout = view.findViewById(R.id.conversation_layout);
        // initDefault fills the list here; onEvent and hiddenChanged call it again to read the
        // list anew.
        conversationLayout.initDefault();
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ConversationInfo info) {
                ChatInfo chatInfo = new ChatInfo();
                // Group conversations open as group chats and all others as one-to-one chats,
                // keyed by the conversation id and titled with its title.
                chatInfo.setType(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                chatInfo.setId(info.getId());
                chatInfo.setChatName(info.getTitle());
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatInfo", chatInfo));
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchConversationAty.class));
            }
        });
        // One menu instance is kept, so the same click toggles it open and shut.
        final Menu menu = new Menu(getActivity(), view.findViewById(R.id.img_more), 0);
        view.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isShowing()) {
                    menu.hide();
                } else {
                    menu.show();
                }
            }
        });
        // onCreateView can run again on the same fragment instance when its view is recreated;
        // without clearing, the lists would keep the old tabs, doubling them and shifting every
        // index.
        tabs.clear();
        pages.clear();
        addTab("消息", null);
        addTab("通讯录", new FriendListFragment());
        addTab("视频", new VideoFragment());
        addTab("任务", new TaskFragment());
        addTab("我的", new PersonalFragment());
        select(0);
        // Registered after the tabs exist, because the sticky unread event can be delivered during
        // register and onUnread writes into tabs.get(0).
        EventBus.getDefault().register(this);
        return view;
    }

    /** A bottom tab that shows page (null: the conversation list) in the content frame. */
    private void addTab(String title, Fragment page) {
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_main_tab, tabBar, false);
        tab.setText(title);
        // The index is taken before the add, so it is this tab's position in both lists; for
        // example, the third call gets 2.
        final int index = tabs.size();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabBar.addView(tab);
        tabs.add(tab);
        pages.add(page);
    }

    private void select(int index) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
            Fragment page = pages.get(i);
            if (i == index) {
                videoBar.setVisibility(page instanceof VideoFragment ? View.VISIBLE : View.GONE);
            }
            if (page == null) {
                messagePage.setVisibility(i == index ? View.VISIBLE : View.GONE);
            } else if (i == index) {
                // A fragment is added to fl_content on its first selection and from then on is
                // only shown or hidden, which keeps its state between switches.
                if (!page.isAdded()) {
                    t.add(R.id.fl_content, page);
                }
                t.show(page);
            } else if (page.isAdded()) {
                t.hide(page);
            }
        }
        // Allowing state loss lets a tab switch commit even after the host has saved its state,
        // where a plain commit would throw.
        t.commitAllowingStateLoss();
    }

    /** 1002: back from the search, the list is read again; 8080: the app lock's wipe deletes every conversation. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter center) {
        if (center.getEventCode() == 8080) {
            // Every conversation the IM manager lists is deleted, and the shared reload below then
            // redraws the now empty list.
            for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
                TIMManager.getInstance().deleteConversation(c.getType(), c.getPeer());
            }
        }
        if (center.getEventCode() == 1002 || center.getEventCode() == 8080) {
            conversationLayout.initDefault();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MainActivity calls this when its pager leaves (true) or comes back to (false) this page; the list
     * is read again on the way back.
     */
    public void hiddenChanged(boolean hidden) {
        // The null check covers calls made before onCreateView has built the layout.
        if (!hidden && conversationLayout != null) {
            conversationLayout.initDefault();
        }
    }

    /** The unread total that MainActivity posts, on the 消息 tab. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUnread(MessageEvent event) {
        // For example, a count of 3 gives 消息(3); zero or less restores the plain title.
        tabs.get(0).setText(event.getCount() > 0 ? "消息(" + event.getCount() + ")" : "消息");
    }
}
