// Stand-in for chrisbanes' PhotoView 2.x (not served for the support library): an ImageView that shows the image;
// pinch and double-tap zoom, gestures of the device's screen, are not reproduced.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
