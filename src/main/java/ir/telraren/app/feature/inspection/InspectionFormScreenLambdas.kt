/*
 * Defines the white, auto-mirrored back-arrow icon content used by the inspection form.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * As a top-level value, the same lambda instance is reused, and contentDescription gives screen
 * readers a label.
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
}
