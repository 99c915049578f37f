// Stand-in for Transferee, an image viewer that the MVP base screen creates and nothing opens.
package com.hitomi.tilibrary.transfer;

import android.content.Context;

public class Transferee {
    public static Transferee getDefault(Context context) {
        return new Transferee();
    }
}
