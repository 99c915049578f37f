// Stand-in for TUIKit's IMEventListener: IM events, each a no-op unless overridden.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onNewMessages(List<TIMMessage> msgs) {
    }

    public void onForceOffline() {
    }

    public void onDisconnected(int code, String desc) {
    }
}
