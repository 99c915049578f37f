// Stand-in for ZoomPreview's ZoomMediaLoader: holds the app's image loader for the preview screens.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private volatile IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /** The loader given to init; the preview screens load their images through it. */
    public IZoomMediaLoader getLoader() {
        if (loader == null) {
            throw new IllegalStateException("ZoomMediaLoader.init was not called");
        }
        return loader;
    }
}
