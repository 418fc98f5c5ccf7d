/*
 * Routes WebView navigations through handleAccountNavigation, whose Boolean result decides whether
 * WebView loads the URL itself. Both shouldOverrideUrlLoading overloads lead there, and the String
 * form serves older platform versions that still call it. When each page finishes, the client
 * reports back-history availability and injects a script.
 */
package ir.telraren.app.feature.clasika

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

class AccountWebNavigationClient internal constructor(
    private val ctx: Context,
    private val onHistoryChanged: (Boolean) -> Unit,
    private val pageLoading: MutableState<Boolean>,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        return handleAccountNavigation(ctx, view, uri)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, requestUrl: String?): Boolean {
        // A null or blank URL returns false, which leaves the load to WebView instead of parsing
        // it.
        if (requestUrl.isNullOrBlank()) return false
        return handleAccountNavigation(ctx, view, Uri.parse(requestUrl))
    }

    // Marks the page as shown in the app and makes studio export/download links open in place.
    override fun onPageFinished(view: WebView?, finishedUrl: String?) {
        // Clearing the flag here too makes sure it ends false once the page finishes.
        pageLoading.value = false
        onHistoryChanged(view?.canGoBack() == true)
        // The window flag binds the capturing click listener once per document. For
        // game-builder.php links, the listener removes target so they stay in this WebView, and
        // export_word or download actions are forced to navigate in place.
        view?.evaluateJavascript(
            """
(function(){
  try {
    document.documentElement.classList.add('clasika-app-webview');
    if (window.__clasikaAppWebBound) return;
    window.__clasikaAppWebBound = true;
    document.addEventListener('click', function(e) {
      var a = e.target && e.target.closest ? e.target.closest('a') : null;
      if (!a) return;
      var href = a.getAttribute('href') || '';
      if (!href || href === '#') return;
      var isStudioApi = href.indexOf('game-builder.php') !== -1;
      if (!isStudioApi) return;
      a.removeAttribute('target');
      var lower = href.toLowerCase();
      if (lower.indexOf('action=export_word') !== -1 || lower.indexOf('action=download') !== -1) {
        e.preventDefault();
        e.stopPropagation();
        window.location.href = href;
      }
    }, true);
  } catch (err) {}
})();
""",
            null,
        )
    }
}
