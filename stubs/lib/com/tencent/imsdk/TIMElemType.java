// Stand-in for the Tencent IM SDK's TIMElemType: the kinds of message element the stand-in carries.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, Location, ProfileTips, GroupTips
}
