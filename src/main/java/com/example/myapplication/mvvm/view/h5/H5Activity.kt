/*
 * Shows a web page in an H5WebView and passes messages between the page and native code in both
 * directions. initView applies the title flag set by injection, then builds and configures the
 * view, loads loadWebUrl and registers an "android" script object. That object can open feedback
 * or login and can answer version queries. Messages from native code to the page, including view
 * model data, all go through callJs, which builds a javascript: call and posts it to the view.
 * goBack and onDestroy unwind history and tear the view down.
 */
package com.example.myapplication.mvvm.view.h5

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.H5ActivityBinding
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.example.myapplication.mvvm.viewmodel.H5ViewModel
import util.ImageSaver
import helper.CoinUnlockHelper
import util.ToastUtil
import util.VideoPlayerHelper
import base.BaseActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.ActivityConfig
import settings.AppSettings

@Route(path = "/web/H5Activity")
class H5Activity : BaseActivity<H5ActivityBinding>() {
    /**
     * Nullable because it is created in initView and cleared in onDestroy; every later use goes
     * through a null check.
     */
    private var webView: H5WebView? = null
    private val viewModel: H5ViewModel by viewModel()
    @JvmField
    @Autowired(name = "load_web_url")
    var loadWebUrl: String = ""

    @JvmField
    @Autowired(name = "has_title")
    var hasTitle: Int = 0

    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setShowTitleBar(false)
    }

    override fun getLayoutId(): Int = R.layout.h5_activity

    /**
     * Finishes when there is no history, or when the current URL equals the starting URL, so
     * landing back on the first page exits; otherwise it steps back one page. If the view is null,
     * nothing happens, not even finish.
     */
    override fun goBack() {

        webView?.apply {
            if (webView?.canGoBack() ?: false) {
                if (webView?.url == loadWebUrl) {
                    finish()
                } else {
                    webView?.goBack()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Blanks the page, drops history and cache, and detaches the view from its parent before
     * destroying it; clearing the reference turns later callJs calls into no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView!!.loadUrl(null)
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()
            webView!!.clearCache(true)
            (webView!!.parent as ViewGroup).removeView(webView)
            webView!!.destroy()
            webView = null
        }
    }

    /**
     * 拼接javascript
     */
    fun callJs(callName: String?, vararg params: String) {
        // Example: callJs("f", "a", "{\"k\":1}") builds javascript:f("a" , {"k":1}), and with no
        // params it builds javascript:f().
        val sb = StringBuilder()
        sb.append("javascript:" + callName)
        if (params.isNullOrEmpty()) {
            sb.append("()")
        } else {
            sb.append("(").append(joinJsArgs(*params)).append(")")
        }
        // Posting queues evaluation on the view's message queue, so this can be called from the
        // script interface methods as well as the UI thread.
        webView?.post {
            // 执行结果不做处理
            webView?.evaluateJavascript(sb.toString()) { }
        }
    }

    /**
     * Each argument is wrapped in double quotes unless it parses as JSON, in which case it goes in
     * raw; arguments are separated by " , ". Example: ("x", "[1]") gives "x" , [1].
     */
    private fun joinJsArgs(vararg args: String): String {
        val mStringBuilder = StringBuilder()
        for ((i, arg) in args.withIndex()) {
            if (!isJsonString(arg)) {
                mStringBuilder.append("\"").append(arg).append("\"")
            } else {
                mStringBuilder.append(arg)
            }
            if (i != args.size - 1) {
                mStringBuilder.append(" , ")
            }
        }
        return mStringBuilder.toString()
    }

    /**
     * Empty input is not JSON. Text starting with "[" must parse as a JSONArray and anything else
     * as a JSONObject, so a bare number such as "5" fails and gets quoted.
     */
    private fun isJsonString(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        try {
            if (str.startsWith("[")) {
                JSONArray(str)
            } else {
                JSONObject(str)
            }
        } catch (e: JSONException) {
            return false
        }
        return true
    }

    /**
     * Saves the rendered view under a millisecond-timestamp .jpg name. A null bitmap shows no
     * toast at all, while any exception shows the failure toast and logs its message.
     */
    fun saveBitmap(view: View) {
        try {
            val bitmap: Bitmap? = VideoPlayerHelper.viewToBitmap(view)
            bitmap?.let {
                ImageSaver.saveBitmap(
                    this,
                    it,
                    System.currentTimeMillis().toString() + ".jpg",
                    true
                )
                ToastUtil.show("保存成功")
            }
        } catch (e: Exception) {
            ToastUtil.show("保存失败")
            LogUtils.e("异常：" + e.message)
        }


    }

    override fun initView() {
        // hasTitle 0, the default, shows the title bar below the status bar on a dark status bar;
        // any other value hides it and makes the status bar transparent.
        if (hasTitle == 0) {
            binding.rlTitle.visibility = View.VISIBLE
            BarUtils.addMarginTopEqualStatusBarHeight(binding.rlTitle)
            BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.color_1B1B1B))
        } else {
            BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.transparent))
            binding.rlTitle.visibility = View.GONE
        }
        webView = H5WebView(this).apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    this@H5Activity,
                    R.color.app_white
                )
            )
        }
        // -1 is MATCH_PARENT, so the web view fills the container both ways.
        binding.webView.addView(webView, FrameLayout.LayoutParams(-1, -1))
        webView?.view?.overScrollMode = View.OVER_SCROLL_NEVER
        webView?.view?.isVerticalScrollBarEnabled = false
        webView?.view?.isHorizontalScrollBarEnabled = false
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.settings?.setLoadWithOverviewMode(true)
        webView?.settings?.setDisplayZoomControls(false)

        webView?.webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same view and reported as handled, so links stay
            // inside the screen.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                //返回true
                return true
            }

            override fun onReceivedSslError(
                webView: WebView,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError
            ) {
                // Cancelling refuses the page whose certificate failed, so that load stops.
                sslErrorHandler.cancel()
            }

            override fun onLoadResource(webView: WebView, s: String) {
                super.onLoadResource(webView, s)
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                bitmap: android.graphics.Bitmap?
            ) {
                super.onPageStarted(view, url, bitmap)
                // Every page start shows the indicator again, including redirects, and each finish
                // hides it.
                showLoading()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoading()
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                // Empty titles are ignored, so the previous title stays shown.
                if (binding.tvTitle != null && ObjectUtils.isNotEmpty(title)) {
                    binding.tvTitle.text = title
                }
            }
        }

        webView?.loadUrl(loadWebUrl)
        binding.ivBack.setOnClickListener {
            goBack()
        }
        // Registered under the name "android", so page scripts reach these methods as
        // android.needFeedback() and so on.
        webView?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun myFeedBack() {
                // 供H5调用，无操作
            }

            @JavascriptInterface
            fun needFeedback() {
                // Logged-in users go to feedback; everyone else goes to login.
                if (AppSettings.isLoggedIn) {
                    CoinUnlockHelper.toFeedback()
                } else {
                    CoinUnlockHelper.toLogin()
                }
            }

            @JavascriptInterface
            fun H5GetVersion() {
                // The reply goes to the page's callH5 function. Its data field holds the version
                // map serialized a second time as a string, e.g.
                // {"apiName":"H5GetVersion","data":"{\"versionCode\":\"1\",...}"}.
                val stringMap: MutableMap<String, String> = HashMap()
                stringMap["versionCode"] = "1"
                stringMap["versionName"] = "1.0.0"
                stringMap["channel"] = "2"
                stringMap["pkgNameA"] = "com.example.mediaapp"
                val map: MutableMap<String, String> = HashMap()
                map["apiName"] = "H5GetVersion"
                map["data"] = GsonUtils.toJson(stringMap)
                callJs("callH5", GsonUtils.toJson(map))
            }

        }, "android")

        // Each emitted value is serialized to JSON and passed to the page's callH5 function, the
        // same route the version reply takes.
        viewModel.getH5Data().observe(this) {
            callJs("callH5", GsonUtils.toJson(it))
        }

    }
}
