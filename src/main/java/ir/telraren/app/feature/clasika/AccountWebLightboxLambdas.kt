/*
 * Holds two ready-made composable icon lambdas, refresh and close, tinted with the app accent
 * token for slot parameters.
 */
package ir.telraren.app.feature.clasika

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import ir.telraren.app.ui.theme.AppTokens

/**
 * Declared as a value, not a function, so this lambda can be passed straight to any composable
 * slot.
 */
val reloadIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "بارگذاری دوباره",
        tint = AppTokens.accent
    )
}

/**
 * Same pattern as the reload icon.
 */
val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "بستن",
        tint = AppTokens.accent
    )
}
