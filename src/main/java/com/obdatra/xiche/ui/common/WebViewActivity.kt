/*
 * Loads one of two fixed web pages in a WebView, chosen by the int type extra from the launching
 * intent. initView reads type, configures the WebView settings and loads the chosen URL. It then
 * sets the activity title from getTopBarTitle, whose result depends on type having been read
 * first.
 */
package com.obdatra.xiche.ui.common

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.jess.arms.base.BaseViewActivity
import com.obdatra.xiche.R

class WebViewActivity : BaseViewActivity(){
//    用户
    var userAgreement:String ="https://static.app.example/UserAgreement.html"
//    隐私
    var privacyPolicy:String = "https://static.app.example/UserPrivacy.html"
    /**
     * This stays null until initView reads the extra; 0 selects the agreement page, and any other
     * value selects the privacy policy page.
     */
    var type : Int?=null
    override fun getContentViewId(): Int {
        return R.layout.activity_web_view
    }

    override fun getTopBarTitle(): String {
        // While type is still null, neither branch matches and the title is empty.
        if(type == 0){
            return "用戶协议"
        }else if(1 == type){
            return "隐私政策"
        }
        return ""
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type",0)
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.setAppCacheEnabled(false);
        //①支持javascript
        webSettings.javaScriptEnabled = true;
        // 支持 viewport 宽度
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置 setSupportZoom 为true 的时候 build-in zoom mechanism(内建缩放机制)才有效
        webSettings.setSupportZoom(true);
        //使用内置的缩放机制
        webSettings.builtInZoomControls = true;

        //设置这个属性，用来隐藏掉那2个放大缩小按钮。(前提是webSettings.setBuiltInZoomControls(true);)
        webSettings.setDisplayZoomControls(false);

        //不使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE;

        //设置此属性,可在webview中访问android本地文件。
        webSettings.allowFileAccess = true;
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        webSettings.loadsImagesAutomatically = true;
        webSettings.defaultTextEncodingName = "utf-8";

        if(type==0){
            findViewById<WebView>(R.id.webView).loadUrl(userAgreement)
        }else{
            findViewById<WebView>(R.id.webView).loadUrl(privacyPolicy)
        }

        // This is repeated here because type is only known at this point, so the title matches the
        // page just loaded.
        this.setTitle(getTopBarTitle())
    }
}
