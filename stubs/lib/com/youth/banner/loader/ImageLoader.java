// Stand-in for Banner 1.x's ImageLoader: shows one banner image (path as given to setImages) in a page's view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
