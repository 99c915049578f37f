/*
 * Activity that, when created, builds a pull-to-refresh layout with a classic header and a text
 * field whose input is masked as a password. It also holds an OnClick callback that callers
 * register through setOnClick; no code in this class ever invokes that callback.
 */
package com.zy.youyou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class A extends AppCompatActivity {

    public OnClick onClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SmartRefreshLayout refreshLayout=new SmartRefreshLayout(this);
        ClassicsHeader header=new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        EditText et=new EditText(this);
        // Combining TYPE_CLASS_TEXT with the password variation is what masks the characters,
        // because a variation only takes effect together with an input class.
        et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        for (int i = 0; i < 5; i++) {

        }

    }

    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }


    /**
     * Callback with two actions, one to dismiss and one to commit; the instance passed to
     * setOnClick is kept in the public onClick field.
     */
    public interface OnClick{
        void dissmiss();
        void commit();
    }
}
