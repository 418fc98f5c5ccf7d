/*
 * Supplies the fixed parts of the lesson-points screen, such as titles, icons, dialog texts,
 * labels and list items, as composable lambdas. Each is stored once in an object, so every use
 * passes the same instance. The receiver type decides where each one fits: none for plain slots,
 * RowScope for button content and LazyItemScope for lazy-list items. None reads state or takes
 * arguments.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.errorRed
import ir.telraren.app.ui.theme.navy900

internal object LessonPointsScreenLambdas {
    /**
     * Stacks a bold title (lesson points) over a smaller secondary-colour subtitle that names
     * questions, activity and class ranking, both start-aligned.
     */
    internal val headerTitle: @Composable () -> Unit = { Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "امتیاز درسی",
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "پرسش، فعالیت و رتبه‌بندی کلاسی",
            style = MaterialTheme.typography.labelSmall,
            color = AppTokens.textSecondary
        )
    }
    }

    /**
     * The AutoMirrored arrow flips direction in right-to-left layouts. The second argument is the
     * content description that accessibility services read.
     */
    internal val backIcon: @Composable () -> Unit = { Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        "بازگشت"
    ) }

    internal val addLessonPointIcon: @Composable () -> Unit = { Icon(
        Icons.Default.Add,
        "ثبت امتیاز درسی"
    ) }

    internal val deleteActivityDialogTitle: @Composable () -> Unit = { Text(
        text = "حذف فعالیت؟",
        fontWeight = FontWeight.Bold
    ) }

    /**
     * Warns that the points of this question or activity are removed from the students' rankings.
     */
    internal val deleteActivityDialogText: @Composable () -> Unit = { Text("امتیازهای این پرسش/فعالیت از رتبه‌بندی دانش‌آموزان حذف می‌شود.") }

    /**
     * The confirm label is bold and errorRed, the same colour as the delete icon's tint, while the
     * cancel label keeps default styling.
     */
    internal val deleteActivityConfirmLabel: @Composable RowScope.() -> Unit = { Text(
        text = "حذف",
        color = errorRed,
        fontWeight = FontWeight.Bold
    ) }

    internal val deleteActivityCancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

    /**
     * The empty-state item passes InfoCard text that tells the user to create a question or
     * activity with the + button and give positive or negative points.
     */
    internal val noLessonPointsItem: @Composable LazyItemScope.() -> Unit = { InfoCard(text = "هنوز امتیاز درسی ثبت نشده. با دکمه + یک پرسش یا فعالیت بسازید و به دانش‌آموزان امتیاز مثبت یا منفی بدهید.") }

    internal val editIcon: @Composable () -> Unit = { Icon(
        Icons.Default.Edit,
        "ویرایش",
        tint = navy900
    ) }

    internal val deleteIcon: @Composable () -> Unit = { Icon(
        Icons.Default.Delete,
        "حذف",
        tint = errorRed
    ) }

    internal val closeIcon: @Composable () -> Unit = { Icon(
        Icons.Default.Close,
        "بستن"
    ) }

    /**
     * Emits a bold title and a small note. The note says positive and negative marks stay separate
     * and are never summed, and it explains what "not asked" means.
     */
    internal val studentMarksHeaderItem: @Composable LazyItemScope.() -> Unit = { Text(
        text = "امتیاز دانش‌آموزان",
        color = navy900,
        fontWeight = FontWeight.Bold
    )
        Text(
            text = "مثبت و منفی جدا می‌مانند و با هم جمع نمی‌شوند. «پرسش نشده» یعنی این مورد از این دانش‌آموز پرسیده نشده است.",
            style = MaterialTheme.typography.labelSmall,
            color = AppTokens.textSecondary
        )
    }

    /**
     * Adds 72dp of empty space as a list item.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(72.dp)) }

    /**
     * Small label-style text for the action that clears a mark.
     */
    internal val clearMarkLabel: @Composable RowScope.() -> Unit = { Text(
        text = "پاک کردن",
        style = MaterialTheme.typography.labelSmall
    ) }
}
