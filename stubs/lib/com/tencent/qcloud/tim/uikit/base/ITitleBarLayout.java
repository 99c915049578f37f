// Stand-in for TUIKit's ITitleBarLayout: where a title bar puts a text.
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {
    enum POSITION {
        LEFT, MIDDLE
    }
}
