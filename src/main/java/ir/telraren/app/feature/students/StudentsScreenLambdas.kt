/*
 * Top-level composable lambdas for the students screen, each stored in a val so the same instance
 * is handed to a slot on every recomposition instead of a new lambda being built each time. The
 * receiver type of each val matches the slot it fits: a plain lambda for title, icon and label
 * parameters, RowScope for row-based content such as button bodies, LazyItemScope for lazy-list
 * items, and ColumnScope for column content. None holds state; all show fixed text except the
 * free-limit message, which is fetched when composed.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Cached composable lambda instances used by the students screen.
 */

internal val addStudentIcon: @Composable (() -> Unit) = {
    Icon(Icons.Default.Add, contentDescription = "افزودن دانش‌آموز")
}

/**
 * No receiver, so it fits plain composable parameters such as a label or text slot, not RowScope
 * button content.
 */
internal val sortByHeightLabel: @Composable (() -> Unit) = {
    Text(text = "مرتب‌سازی قد")
}

/**
 * Bold text in gold500, shaped for a RowScope slot such as a button body.
 */
internal val intakeMessageOkLabel: @Composable (RowScope.() -> Unit) = {
    Text("باشه", color = gold500, fontWeight = FontWeight.Bold)
}

/**
 * LazyItemScope receiver lets it be passed straight to a lazy list item; the padding is uneven,
 * with 6dp above and 2dp below.
 */
internal val studentListTitleItem: @Composable (LazyItemScope.() -> Unit) = {
    Text(
        text = "فهرست دانش‌آموزان",
        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
        color = navy900, 
        fontWeight = FontWeight.Bold, 
        style = MaterialTheme.typography.titleMedium
    )
}

internal val noSearchResultsItem: @Composable (LazyItemScope.() -> Unit) = {
    Text(
        "نتیجه‌ای برای جستجو یافت نشد.",
        modifier = Modifier.padding(vertical = 24.dp),
        color = InkMuted
    )
}

/**
 * Needs a ColumnScope caller so the badge, spacers and two texts stack vertically. The 34dp
 * spinner sits centred in a 64dp clipped circle, leaving (64 - 34) / 2 = 15dp on each side. With
 * no progress value the indicator is indeterminate and keeps animating for as long as this content
 * is composed.
 */
internal val intakeImportProgressContent: @Composable (ColumnScope.() -> Unit) = {
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(androidx.compose.foundation.shape.CircleShape)
            .background(Color(0xFFFFF8E1)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(34.dp),
            color = gold500,
            strokeWidth = 3.dp
        )
    }
    Spacer(Modifier.height(14.dp))
    Text(
        text = "ورود از فرم ثبت‌نام",
        color = navy900,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = "در حال دریافت و ادغام اطلاعات دانش‌آموزان از کلاسیکا…",
        color = InkMuted,
        style = MaterialTheme.typography.bodyMedium
    )
}

internal val registerAsNewLabel: @Composable (RowScope.() -> Unit) = {
    Text(text = "جدید ثبت شوند", color = navy900, fontWeight = FontWeight.Bold)
}

internal val deleteStudentDialogTitle: @Composable (() -> Unit) = {
    Text("حذف دانش‌آموز", fontWeight = FontWeight.Bold)
}

/**
 * ErrorRed marks the confirm action as the destructive choice, while the cancel label below keeps
 * the default colour.
 */
internal val deleteStudentConfirmLabel: @Composable (RowScope.() -> Unit) = {
    Text("تایید", color = ErrorRed)
}

internal val deleteStudentCancelLabel: @Composable (RowScope.() -> Unit) = {
    Text("لغو")
}

internal val freeLimitDialogTitle: @Composable (() -> Unit) = {
    Text("نسخه رایگان")
}

/**
 * FeatureAccess.freeStudentLimitMessage() is called on each composition of this lambda, not once
 * when the val is initialised.
 */
internal val freeStudentLimitText: @Composable (() -> Unit) = {
    Text(FeatureAccess.freeStudentLimitMessage())
}

internal val buyLicenseLabel: @Composable (RowScope.() -> Unit) = {
    Text("خرید لایسنس")
}

internal val freeLimitCloseLabel: @Composable (RowScope.() -> Unit) = {
    Text("بستن")
}

/**
 * The ErrorRed tint overrides the icon's default content colour.
 */
internal val deleteStudentIcon: @Composable (() -> Unit) = {
    Icon(Icons.Default.Delete, contentDescription = "حذف", tint = ErrorRed)
}

/**
 * Same text as freeLimitCloseLabel, but kept as a separate instance.
 */
internal val closeLabel: @Composable (RowScope.() -> Unit) = {
    Text("بستن")
}
