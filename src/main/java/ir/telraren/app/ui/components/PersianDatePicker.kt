package ir.telraren.app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

private suspend fun maxScrollValue(menuScroll: ScrollState): Int {
    // Suspends until maxValue lies in 1..Int.MAX_VALUE - 1, skipping zero and Int.MAX_VALUE;
    // content that never scrolls never resumes.
    return snapshotFlow { menuScroll.maxValue }
        .first { it in 1..(Int.MAX_VALUE - 1) }
}
