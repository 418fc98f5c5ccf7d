/*
 * Provides lazy-list item content for the attendance report screen: a section header and a muted
 * empty-search message.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.InkMuted

internal object AttendanceReportScreenComposables {
    val sectionTitle: @Composable LazyItemScope.() -> Unit = { SectionTitleBar("آمار دانش‌آموزان") } // Title
    /**
     * The LazyItemScope receiver matches the content lambda of a LazyColumn item call.
     */
    val noResultText: @Composable LazyItemScope.() -> Unit =
        { Text("نتیجه‌ای برای جستجو یافت نشد.", color = InkMuted) } // Empty State Text
}
