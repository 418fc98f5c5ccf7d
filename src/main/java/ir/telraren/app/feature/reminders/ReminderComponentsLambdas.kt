/*
 * Holds two composable lambdas used by the reminder UI: a delete icon tinted ErrorRed and a text
 * label in navy900.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.navy900

/**
 * Kept as one top-level value, so every caller passing it to an icon slot gets the same lambda
 * instance.
 */
internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "حذف",
            tint = ErrorRed
        )
    }
/**
 * The RowScope receiver matches the content slot type of Material3 buttons.
 */
internal val outlinedButtonContent: @Composable RowScope.() -> Unit = {
            Text("بستن", color = navy900)
        }
