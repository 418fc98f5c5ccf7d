/*
 * Holds the fixed Compose slot contents for the objectives screen's subject and objective lists,
 * their delete confirmations and their edit dialogs. Each is a lambda stored in one object, so it
 * is created once and the same instance is passed every time a caller uses it. Icon lambdas take
 * no receiver and fit icon slots. Labels with a RowScope receiver fit Material button content
 * slots, and the LazyItemScope one is an item in a lazy list. Subject and objective entries are
 * separate values even where their content matches.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900

object ObjectivesScreenLambdas {
    internal val addSubjectIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "افزودن درس")
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services announce
     * no label for it.
     */
    internal val editSubjectIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, contentDescription = null, tint = Navy900)
    }

    /**
     * This color literal is repeated in both delete icons and both delete confirm labels, so
     * changing the shade means changing all four.
     */
    internal val deleteSubjectIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = null, tint = Color(0xFFC62828))
    }

    /**
     * The trailing character is part of the label text, not a separate icon.
     */
    internal val objectivesLinkLabel: @Composable RowScope.() -> Unit = {
        Text("اهداف ›", color = Gold500, fontWeight = FontWeight.Bold)
    }

    internal val deleteSubjectDialogTitle: @Composable () -> Unit = {
        Text("حذف درس")
    }

    internal val deleteSubjectConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("حذف", color = Color(0xFFC62828))
    }

    internal val deleteSubjectCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val subjectDialogSaveLabel: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val subjectDialogCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val addObjectiveIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "افزودن")
    }

    /**
     * Shown as a lazy-list item when a subject has no objectives, and its text tells the user to
     * add one with the + button.
     */
    internal val noObjectivesItem: @Composable LazyItemScope.() -> Unit = {
        Text("هنوز هدفی برای این درس ثبت نشده. با دکمه + هدف اضافه کنید.",
            color = Color(0xFF5C6B7A))
    }

    internal val editObjectiveIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, contentDescription = null, tint = Navy900)
    }

    internal val deleteObjectiveIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = null, tint = Color(0xFFC62828))
    }

    internal val deleteObjectiveDialogTitle: @Composable () -> Unit = {
        Text("حذف هدف")
    }

    /**
     * Uses the same color literal as deleteObjectiveIcon, so the confirm action matches the icon.
     */
    internal val deleteObjectiveConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("حذف", color = Color(0xFFC62828))
    }

    internal val deleteObjectiveCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val objectiveDialogSaveLabel: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val objectiveDialogCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }
}
