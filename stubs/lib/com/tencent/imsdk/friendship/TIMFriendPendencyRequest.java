// Stand-in for the Tencent IM SDK's TIMFriendPendencyRequest: asks for the requests sent to the logged-in user.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
}
