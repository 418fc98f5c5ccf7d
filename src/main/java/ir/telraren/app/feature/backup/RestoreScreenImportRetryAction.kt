/*
 * Runs the same finished-import step as RestoreScreenImportAction: it shows a long toast in the
 * captured context, then calls onRestored.
 */
package ir.telraren.app.feature.backup

import android.content.Context
import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class RestoreScreenImportRetryAction(
    private val context: Context,
    private val onRestored: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onImported(context, onRestored)
}
