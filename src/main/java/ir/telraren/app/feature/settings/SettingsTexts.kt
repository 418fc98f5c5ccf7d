package ir.telraren.app.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.errorRed

/**
 * Fixed composable content shared by the auto-award settings section and the settings screen.
 */
object SettingsTexts {
    // Label of the button that lowers the auto-award count
    internal val decreaseLabel: @Composable RowScope.() -> Unit = {
        Text(text = "\u2212")
    }

    // Label of the button that raises the auto-award count
    internal val increaseLabel: @Composable RowScope.() -> Unit = {
        Text(text = "+")
    }

    /**
     * Drawn in errorRed and bold, which sets the reset-all action apart from the plain labels.
     */
    internal val resetAllButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "صفر کردن همه امتیازها و اخطارها", color = errorRed, fontWeight = FontWeight.Bold)
    }

    /**
     * Title of the reset confirmation dialog.
     */
    internal val resetDialogTitle: @Composable () -> Unit = {
        Text(text = "صفر شدن امتیاز و اخطار", fontWeight = FontWeight.Bold)
    }

    internal val resetDialogText: @Composable () -> Unit = {
        Text(text = "امتیازها و اخطارهای ثبت\u200Cشده در همین دفتر پاک می\u200Cشود و جمع دانش\u200Cآموزان این دفتر صفر می\u200Cگردد. امتیاز و اخطار گروه\u200Cهای همین دفتر هم پاک می\u200Cشود.\n\nدفترهای دیگر دست نمی\u200Cخورند. حضور و غیاب، تکلیف\u200Cها و امتیاز درسی پرسش کلاسی باقی می\u200Cمانند. تعداد امتیاز خودکار همین صفحه هم عوض نمی\u200Cشود.\n\nاین کار برگشت\u200Cپذیر نیست. از این لحظه به بعد، امتیاز و اخطار همین دفتر دوباره از صفر ثبت می\u200Cشود.")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }

    // Top header of the settings screen
    internal val settingsHeader: @Composable () -> Unit = {
        AppTopHeader("تنظیمات", "تنظیمات عمومی برنامه")
    }
}
