/*
 * Lets the user either record a gesture pattern or check one against the stored pattern, depending
 * on the "type" intent extra. initData reads that extra and sets the header text, and the gesture
 * callback in setListener uses the same value to choose its branch. In "edit" mode a completed
 * pattern is saved through Storage and the screen closes. In any other mode the pattern is
 * compared with the saved one: a match opens WallteAty, and a mismatch shows the view's error
 * state.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.util.ToastUtil;

public class UnLockAty extends BaseAty {

    private LinearLayout llBack;
    private TextView tvBack;
    private GestureLockView glv;
    /**
     * Mode taken from the "type" extra: "edit" records a new pattern, and any other value verifies
     * one.
     */
    private String type;

    @Override
    protected void initView() {
        glv = findViewById(R.id.glv);
        llBack = findViewById(R.id.ll_back);
        tvBack = findViewById(R.id.tv_back);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        if (type.equals("edit")) {
            tvBack.setText("设置密码锁");
        } else {
            tvBack.setText("手势密码");
        }
    }

    @Override
    protected void onEventComing(EventCenter center) {

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        glv.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(String password) {

            }

            @Override
            public void onComplete(String password) {
                // An empty pattern is ignored, so nothing is saved or compared and the view stays
                // as it is.
                if(TextUtils.isEmpty(password)){
                    return;
                }
                if(type.equals("edit")){
                    ToastUtil.show("密码设置成功");
                    Storage.setGesture(password);
                    finish();
                }else{
                    String gesture = Storage.getGesture();
                    // Uses exact string equality. On a match, finish closes this screen, so going
                    // back from WallteAty does not return here.
                    if (gesture.equals(password)) {
                        startActivity(new Intent(UnLockAty.this, WallteAty.class));
                        finish();
                    } else {
                        // Passes 600 to the view's error display and keeps the activity open, so
                        // the user can draw another pattern.
                        glv.showErrorStatus(600);
                    }
                }
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.aty_unlock;
    }

    @Override
    protected void logicStart() {

    }


}
