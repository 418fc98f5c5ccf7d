package ir.telraren.app.feature.schedule

import androidx.compose.runtime.MutableIntState
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Runs the export and posts each clamped progress value to the main thread; a failed export yields null.
internal fun runExport(
    block: ((Int) -> Unit) -> ExportResult,
    scope: CoroutineScope,
    exportProgress: MutableIntState,
): ExportResult? = runCatching {
    // On the main thread the write runs inline; from elsewhere it is queued and may land after the
    // export returns.
    block { progress ->
        scope.launch(Dispatchers.Main.immediate) {
            exportProgress.intValue = progress.coerceIn(0, 100)
        }
    }
}.getOrNull()
