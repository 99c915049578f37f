/*
 * Photo-only capture screen built on JCameraView. initData reads the "types" extra and then either
 * starts capture right away or asks for the camera permission; onRequestPermissionsResult starts
 * capture once that permission is granted. When a shot is taken and the type is "userImg", the
 * bitmap is posted as a sticky BitmapEvent. The screen closes after every capture, and also when
 * the left button is pressed.
 */
package com.zy.youyou.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.zy.youyou.R;
import com.zy.youyou.eventbus.BitmapEvent;

import org.greenrobot.eventbus.EventBus;

public class CameraActivity extends AppCompatActivity {

    @BindView(R.id.jcameraview)
    JCameraView jcameraview;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camear);
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        // Callers must supply the "types" extra, because captureSuccess calls equals on it.
        type = getIntent().getStringExtra("types");
        Log.e("zy", type);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            // Request code 1 is matched in onRequestPermissionsResult so that capture can start
            // with takePhoto.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }


    public void takePhoto() {
        jcameraview.setTip("拍照");//提示
        jcameraview.setFeatures(257);//只能拍照
        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                jcameraview.showPicture(bitmap, false);

                if (type.equals("userImg")) {
                    BitmapEvent event = new BitmapEvent(bitmap);
                    Log.e("JCameraView", "bitmap = " + event.toString());
                    // postSticky makes EventBus keep the latest BitmapEvent, so a subscriber that
                    // registers after this screen has closed still receives it.
                    EventBus.getDefault().postSticky(event);
                }
                // finish runs for every capture, so any type other than "userImg" closes the
                // screen without posting anything.
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // 录制成功
            }

        });
        jcameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // The left button closes the screen without taking a photo or posting an event.
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(CameraActivity.this, "相机权限未打开", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
