// Stand-in for the Tencent IM SDK's TIMCustomElem: an app-defined part of a message (bytes, here UTF-8 JSON).
package com.tencent.imsdk;

import java.nio.charset.Charset;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TIMCustomElem{data=" + new String(data, Charset.forName("UTF-8")) + "}";
    }
}
