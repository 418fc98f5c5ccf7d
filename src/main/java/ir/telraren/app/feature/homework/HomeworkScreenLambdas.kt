/*
 * Holds fixed composable slot lambdas for the homework screen. Button labels take a RowScope
 * receiver, list items take a LazyItemScope receiver, and dialog titles, dialog bodies, icons and
 * empty states are plain composables. Because each one is a val on an object, every caller gets
 * the same lambda instance instead of building a new one where it is used. None of them reads
 * state or takes parameters, so they can be passed anywhere their receiver type fits, in any
 * order. The only nesting is noHomeworkCardItem, which draws noHomeworkCardContent inside a
 * bordered card.
 */
package ir.telraren.app.feature.homework

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted

// Shared composable lambdas used by the homework screen.
internal object HomeworkScreenLambdas {
    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so this can be passed
     * directly as a button's content; with no color given, the text uses the default content
     * color.
     */
    internal val exportImageLabel: @Composable RowScope.() -> Unit = {
        Text("خروجی تصویر")
    }

    internal val exportPdfLabel: @Composable RowScope.() -> Unit = {
        Text("خروجی PDF")
    }

    /**
     * Fills the card width so the centered column places its icon and both lines of text in the
     * middle of the card.
     */
    internal val noHomeworkCardContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passing null as the content description marks the icon as decorative, so
            // accessibility services skip it and read only the text below.
            Icon(
                Icons.AutoMirrored.Filled.Assignment,
                null,
                Modifier.size(40.dp),
                tint = Color(0xFF90A4AE)
            )
            // Puts a gap between the icon and the bold heading; the hint line has no spacer and
            // sits directly under the heading.
            Spacer(Modifier.height(12.dp))
            Text(
                "هنوز تکلیفی ثبت نشده است",
                color = navy900,
                fontWeight = FontWeight.Bold
            )
            Text(
                "با دکمه بالا، تکلیف جدید بسازید",
                color = InkMuted,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * The LazyItemScope receiver lets this go straight into a lazy list item. The Surface supplies
     * the rounded 18dp white card and 1dp light border, and its content is the shared empty-state
     * column above.
     */
    internal val noHomeworkCardItem: @Composable LazyItemScope.() -> Unit = {
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = Color.White,
            border = BorderStroke(1.dp, Color(0xFFE8EEF5)),
            content = noHomeworkCardContent
        )
    }

    internal val editHomeworkLabel: @Composable RowScope.() -> Unit = {
        Text("ویرایش تکلیف")
    }

    internal val deleteHomeworkLabel: @Composable RowScope.() -> Unit = {
        Text("حذف تکلیف", color = ErrorRed)
    }

    internal val noSearchResultsItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "نتیجه\u200cای برای جستجو یافت نشد.",
            Modifier.padding(horizontal = 20.dp),
            color = InkMuted
        )
    }

    /**
     * The red bold styling contrasts with the navy bold text of saveStatusLabel below.
     */
    internal val leaveWithoutSavingLabel: @Composable RowScope.() -> Unit = {
        Text(
            "خروج بدون ثبت",
            color = ErrorRed,
            fontWeight = FontWeight.Bold
        )
    }

    internal val saveStatusLabel: @Composable RowScope.() -> Unit = {
        Text(
            "ثبت وضعیت",
            color = navy900,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Titles and body texts use no receiver, so they fit slots that take a plain composable.
     */
    internal val unsavedChangesDialogTitle: @Composable () -> Unit = {
        Text("تغییرات ثبت نشده", fontWeight = FontWeight.Bold)
    }

    internal val unsavedChangesDialogText: @Composable () -> Unit = {
        Text("وضعیت برخی دانش\u200cآموزان تغییر کرده ولی هنوز ثبت نشده است. بدون ثبت خارج می\u200cشوید؟")
    }

    internal val deleteHomeworkConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            "حذف",
            color = ErrorRed,
            fontWeight = FontWeight.Bold
        )
    }

    internal val deleteHomeworkCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val deleteHomeworkDialogTitle: @Composable () -> Unit = {
        Text("حذف تکلیف", fontWeight = FontWeight.Bold)
    }

    internal val deleteHomeworkDialogText: @Composable () -> Unit = {
        Text("این تکلیف و همه\u0654 بررسی\u200cهای مربوط به آن حذف می\u200cشود. ادامه می\u200cدهید؟")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    /**
     * maxLines = 1 keeps the label on one line in a narrow button; text that doesn't fit is
     * clipped rather than wrapped.
     */
    internal val discardChangesLabel: @Composable RowScope.() -> Unit = {
        Text(
            "لغو تغییرات",
            color = ErrorRed,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * A compact icon-over-caption column. It doesn't fill the width, so it is only as large as its
     * 18dp icon, its caption and its padding.
     */
    internal val noteContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.AutoMirrored.Filled.Assignment,
                null,
                Modifier.size(18.dp),
                tint = navy900
            )
            Text(
                "یادداشت",
                color = navy900,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    internal val navyCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = navy900)
    }

    /**
     * Unlike the decorative icons above, this icon has a content description, so screen readers
     * announce it.
     */
    internal val whiteCloseIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "بستن",
            tint = Color.White
        )
    }

    internal val redCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = ErrorRed)
    }

    /**
     * Renders the same as navyCancelLabel and thirdNavyCancelLabel, but each is a separate lambda
     * instance.
     */
    internal val secondNavyCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = navy900)
    }

    internal val thirdNavyCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = navy900)
    }

    /**
     * Uses the same close icon and description as whiteCloseIcon, with a grey tint instead of
     * white.
     */
    internal val greyCloseIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "بستن",
            tint = Color(0xFF546E7A)
        )
    }

    /**
     * Both texts set TextAlign.Center because the column's horizontal alignment only centers each
     * Text box; without it, the lines of the long wrapped hint would still be start-aligned inside
     * its box.
     */
    internal val noSubjectsContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "هنوز درسی در «درس\u200cها و اهداف» نیست",
                color = navy900,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "ابتدا از بخش درس\u200cها و اهداف، درس\u200cهای کلاس را اضافه یا ویرایش کنید؛ همان فهرست اینجا نمایش داده می\u200cشود.",
                color = Color(0xFF78909C),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
