package ir.telraren.app.feature.lottery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.navy900

// Shared composable content used by the lottery screen, its lists and dialogs.
object LotteryScreenLambdas {

    /**
     * Each lambda here is a val on an object, so it is created once and the same instance is
     * reused wherever it is passed.
     */
    internal val appTopHeader: @Composable () -> Unit = { AppTopHeader("قرعه‌کشی", "انتخاب دانش‌آموزان و قرعه") }

    /**
     * The LazyItemScope receiver means this and the following list entries can only be invoked as
     * item content inside a lazy list.
     */
    internal val addStudentsFirstItem: @Composable LazyItemScope.() -> Unit = { Text("ابتدا دانش‌آموز اضافه کنید.") }

    internal val noSearchResultsItem: @Composable LazyItemScope.() -> Unit = { Text(text = "نتیجه‌ای برای جستجو یافت نشد.", color = Color(0xFF5C6B7A)) }

    internal val winnersHeaderItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)); SectionTitleBar("برندگان ثبت‌شده") }

    internal val noWinnersItem: @Composable LazyItemScope.() -> Unit = { Text(text = "هنوز برنده‌ای ثبت نشده است.", modifier = Modifier.padding(vertical = 4.dp), color = Color(0xFF78909C)) }

    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }

    /**
     * RowScope receivers match the content slot of Material 3 buttons, which places their children
     * in a row.
     */
    internal val submitLabel: @Composable RowScope.() -> Unit = { Text("ثبت") }

    internal val cancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

    internal val editIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900) }

    /**
     * The leading 0xFF is the alpha byte, so the red tint is fully opaque.
     */
    internal val deleteIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = Color(0xFFC62828)) }

    internal val saveLabel: @Composable RowScope.() -> Unit = { Text("ذخیره") }

    internal val saveDialogCancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }
}
