/*
 * Holds one RowScope button label, colored navy900, for the report export-format lightbox; it is
 * created once, so every caller gets the same instance.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ir.telraren.app.ui.theme.navy900

@Suppress("ObjectPropertyName")
internal object ReportExportFormatLightboxLambdas {
    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(
            "بستن",
            color = navy900
        )
    }
}
