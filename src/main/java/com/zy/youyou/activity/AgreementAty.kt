/*
 * Shows the registration agreement in a WebView. initData turns on JavaScript, automatic image
 * loading and cache-first loading, and logicStart loads the agreement URL. It also installs a
 * client that keeps followed links inside the view and ties the loading indicator to page start
 * and finish.
 */
package com.zy.youyou.activity

import android.graphics.Bitmap
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.AppConfig

import kotlinx.android.synthetic.main.aty_agreement.*

//注册协议
class AgreementAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.aty_agreement
    }

    override fun logicStart() {
        webView.loadUrl(AppConfig.Agreement)

        webView.webViewClient = object : WebViewClient() {
            // Loading the url here and returning true keeps followed links in this view instead of
            // handing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                webView.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // showLoading here and dismissLoading in onPageFinished run for every page,
                // including links followed inside the view.
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
            }

        }
    }



    override fun initView() {
        tv_back.text = "注册协议"

    }

    override fun initData() {
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale and goes to the
        // network only when no cached copy exists.
        val setting = webView.getSettings()
        setting.setJavaScriptEnabled(true) //支持javascript

        //支持自动加载图片
        setting.setLoadsImagesAutomatically(true)
        //设置缓存模式
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

}
