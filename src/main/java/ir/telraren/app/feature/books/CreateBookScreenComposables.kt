/*
 * Small composables for the create-book screen: a white back arrow, a grey explanatory text, and
 * navy minus and plus icons that carry accessibility descriptions.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ir.telraren.app.ui.theme.navy900

@Composable
internal fun CreateBookBackIcon() {
    // The content description is null, so screen readers skip this icon.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.White
    )
}

/**
 * Because it extends ColumnScope, it can only be called inside a Column, although it never uses
 * the receiver.
 */
@Composable
internal fun ColumnScope.MockupCardText() {
    Text(
        "برای دفتر چندپایه، برنامه هفتگی براساس پایه هر دانش‌آموز در بخش برنامه هفتگی تعیین می‌شود.",
        color = Color(0xFF546E7A)
    )
}

@Composable
internal fun CreateBookRemoveIcon() {
    // Icons.Default refers to the Filled set, so these icons match the filled back arrow's style.
    Icon(Icons.Default.Remove, contentDescription = "کاهش", tint = navy900)
}

@Composable
internal fun CreateBookAddIcon() {
    Icon(Icons.Default.Add, contentDescription = "افزایش", tint = navy900)
}
