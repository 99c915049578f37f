// Stand-in for the Tencent IM SDK's TIMDelFriendType: whether a friendship ends on one side or both.
package com.tencent.imsdk.friendship;

public class TIMDelFriendType {
    public static final int TIM_FRIEND_DEL_BOTH = 2;
}
