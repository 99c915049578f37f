// Stand-in for the Tencent IM SDK's TIMGroupMemberInfo: a group member and their role (TIMGroupMemberRoleType).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    private final int role;

    TIMGroupMemberInfo(String user, int role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public int getRole() {
        return role;
    }
}
