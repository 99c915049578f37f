// Stand-in for the Tencent IM SDK's TIMGroupDetailInfoResult: one answer of TIMGroupManager.getGroupInfo.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupId, String groupName, String faceUrl, long memberNum, String groupType) {
        super(groupId, groupName, faceUrl, memberNum, groupType);
    }
}
