// Stand-in for the Tencent IM SDK's TIMFriendPendencyItem: one friend request, who sent it and its message.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    private final String identifier;
    private final String addWording;
    private final String nickname;

    public TIMFriendPendencyItem(String identifier, String addWording, String nickname) {
        this.identifier = identifier;
        this.addWording = addWording;
        this.nickname = nickname;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getNickname() {
        return nickname;
    }
}
