/*
 * Holds the class inspection list screen's fixed composable pieces as values: its header, the add
 * and delete icons, and the cancel and delete button labels.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.ErrorRed

internal object InspectionScreenLambdas {
    /**
     * The info text tells users how to create inspections and how to open or delete them from the
     * list.
     */
    val appTopHeader: @Composable () -> Unit = {
        AppTopHeader(
            title = "بازرسی کلاس",
            secondLine = "سوابق بازرسی و ارزیابی",
            infoText = "بازرسی کلاس برای ثبت ارزیابی بازرس، آمار کلاس، چک‌لیست و بازخورد است. بازرسی جدید بسازید و پس از تکمیل، سوابق را از همین فهرست باز کنید یا در صورت نیاز حذف کنید."
        )
    }

    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "شروع بازرسی جدید")
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, "حذف", tint = ErrorRed)
    }

    /**
     * The RowScope receiver matches button content slots, so these labels can be passed straight
     * in.
     */
    val cancelText: @Composable RowScope.() -> Unit = { Text("انصراف") }

    /**
     * Drawn in the same red as the delete icon, marking the action as destructive.
     */
    val deleteText: @Composable RowScope.() -> Unit = {
        Text("حذف", color = ErrorRed)
    }
}
