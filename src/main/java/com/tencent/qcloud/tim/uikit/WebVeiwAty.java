/*
 * Shows either a web page or plain text, both taken from the intent extras "content" and "type",
 * with a back control that closes the screen. onCreate inflates the layout, then initView reads
 * the views and extras, then initData configures the WebView, chooses what to show and installs
 * the clients. initData reads the fields that initView sets, so this order must hold. isWebUrl is
 * the shared check that gates loads, both the first one and each navigation inside the page.
 */
package com.tencent.qcloud.tim.uikit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.BaseActvity;

public class WebVeiwAty extends BaseActvity {

    private WebView webView;
    private TextView tvContent;
    private RelativeLayout rlBack;
    private ProgressBar progressBar;
    /**
     * Both come from the launching intent: type "1" means the content is always treated as a web
     * address, while any other value lets the content itself decide.
     */
    private String url,type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_webview);
        initView();
        initData();
    }

    private void initView() {
        webView =  findViewById(R.id.webview);
        tvContent = findViewById(R.id.tv_content);
        rlBack = findViewById(R.id.photo_view_back);
        progressBar = findViewById(R.id.progressBar);
        url = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
    }

    private void initData() {
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and file access is disabled, and pages are always fetched from the
        // network rather than the cache.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings. setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings. setDisplayZoomControls(true);
        settings. setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        if (type.equals("1")){
            webView.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            if (!url.contains("http")){
                if (url.contains("www")||url.contains("WWW")){
                    webView.loadUrl("https://"+url);
                }else {
                    webView.loadUrl("https://www."+url);
                }
            }else {
                // Text containing "http" is loaded only if it really starts with an http or https
                // scheme; otherwise the web view is shown but stays blank.
                if (isWebUrl(url)){
                    webView.loadUrl(url);
                }
            }
        }else {
            // Text that looks like an address goes to the web view, and everything else is
            // displayed as plain text in tvContent instead.
            if (url.contains("http")||url.contains("www")||url.contains("WWW")||url.contains("HTTP")){
                if (!isWebUrl(url) && (url.contains("www")||url.contains("WWW"))){
                    webView.loadUrl("https://"+url);
                }else if (isWebUrl(url)) {
                    webView.loadUrl(url);
                }
                webView.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
            }else {
                tvContent.setText(url);
                tvContent.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url); //在当前的webview中跳转到新的url
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super. onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super. onPageFinished(view, url);
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Accepts only strings with an http or https scheme, and yields false for null.
     */
    private static boolean isWebUrl(String url) {
        return url != null && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url));
    }
}
