// Stand-in for ZoomPreview's IZoomMediaLoader: what the app's image loader does for the preview.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    /** Loads the image at path into imageView, then reports to target. */
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget target);

    /** Loads the GIF at path into imageView, then reports to target. */
    void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget target);

    /** Stops the loads started for this fragment. */
    void onStop(Fragment context);

    /** Frees the loader's memory cache. */
    void clearMemory(Context c);
}
