/*
 * Holds one RowScope button label, colored navy900, for the restore-backup lightbox. The same text
 * in PersianDateRangeFilterLambdas uses InkMuted instead.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ir.telraren.app.ui.theme.navy900

@Suppress("ObjectPropertyName")
internal object RestoreBackupLightboxLambdas {
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            "انصراف",
            color = navy900
        )
    }
}
