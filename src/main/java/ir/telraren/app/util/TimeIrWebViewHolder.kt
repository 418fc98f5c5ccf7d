package ir.telraren.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps one time.ir calendar WebView for the whole app, so the page is loaded once (warmUp from
 * the dashboard) and shown instantly when the calendar lightbox opens. Must be used on the main
 * thread. Load listeners receive true while a page is loading.
 */
@Singleton
class TimeIrWebViewHolder @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var webView: WebView? = null
    private var pageLoaded = false
    private val loadListeners = mutableListOf<(Boolean) -> Unit>()

    fun warmUp() {
        obtain()
    }

    fun isPageLoaded(): Boolean = pageLoaded

    fun addLoadListener(listener: (Boolean) -> Unit) {
        loadListeners.add(listener)
    }

    fun removeLoadListener(listener: (Boolean) -> Unit) {
        loadListeners.remove(listener)
    }

    fun reload() {
        obtain().reload()
    }

    /** The shared WebView, taken out of any previous parent so it can be attached again. */
    fun acquire(): WebView = obtain().also { (it.parent as? ViewGroup)?.removeView(it) }

    /** Called when the lightbox releases the view; the WebView and its page are kept for reuse. */
    fun detach(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun obtain(): WebView = webView ?: WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = setLoaded(false)
            override fun onPageFinished(view: WebView?, url: String?) = setLoaded(true)
        }
        loadUrl(TIME_IR_URL)
    }.also { webView = it }

    private fun setLoaded(loaded: Boolean) {
        pageLoaded = loaded
        loadListeners.toList().forEach { it(!loaded) }
    }

    private companion object {
        const val TIME_IR_URL = "https://www.time.ir/"
    }
}
