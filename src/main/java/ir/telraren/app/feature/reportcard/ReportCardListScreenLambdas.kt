package ir.telraren.app.feature.reportcard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.navy900

/**
 * Shared composable lambdas of the report card list screen, kept as single instances
 * so the same lambda is reused across recompositions.
 */
object ReportCardListScreenLambdas {
    // Back arrow icon of the top bar
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت",
            tint = Color.White)
    }

    // Header of the issued report cards list
    internal val issuedReportCardsTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(text = "کارنامه\u200cهای صادرشده",
            color = navy900,
            fontWeight = FontWeight.Bold)
    }

    // Empty list message
    internal val noReportCardsItem: @Composable LazyItemScope.() -> Unit = {
        Text("هنوز کارنامه\u200cای صادر نشده است.",
            color = Color(0xFF78909C))
    }

    // Label of the delete button
    internal val deleteLabel: @Composable RowScope.() -> Unit = {
        Text("حذف")
    }
}
