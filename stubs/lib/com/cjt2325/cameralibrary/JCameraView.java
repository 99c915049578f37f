// Stand-in for JCameraView (a camera view): the device's camera can't be had here. Its capture button (labelled
// with the tip) takes the photo from the image file that the setting youyou.camera names, and hands it to the
// listener; without a readable file nothing is taken. Only photos are offered; the left button is "返回".
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    private final ImageView picture;
    private final TextView capture;
    private JCameraListener listener;
    private ClickListener leftClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageView(context);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        capture = button(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = System.getProperty("youyou.camera");
                Bitmap photo = path == null ? null : BitmapFactory.decodeFile(path);
                if (photo != null && listener != null) {
                    listener.captureSuccess(photo);
                }
            }
        });
        TextView back = button(context, Gravity.BOTTOM | Gravity.LEFT);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
    }

    private TextView button(Context context, int gravity) {
        TextView b = new TextView(context);
        b.setPadding(40, 40, 40, 40);
        b.setTextColor(0xFFFFFFFF);
        b.setBackgroundColor(0xFF1AAD19);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return b;
    }

    public void setTip(String tip) {
        capture.setText(tip);
    }

    /** Only photos can be taken here, whatever the features. */
    public void setFeatures(int state) {
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void showPicture(Bitmap bitmap, boolean isVertical) {
        picture.setImageBitmap(bitmap);
    }
}
