// Stand-in for TUIKit's ICustomMessageViewGroup: a chat row that a custom-draw listener fills.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);

    void addMessageItemView(View view);
}
