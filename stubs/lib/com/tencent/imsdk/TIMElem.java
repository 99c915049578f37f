// Stand-in for the Tencent IM SDK's TIMElem: one part of a message.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
