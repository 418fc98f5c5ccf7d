package ir.telraren.app.feature.clasika

import android.webkit.CookieManager
import android.webkit.ValueCallback

import android.net.Uri
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// Cancels a pending file chooser and persists cookies when the pane leaves composition.
class AccountWebDisposeEffect(
    private val filePathCallback: MutableState<ValueCallback<Array<Uri>>?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The pending chooser is answered with null before being dropped, otherwise the page keeps
        // waiting.
        filePathCallback.value?.onReceiveValue(null)
        filePathCallback.value = null
        CookieManager.getInstance().flush()
    }
}
