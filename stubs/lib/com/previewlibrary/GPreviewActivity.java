// Stand-in for ZoomPreviewPicture's GPreviewActivity: the full-screen preview screen, showing the layout that
// setContentLayout names (nothing here opens it with images).
package com.previewlibrary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class GPreviewActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
    }

    public abstract int setContentLayout();
}
