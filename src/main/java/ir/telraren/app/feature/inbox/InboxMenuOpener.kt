/*
 * Opens the app inbox from a menu, then syncs it in the background through a Hilt entry point on
 * the application context.
 */
package ir.telraren.app.feature.inbox

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** خواندن صندوق پیام از منوی اپ — همگام‌سازی در پس‌زمینه. */
fun openAppInboxFromMenu(context: Context, scope: CoroutineScope) {
    val appContext = context.applicationContext
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        InboxMenuEntryPoint::class.java
    )
    entryPoint.appInboxController().openFromMenu()
    scope.launch {
        // Any sync exception is caught here, so it does not propagate into the caller's scope.
        runCatching { entryPoint.appInboxSyncer().syncIfNeeded(true) }
    }
}
