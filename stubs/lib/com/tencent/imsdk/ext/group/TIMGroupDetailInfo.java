// Stand-in for the Tencent IM SDK's TIMGroupDetailInfo: a snapshot of a group held by the IM stand-in.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final long memberNum;
    private final String groupType;

    public TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, long memberNum, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public String getGroupType() {
        return groupType;
    }
}
