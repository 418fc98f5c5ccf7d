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

/**
 * Every value here captures no state, so each lambda is a single shared instance that is never
 * reallocated when the screen recomposes.
 */
object `ComposableSingletons$ObjectivesScreenKt` {
    internal val `lambda$-358303040`: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "افزودن درس")
    }

    /**
     * A null contentDescription marks the icon as decorative for accessibility services.
     */
    internal val `lambda$-1956097630`: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, contentDescription = null, tint = Navy900)
    }

    /**
     * This red also colors the confirming text below. Change both together, and the matching pair
     * further down.
     */
    internal val `lambda$-1305359413`: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = null, tint = Color(0xFFC62828))
    }

    /**
     * RowScope receivers fit slots whose content is laid out in a row, such as button content.
     */
    internal val `lambda$1679101795`: @Composable RowScope.() -> Unit = {
        Text("اهداف ›", color = Gold500, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-1011565989`: @Composable () -> Unit = {
        Text("حذف درس")
    }

    internal val `lambda$-380774654`: @Composable RowScope.() -> Unit = {
        Text("حذف", color = Color(0xFFC62828))
    }

    internal val `lambda$-1253185216`: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val `lambda$-1376672144`: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val `lambda$554453490`: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val `lambda$687778920`: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "افزودن")
    }

    /**
     * The LazyItemScope receiver means this can only run as the content of a lazy list item.
     */
    internal val `lambda$-1664328706`: @Composable LazyItemScope.() -> Unit = {
        Text("هنوز هدفی برای این درس ثبت نشده. با دکمه + هدف اضافه کنید.",
            color = Color(0xFF5C6B7A))
    }

    /**
     * These entries repeat the earlier icon and label set one for one. Keep both sets in step.
     */
    internal val `lambda$1943903120`: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, contentDescription = null, tint = Navy900)
    }

    internal val `lambda$1228355193`: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = null, tint = Color(0xFFC62828))
    }

    internal val `lambda$60042102`: @Composable () -> Unit = {
        Text("حذف هدف")
    }

    internal val `lambda$1514528559`: @Composable RowScope.() -> Unit = {
        Text("حذف", color = Color(0xFFC62828))
    }

    internal val `lambda$793609137`: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val `lambda$-330886082`: @Composable RowScope.() -> Unit = {
        Text("ذخیره")
    }

    internal val `lambda$650068732`: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }
}
