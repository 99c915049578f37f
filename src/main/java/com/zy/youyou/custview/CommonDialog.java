/*
 * Dialog whose content is a layout inflated by its Builder. The Builder collects the options,
 * inflates the view in setView and builds the dialog in create; since the view already exists,
 * getView, setText and setOnClickListener work before and after create. Size, gravity and
 * animation are read only when the dialog is built, while setCancelable is also passed on to a
 * dialog that already exists.
 */
package com.zy.youyou.custview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Dialog over a layout, made with Builder. The Builder inflates the layout in setView, so its views
 * can be found and given listeners and texts both before and after create().
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so a dialog can only come from Builder.create, which calls this once per Builder;
     * options set on the Builder after that have no effect here.
     */
    private CommonDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView, since Android refuses to change window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view inflated by setView; setView has to be called before create, or there is
        // nothing to show.
        setContentView(builder.view);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and zero decor padding let the layout's own shape show, and
            // let a full-width dialog reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = builder.gravity;
            lp.width = builder.fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (builder.animation) {
                // A bottom dialog slides like the soft keyboard; any other gravity, center
                // included, uses the standard dialog animation.
                lp.windowAnimations = builder.gravity == Gravity.BOTTOM
                        ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog;
            }
            // The changed attributes only take effect once they are handed back to the window.
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean fullWidth;
        private int gravity = Gravity.CENTER;
        private boolean animation;
        private boolean cancelable = true;
        /**
         * Cached by create and read by setCancelable and dismiss; null until create is called.
         */
        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        public Builder fromBottom() {
            gravity = Gravity.BOTTOM;
            return this;
        }

        public Builder center() {
            gravity = Gravity.CENTER;
            return this;
        }

        public Builder loadAniamtion() {
            animation = true;
            return this;
        }

        /**
         * Inflating with a null parent drops the root's layout_width and layout_height; the window
         * settings in the constructor set the size instead.
         */
        public Builder setView(@LayoutRes int layoutId) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * Passes the value on at once when the dialog already exists, so cancelability can change
         * while it is showing.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        /**
         * An id that is not in the layout is skipped quietly, so a wrong id gives no error and no
         * listener.
         */
        public Builder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            View v = getView(viewId);
            if (v != null) {
                v.setOnClickListener(listener);
            }
            return this;
        }

        public Builder setText(@IdRes int viewId, CharSequence text) {
            View v = getView(viewId);
            // Button extends TextView, so buttons work here too; any other kind of view is left
            // unchanged.
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
            return this;
        }

        // the same dialog on every call
        public CommonDialog create() {
            if (dialog == null) {
                dialog = new CommonDialog(this);
            }
            return dialog;
        }

        /**
         * Does nothing before create or when the dialog is hidden, so it can be called at any
         * time.
         */
        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int viewId) {
            // The cast is unchecked: asking for the wrong type fails with a ClassCastException in
            // the caller. It returns null when setView was never called or the id is not found.
            return view == null ? null : (T) view.findViewById(viewId);
        }
    }
}
