/*
 * Holds ready-made composable lambdas that the budget screen and its dialogs pass into slot
 * parameters for icons, titles, button contents and lazy-list items. Each lambda only emits UI
 * with fixed text and theme colours and keeps no state. The receiver type shows where each one
 * fits: RowScope for button content, LazyItemScope for list items, ColumnScope for card or column
 * content, and no receiver for icon and title slots. Because they are vals on an object, each
 * lambda is created once and the same instance is reused on every recomposition.
 */
package ir.telraren.app.feature.budget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/** Shared composable lambdas used by the budget screen and its dialogs. */
internal object BudgetScreenLambdas {
    /**
     * This icon has its own content description because no text is drawn beside it, unlike the
     * icons inside the button contents below.
     */
    internal val addBudgetIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Add,
            contentDescription = "افزودن بودجه\u200cبندی",
        )
    }

    /**
     * The icon has no content description, so the Text next to it is the readable label. The 4.dp
     * start padding keeps the label from touching the icon.
     */
    internal val renameSubjectButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Edit,
            contentDescription = null,
            tint = gold500,
        )
        Text(
            "ویرایش نام درس",
            modifier = Modifier.padding(start = 4.dp),
        )
    }

    /**
     * Both icon and label use ErrorRed, the same red as the other delete actions in this object.
     * Keep them in step if that colour changes.
     */
    internal val deleteSubjectButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = null,
            tint = ErrorRed,
        )
        Text(
            "حذف درس",
            modifier = Modifier.padding(start = 4.dp),
            color = ErrorRed,
        )
    }

    /**
     * Passes the plain Modifier and gold500 to SectionTitleBar so the section heading matches the
     * other gold accents.
     */
    internal val itemListTitleItem: @Composable LazyItemScope.() -> Unit = {
        SectionTitleBar("فهرست موارد", Modifier, gold500)
    }

    /**
     * noFilterMatchContent is declared further down, but it is only read when this lambda runs,
     * after the object is fully initialised. Reading it outside the lambda body would pick up the
     * field before it is set.
     */
    internal val noFilterMatchCardItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = noFilterMatchContent,
        )
    }

    internal val noFilterMatchContent: @Composable ColumnScope.() -> Unit = {
        Text(
            "موردی با این فیلتر یافت نشد.",
            modifier = Modifier.padding(20.dp),
            color = Color(0xFF78909C),
        )
    }

    /**
     * Dialog titles take no receiver, while confirm and cancel labels take RowScope. Delete
     * confirmations are tinted ErrorRed and cancels keep the default colour.
     */
    internal val deleteBudgetDialogTitle: @Composable () -> Unit = {
        Text("حذف بودجه\u200cبندی")
    }

    internal val deleteBudgetConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("حذف", color = ErrorRed)
    }

    internal val deleteBudgetCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val renameSubjectDialogTitle: @Composable () -> Unit = {
        Text("ویرایش نام درس")
    }

    internal val renameSubjectSaveLabel: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val renameSubjectCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val deleteSubjectDialogTitle: @Composable () -> Unit = {
        Text("حذف درس")
    }

    internal val deleteSubjectConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("حذف", color = ErrorRed)
    }

    internal val deleteSubjectCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    /**
     * Wraps its content in its own padded Column inside the caller's ColumnScope. The body text is
     * white at 0.92 alpha, so it is only readable on a darker surface provided by the caller.
     */
    internal val budgetGuideContent: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "راهنمای بودجه\u200cبندی سالانه",
                color = gold500,
                fontWeight = FontWeight.Bold,
            )
            // Separates the bold title from the body text.
            Spacer(Modifier.height(8.dp))
            Text(
                "آموزگار گرامی بودجه بندی سالانه صرفا پیشنهادی است و شما می توانید مطابق برنامه آموزشی خود موارد درسی و بودجه بندی آنها را تغییر دهید",
                color = Color.White.copy(alpha = 0.92f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * Stand-alone edit and delete icons carry content descriptions and fixed tints, navy900 and
     * ErrorRed, for icon-only slots.
     */
    internal val editIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Edit,
            contentDescription = "ویرایش",
            tint = navy900,
        )
    }

    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "حذف",
            tint = ErrorRed,
        )
    }

    /**
     * General save and cancel labels for buttons outside the subject dialogs.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val saveLabelAlt: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val cancelLabelAlt: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    /**
     * Has no receiver, so it fits a plain content slot rather than a button row.
     */
    internal val specificDateText: @Composable () -> Unit = {
        Text("تاریخ مشخص")
    }
}
