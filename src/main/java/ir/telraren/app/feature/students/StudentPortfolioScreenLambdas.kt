package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.navy900

/**
 * Static composable content of the student portfolio screen: the intro card and the bottom spacer.
 */
object StudentPortfolioScreenLambdas {
  /**
   * ColumnScope receiver because MockupCard invokes this as its column content.
   */
  public val portfolioIntroContent: @Composable ColumnScope.() -> Unit =
      @Composable
      {
        Text(
            text = "پوشه کار دانش‌آموز",
            fontWeight = FontWeight.Bold,
            color = navy900,
        )
        Text(
            text =
                "هر درس یک پوشه جداگانه است. وارد هر درس شوید و کارهای انجام‌شده را با تصویر، امتیاز و بازخورد ثبت کنید.",
        )
      }

  /**
   * Object properties initialise in declaration order, so portfolioIntroContent must stay above
   * this line; moved below, MockupCard would receive null.
   */
  public val portfolioIntroCardItem: @Composable LazyItemScope.() -> Unit =
      @Composable { MockupCard(content = StudentPortfolioScreenLambdas.portfolioIntroContent) }

  public val bottomSpacerItem: @Composable LazyItemScope.() -> Unit =
      @Composable { Spacer(modifier = Modifier.height(80.dp)) }
}
