// Stand-in for the Tencent IM SDK's TIMUserProfile: a user's profile as IMStore keeps it.
package com.tencent.imsdk;

public class TIMUserProfile {
    String identifier;
    String nickName = "";
    String faceUrl = "";
    String allowType = "AllowType_Type_NeedConfirm";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAllowType() {
        return allowType;
    }
}
