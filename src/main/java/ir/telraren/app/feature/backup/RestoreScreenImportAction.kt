package ir.telraren.app.feature.backup

import android.content.Context
import android.widget.Toast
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

/** Confirms a finished import to the user, then hands over to the caller. */
internal fun onImported(context: Context, onRestored: () -> Unit) {
    Toast.makeText(context, "ورود دفتر با موفقیت انجام شد", Toast.LENGTH_LONG).show()
    onRestored()
}
