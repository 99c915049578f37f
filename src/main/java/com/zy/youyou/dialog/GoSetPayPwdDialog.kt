/*
 * Shows a two-button dialog and passes each tap to an OnClick listener set through setOnClick.
 * Neither button closes the dialog here, so closing is left to the listener.
 */
package com.zy.youyou.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zy.youyou.R

class GoSetPayPwdDialog :DialogFragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = View.inflate(context, R.layout.dialog_go_set_paypwd, null)
        // With no listener set, a tap on either button does nothing.
        inflate.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            if(onclick!=null){
                onclick!!.dissmiss()
            }
        }
        inflate.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if(onclick!=null){
                onclick!!.commit()
        }
        }
        return inflate
    }
    /**
     * Stays null until setOnClick is called, and every tap before then is ignored.
     */
    var onclick:OnClick?=null
    fun setOnClick(onClick: OnClick){
        this.onclick=onClick
    }
    interface OnClick{
        fun dissmiss()
        fun commit()
    }
}
