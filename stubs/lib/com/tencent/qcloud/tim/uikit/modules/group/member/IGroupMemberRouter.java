// Stand-in for TUIKit's IGroupMemberRouter: where the member grid's add and remove cells lead.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public interface IGroupMemberRouter {
    void forwardAddMember(GroupInfo info);

    void forwardDeleteMember(GroupInfo info);
}
