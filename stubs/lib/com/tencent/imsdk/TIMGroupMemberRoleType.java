// Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType: the roles a group member can have.
package com.tencent.imsdk;

public class TIMGroupMemberRoleType {
    public static final int ROLE_TYPE_NORMAL = 200;
    public static final int ROLE_TYPE_ADMIN = 300;
    public static final int ROLE_TYPE_OWNER = 400;
}
