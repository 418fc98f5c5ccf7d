/*
 * Shows a full-screen dialog that either asks the user to sign in or, once connected, hosts the
 * account site in a WebView. AccountWebLightbox reads two view models' state and picks the dialog
 * body from the connected flag and the phase. It keeps a reference to the WebView so the top bar
 * and the system back key can walk page history before dismissing. AccountWebViewPane builds and
 * configures the WebView once, reloads it when the url changes, and routes file-chooser results
 * and downloads. The functions at the end decide whether a link opens in another app, loads in the
 * page, or goes to the system DownloadManager with the page's cookies.
 */
package ir.telraren.app.feature.clasika

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Navy900
import java.util.Locale

// Injected into account pages so studio export/download links open in the same WebView.
private const val ACCOUNT_WEBVIEW_BOOTSTRAP_JS = """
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
"""

/**
 * Returns before composing anything while uiState.visible is false. When visible, the dialog turns
 * off back-press and outside-tap dismissal, so closing happens only through the top bar's buttons
 * and the BackHandler below.
 */
@Composable
fun AccountWebLightbox(
    viewModel: AccountWebViewModel = hiltViewModel(),
    connectViewModel: ClasikaConnectViewModel = hiltViewModel(),
) {
    // Both states are collected with lifecycle awareness, so collection pauses while the host
    // lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val connectUiState by connectViewModel.uiState.collectAsStateWithLifecycle()
    if (!uiState.visible) return

    // Keyed on visible, so this runs each time the lightbox is shown. Login metadata is requested
    // only when the user is not yet connected, which is when the login panel below needs it.
    LaunchedEffect(uiState.visible) {
        if (uiState.visible && !uiState.connected) {
            connectViewModel.ensureLoginMetaLoaded()
        }
    }

    // usePlatformDefaultWidth = false lets the Surface fill the whole screen instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = { viewModel.dismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = androidx.compose.ui.graphics.Color.White) {
            Column(Modifier.fillMaxSize()) {
                // Stays null until AccountWebViewPane reports its WebView through onWebViewReady.
                // Until then, back dismisses the dialog and refresh does nothing.
                var webViewRef by remember { mutableStateOf<WebView?>(null) }
                var canGoBack by remember { mutableStateOf(false) }
                // This when is an expression with no else, so it must name every phase; a new
                // AccountWebPhase value needs a title here before this compiles.
                val title = when (uiState.phase) {
                    AccountWebPhase.WEB -> "حساب کاربری کلاسیکا"
                    AccountWebPhase.LOADING_HANDOFF -> "در حال ورود…"
                    AccountWebPhase.CONNECT -> "ورود به حساب کلاسیکا"
                    AccountWebPhase.ERROR -> "خطا در ورود"
                }

                // Back and refresh are shown only in the WEB phase; close is always shown and
                // always dismisses.
                AccountWebTopBar(
                    title = title,
                    showNav = uiState.phase == AccountWebPhase.WEB,
                    canGoBack = canGoBack,
                    onBack = {
                        val wv = webViewRef
                        if (wv != null && wv.canGoBack()) {
                            wv.goBack()
                            // Re-reads history after stepping back so the back icon's tint tracks
                            // whether further steps remain.
                            canGoBack = wv.canGoBack()
                        } else {
                            viewModel.dismiss()
                        }
                    },
                    onRefresh = { webViewRef?.reload() },
                    onClose = viewModel::dismiss,
                )

                // Back walks the web history first and closes the lightbox once it is exhausted.
                BackHandler(enabled = uiState.visible) {
                    val wv = webViewRef
                    // Page history is walked only in the WEB phase with a live WebView; in every
                    // other case back dismisses the lightbox.
                    if (uiState.phase == AccountWebPhase.WEB && wv != null && wv.canGoBack()) {
                        wv.goBack()
                        canGoBack = wv.canGoBack()
                    } else {
                        viewModel.dismiss()
                    }
                }

                when {
                    // Branch order matters. Not connected wins over every phase, so the login
                    // panel shows even during LOADING_HANDOFF. The loading flag wins over WEB, so
                    // a WEB phase with loading true shows the spinner.
                    !uiState.connected -> {
                        Column(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .fillMaxWidth()
                                    .verticalScroll(rememberScrollState())
                                    .padding(horizontal = 20.dp, vertical = 12.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The error line appears only when the message is non-blank; a null or
                            // empty message shows nothing above the panel.
                            uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { err ->
                                Text(
                                    err,
                                    color = AppTokens.error,
                                    style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                                    textAlign = TextAlign.Center,
                                )
                            }
                            // Logout is hidden here, and the panel's refresh action asks the
                            // account view model for a new handoff rather than refreshing the
                            // connect state.
                            ClasikaAccountLoginPanel(
                                state = connectUiState,
                                showLogout = false,
                                onLoginModeChange = connectViewModel::setLoginMode,
                                onEmailChange = connectViewModel::onEmailChange,
                                onPasswordChange = connectViewModel::onPasswordChange,
                                onPhoneChange = connectViewModel::onPhoneChange,
                                onOtpChange = connectViewModel::onOtpChange,
                                onSubmit = connectViewModel::login,
                                onResendSms = connectViewModel::resendSms,
                                onLogout = connectViewModel::logout,
                                onRefresh = viewModel::requestHandoff,
                            )
                        }
                    }
                    // Covers the handoff phase and any phase with loading set, as long as the user
                    // is connected.
                    uiState.phase == AccountWebPhase.LOADING_HANDOFF || uiState.loading -> {
                        Box(
                            Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(color = AppTokens.primary)
                                Text(
                                    "در حال آماده\u200cسازی حساب کاربری…",
                                    modifier = Modifier.padding(top = 16.dp),
                                    color = AppTokens.textSecondary,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                    // The isNullOrBlank check already guarantees a non-empty url; the ?: "" below
                    // only satisfies the nullable type.
                    uiState.phase == AccountWebPhase.WEB && !uiState.url.isNullOrBlank() -> {
                        AccountWebViewPane(
                            url = uiState.url ?: "",
                            modifier = Modifier.weight(1f),
                            onWebViewReady = { webViewRef = it },
                            onHistoryChanged = { canGoBack = it },
                        )
                    }
                    // Falls back to a default message when errorMessage is null. Retry requests
                    // the handoff again.
                    uiState.phase == AccountWebPhase.ERROR -> {
                        Box(
                            Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(24.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    uiState.errorMessage ?: "بارگذاری حساب کاربری ممکن نشد.",
                                    color = AppTokens.error,
                                    style = MaterialTheme.typography.bodyMedium,
                                    textAlign = TextAlign.Center,
                                )
                                NavySecondaryButton(
                                    "تلاش دوباره",
                                    onClick = viewModel::requestHandoff,
                                    modifier = Modifier.padding(top = 16.dp),
                                )
                            }
                        }
                    }
                    else -> {
                        // Reached, for example, in the WEB phase with a null or blank url; it
                        // shows only a spinner.
                        Box(
                            Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(color = AppTokens.primary)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the navy header bar. The back arrow stays clickable even when the page has no history; it
 * is only dimmed, and onBack then closes the lightbox. Without the leading icon, the title gets
 * 12dp start padding to keep it off the edge.
 */
@Composable
private fun AccountWebTopBar(
    title: String,
    showNav: Boolean,
    canGoBack: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Navy900)
                .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showNav) {
            IconButton(onClick = onBack) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "بازگشت",
                    tint = if (canGoBack) AppTokens.accent else Color.White.copy(alpha = 0.7f),
                )
            }
        }
        Text(
            title,
            modifier = Modifier.weight(1f).padding(start = if (showNav) 0.dp else 12.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        if (showNav) {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        }
        IconButton(onClick = onClose) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }
}

/**
 * Hosts one WebView for the lifetime of this composable. The factory configures and loads it once;
 * later recompositions go through update, which reloads only when the url differs from the last
 * one loaded.
 */
@Composable
private fun AccountWebViewPane(
    url: String,
    modifier: Modifier = Modifier,
    onWebViewReady: (WebView) -> Unit = {},
    onHistoryChanged: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    // Recreated as true whenever url changes, and passed to both clients so they can turn the
    // overlay spinner on or off.
    val pageLoading = remember(url) { mutableStateOf(true) }
    // Not keyed, so it survives url changes and records the last url loaded. Example: the factory
    // loads A. When url becomes B, update sees A != B, stores B, shows the spinner and loads B;
    // further recompositions with B do nothing.
    val requestedUrl = remember { mutableStateOf(url) }
    // Holds the page's pending file-chooser callback between the chrome client opening a picker
    // and the launcher result arriving.
    val fileCallbackState = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }

    // Clears the stored callback before answering, so each callback is answered once. parseResult
    // yields null on a cancelled or failed pick, and that null is passed on to tell the page no
    // file was chosen.
    val fileChooserLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = fileCallbackState.value
            fileCallbackState.value = null
            val uriArray =
                WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            callback?.onReceiveValue(uriArray)
        }

    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                WebView(ctx).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    // Cookies, including third-party ones, are accepted so the session set by
                    // account pages persists; enqueueAccountDownload later reads these cookies for
                    // download requests.
                    CookieManager.getInstance().setAcceptCookie(true)
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    isNestedScrollingEnabled = true
                    overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                    // Keep the enclosing layout from stealing the page's scroll gestures.
                    setOnTouchListener { v, _ ->
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                        // Returning false leaves the touch for the WebView itself; the listener
                        // only stops the parent from intercepting it.
                        false
                    }
                    // JavaScript and DOM storage are needed by the account pages. Universal and
                    // file-URL access from file pages stays off while plain file and content
                    // access stay on.
                    settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        javaScriptCanOpenWindowsAutomatically = true
                        setSupportMultipleWindows(true)
                        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        cacheMode = WebSettings.LOAD_DEFAULT
                        // Appends an app token to the WebView's default user agent instead of
                        // replacing it.
                        userAgentString = userAgentString + " ClasikaApp/1.0"
                        useWideViewPort = true
                        loadWithOverviewMode = true
                        builtInZoomControls = true
                        displayZoomControls = false
                        setSupportZoom(true)
                        // Pins text zoom at 100 percent.
                        textZoom = 100
                        allowFileAccess = true
                        allowContentAccess = true
                        mediaPlaybackRequiresUserGesture = false
                        loadsImagesAutomatically = true
                        allowUniversalAccessFromFileURLs = false
                        allowFileAccessFromFileURLs = false
                    }
                    // Hands page-initiated downloads, with the server's content-disposition and
                    // mime type, to the DownloadManager path below.
                    setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, _ ->
                        enqueueAccountDownload(
                            context = ctx,
                            url = downloadUrl,
                            userAgent = userAgent,
                            contentDisposition = contentDisposition,
                            mimeType = mimetype,
                        )
                    }
                    // The chrome client gets the launcher and callback state so it can run file
                    // choosers, plus the history and loading callbacks.
                    webChromeClient =
                        AccountWebChromeClient(onHistoryChanged, pageLoading, this, fileChooserLauncher, ctx, fileCallbackState)
                    webViewClient = AccountWebNavigationClient(ctx, onHistoryChanged, pageLoading)
                    // Reports the WebView to the parent before the first load, so back and refresh
                    // work as soon as the page starts.
                    onWebViewReady(this)
                    loadUrl(url)
                }
            },
            update = { webView ->
                onWebViewReady(webView)
                onHistoryChanged(webView.canGoBack())
                if (requestedUrl.value != url && url.isNotBlank()) {
                    requestedUrl.value = url
                    pageLoading.value = true
                    webView.loadUrl(url)
                }
            },
        )
        // Overlays a spinner on the page while pageLoading is true.
        if (pageLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppTokens.primary,
            )
        }
    }
    // Keyed on url, so the effect restarts, and its disposal runs, whenever the url changes or the
    // pane leaves composition.
    DisposableEffect(url) { AccountWebDisposeEffect(fileCallbackState) }
}

/**
 * Returns true when it has dealt with the URI itself (another app or a download) and false when a
 * plain http(s) page should load in the WebView.
 */
internal fun handleAccountNavigation(context: Context, view: WebView?, uri: Uri): Boolean {
    // The scheme is lowercased with Locale.US so "HTTPS" matches. A URI with no scheme has a null
    // scheme and falls to the else branch.
    when (uri.scheme?.lowercase(Locale.US)) {
        "mailto", "tel", "sms", "whatsapp" -> {
            // Failures such as no app for the intent are swallowed, yet true is still returned, so
            // the WebView never tries to load these schemes.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (_: Exception) {}
            return true
        }
        "http", "https" -> {
            val urlStr = uri.toString()
            if (isAccountDownloadUrl(urlStr)) {
                // Reuses the WebView's user agent so the download request identifies itself like
                // the page did; it is null when no view is given.
                val ua = view?.settings?.userAgentString
                enqueueAccountDownload(
                    context = context,
                    url = urlStr,
                    userAgent = ua,
                    contentDisposition = null,
                    mimeType = guessMimeForAccountUrl(urlStr),
                )
                return true
            }
            return false
        }
        else -> {
            // Every other scheme is offered to an external app and reported as handled.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (_: Exception) {}
            return true
        }
    }
}

/**
 * Case-insensitive. Requires game-builder.php in the URL; "action=export" also matches export_word
 * and other export actions, e.g. action=export_pdf returns true.
 */
private fun isAccountDownloadUrl(url: String): Boolean {
    val lower = url.lowercase(Locale.US)
    if (!lower.contains("game-builder.php")) return false
    return lower.contains("action=export_word") ||
        lower.contains("action=download") ||
        lower.contains("action=export")
}

/**
 * Checks run in order. export_word matches anywhere in the URL, action=download maps to HTML, and
 * any other export falls back to a generic binary type.
 */
private fun guessMimeForAccountUrl(url: String): String {
    val lower = url.lowercase(Locale.US)
    return when {
        lower.contains("export_word") -> "application/msword"
        lower.contains("action=download") -> "text/html"
        else -> "application/octet-stream"
    }
}

/**
 * Queues a system download for url with the WebView's cookies, showing a toast on start. On any
 * failure it tries to open the url in another app, and shows an error toast only if that also
 * fails.
 */
private fun enqueueAccountDownload(
    context: Context,
    url: String?,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
) {
    // Blank urls, blob: urls and about:blank are rejected with a toast before anything is queued.
    if (url.isNullOrBlank() || url.startsWith("blob:", ignoreCase = true) || url == "about:blank") {
        Toast.makeText(context, "لینک دانلود معتبر نیست.", Toast.LENGTH_SHORT).show()
        return
    }
    try {
        // Derives a name from the URL, content-disposition and mime type; the fallbacks below
        // apply only when that name is blank.
        var filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        if (filename.isBlank()) {
            filename =
                when {
                    url.contains("export_word", ignoreCase = true) -> "clasika-studio.doc"
                    url.contains("action=download", ignoreCase = true) -> "clasika-studio.html"
                    else -> "clasika-download.bin"
                }
        }
        val request =
            DownloadManager.Request(Uri.parse(url)).apply {
                // A missing or blank mime type becomes application/octet-stream.
                setMimeType(mimeType?.takeIf { it.isNotBlank() } ?: "application/octet-stream")
                addRequestHeader("User-Agent", userAgent ?: "ClasikaApp/1.0")
                // Attaches the session cookies stored for this url so the download is fetched as
                // the signed-in user; a null or blank cookie string adds no header.
                CookieManager.getInstance().getCookie(url)?.let { cookie ->
                    if (cookie.isNotBlank()) addRequestHeader("Cookie", cookie)
                }
                setDescription("دانلود از حساب کلاسیکا")
                setTitle(filename)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Saves into the public Downloads folder under the chosen filename; the
                // notification stays visible after completion.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
            }
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
        Toast.makeText(context, "دانلود شروع شد — پوشه Downloads", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Reached when building or enqueuing the request throws. The url is handed to another app,
        // and the toast shows the original exception's message only if that hand-off also fails.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(
                context,
                "دانلود ممکن نشد: ${e.message ?: "خطای ناشناخته"}",
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
