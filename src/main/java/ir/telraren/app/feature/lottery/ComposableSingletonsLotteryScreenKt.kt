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
object `ComposableSingletons$LotteryScreenKt` {

    /**
     * Each lambda here is a val on an object, so it is created once and the same instance is
     * reused wherever it is passed.
     */
    internal val `lambda$780892805`: @Composable () -> Unit = { AppTopHeader("قرعه‌کشی", "انتخاب دانش‌آموزان و قرعه") }

    /**
     * The LazyItemScope receiver means this and the following list entries can only be invoked as
     * item content inside a lazy list.
     */
    internal val `lambda$-323076662`: @Composable LazyItemScope.() -> Unit = { Text("ابتدا دانش‌آموز اضافه کنید.") }

    internal val `lambda$-1281769869`: @Composable LazyItemScope.() -> Unit = { Text(text = "نتیجه‌ای برای جستجو یافت نشد.", color = Color(0xFF5C6B7A)) }

    internal val `lambda$1367220393`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)); SectionTitleBar("برندگان ثبت‌شده") }

    internal val `lambda$-611237055`: @Composable LazyItemScope.() -> Unit = { Text(text = "هنوز برنده‌ای ثبت نشده است.", modifier = Modifier.padding(vertical = 4.dp), color = Color(0xFF78909C)) }

    internal val `lambda$1536471978`: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }

    /**
     * RowScope receivers match the content slot of Material 3 buttons, which places their children
     * in a row.
     */
    internal val `lambda$-330571332`: @Composable RowScope.() -> Unit = { Text("ثبت") }

    internal val `lambda$1073297854`: @Composable RowScope.() -> Unit = { Text("انصراف") }

    internal val `lambda$756867259`: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900) }

    /**
     * The leading 0xFF is the alpha byte, so the red tint is fully opaque.
     */
    internal val `lambda$627078756`: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = Color(0xFFC62828)) }

    internal val `lambda$-1950212197`: @Composable RowScope.() -> Unit = { Text("ذخیره") }

    internal val `lambda$1421587673`: @Composable RowScope.() -> Unit = { Text("انصراف") }
}
