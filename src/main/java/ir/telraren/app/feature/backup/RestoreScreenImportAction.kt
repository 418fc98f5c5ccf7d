package ir.telraren.app.feature.backup

import android.content.Context
import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * Forwards to the restore screen's import-finished handler with the captured context and callback.
 */
internal class RestoreScreenImportAction(
    private val context: Context,
    private val onRestored: () -> Unit
) : Function0<Unit> {
    /**
     * Makes the same call as RestoreScreenImportRetryAction.
     */
    override fun invoke() = onImported(context, onRestored)
}
