/*
 * Provides two fixed lazy-list item bodies for the lesson-point export preview pane. Both show
 * Persian text in the secondary text colour: one explains the preview, and the other shows until a
 * date and subject are chosen.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.telraren.app.ui.theme.AppTokens

internal object LessonPointExportPaneLambdas {
    internal val exportPreviewHintItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "پیش‌نمایش خروجی امتیاز درسی. مثبت و منفی جدا هستند و همهٔ جدول‌ها در یک صفحه جا می‌شوند.",
            style = MaterialTheme.typography.bodySmall,
            color = AppTokens.textSecondary
        )
    }

    /**
     * Unlike the hint, this item keeps the default text style and sets only the colour.
     */
    internal val exportPreviewPlaceholderItem: @Composable LazyItemScope.() -> Unit = { Text(
        text = "پس از انتخاب تاریخ و موضوع، پیش‌نمایش جدول اینجا دیده می‌شود.",
        color = AppTokens.textSecondary
    ) }
}
