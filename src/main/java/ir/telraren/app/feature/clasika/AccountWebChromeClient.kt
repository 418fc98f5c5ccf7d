/*
 * Connects WebView chrome events to Compose state and an activity-result launcher. Page progress
 * sets the shared loading flag and reports whether back navigation is possible. Popup windows are
 * redirected into the main WebView, and closing one steps back in its history. File-chooser
 * requests launch a picker intent. The pending file-path callback sits in a shared MutableState,
 * so other holders of that state, such as AccountWebDisposeEffect, can complete it. Only one
 * callback is held at a time.
 */
package ir.telraren.app.feature.clasika

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

class AccountWebChromeClient internal constructor(
    private val onHistoryChanged: (Boolean) -> Unit,
    private val pageLoading: MutableState<Boolean>,
    private val thisApply: WebView,
    private val fileChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val ctx: Context,
    private val filePathCallback: MutableState<ValueCallback<Array<Uri>>?>,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Loading shows only for progress between the ends: 45 sets true, while both 0 and 100 set
        // false.
        pageLoading.value = newProgress in 1..99
        onHistoryChanged(view?.canGoBack() == true)
    }

    // New windows are loaded into the same WebView.
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // Without a transport there is nothing to attach a new window to, so returning false
        // refuses the popup.
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
        // A helper WebView receives the popup and hands its URL to this WebView.
        val popup = WebView(ctx)
        popup.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(v: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true keeps the helper from loading the page itself, so only the main
                // WebView loads it.
                request?.url?.let { thisApply.loadUrl(it.toString()) }
                return true
            }
        }
        transport.webView = popup
        // Sending the message hands the helper back to WebView, so the popup's first navigation
        // reaches the helper's client.
        resultMsg?.sendToTarget()
        return true
    }

    override fun onCloseWindow(window: WebView?) {
        // The popup's page was loaded into this same WebView, so closing the popup undoes that
        // navigation.
        if (thisApply.canGoBack()) thisApply.goBack()
        onHistoryChanged(thisApply.canGoBack())
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallbackLocal: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // An earlier unanswered chooser is answered with null first, so each callback handed out
        // gets exactly one answer.
        filePathCallback.value?.onReceiveValue(null)
        filePathCallback.value = filePathCallbackLocal
        return try {
            // When the page gives no parameters, a generic picker is used that takes any type and
            // allows multiple files.
            val intent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            fileChooserLauncher.launch(intent)
            true
        } catch (_: ActivityNotFoundException) {
            // If no picker app exists, the callback is cleared and answered with null so the
            // page's file input is not left waiting.
            filePathCallback.value = null
            filePathCallbackLocal?.onReceiveValue(null)
            Toast.makeText(ctx, "برنامهٔ انتخاب فایل یافت نشد.", Toast.LENGTH_SHORT).show()
            false
        } catch (_: Exception) {
            filePathCallback.value = null
            filePathCallbackLocal?.onReceiveValue(null)
            false
        }
    }
}
