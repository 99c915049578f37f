/*
 * Shows a hint dialog with cancel and confirm buttons. Each tap first calls the matching OnClick
 * method and then closes the dialog, so the listener runs while the dialog is still attached.
 */
package com.zy.youyou.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zy.youyou.R

class HintContentDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.fgm_hint_dialog, null)
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            // The dismiss call sits inside the null check, so without a listener the tap is
            // ignored and the dialog stays open.
            if(onClick!=null){
                onClick?.dissmiss()
                dismiss()
        }
        }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if(onClick!=null){
                onClick?.commit()
                dismiss()
        }
        }
        return view
    }

    interface OnClick {
        fun dissmiss()
        fun commit()
    }
    /**
     * Set through setonClick; it stays null until then.
     */
    var onClick: OnClick?=null
    fun setonClick( onClick: OnClick){
        this.onClick=onClick
    }
}
