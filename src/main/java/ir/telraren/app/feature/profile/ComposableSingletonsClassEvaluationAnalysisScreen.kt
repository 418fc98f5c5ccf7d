/*
 * Holds three composable lambdas for the class evaluation analysis screen: a white back-arrow
 * icon, and two lazy-list item bodies (a subject-rank header and an empty-data message). Each
 * lambda is built once in a private field, and its internal getter returns that same stored
 * instance on every read.
 */
package ir.telraren.app.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.navy900

/**
 * Holds the static composable lambdas used by ClassEvaluationAnalysisScreen.
 */
internal object `ComposableSingletons$ClassEvaluationAnalysisScreenKt` {
  private val _backIcon: @Composable () -> Unit =
      {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = "بازگشت",
          tint = Color.White,
        )
      }

  /**
   * Draws a bold navy900 title, then a grey bodySmall hint. The LazyItemScope receiver lets it
   * serve directly as lazy-list item content.
   */
  private val _subjectRankHeaderItem: @Composable LazyItemScope.() -> Unit =
      {
        Text(
          text = "رتبه آموزشی به تفکیک درس",
          color = navy900,
          fontWeight = FontWeight.Bold,
        )
        Text(
          text = "روی هر عدد بزنید تا اسامی دانش‌آموزان آن سطح را ببینید",
          color = Color(0xFF78909C),
          style = MaterialTheme.typography.bodySmall,
        )
      }

  /**
   * Serves as the fallback item when there is no subject data. It uses the same grey as the
   * header's hint line.
   */
  private val _noSubjectDataItem: @Composable LazyItemScope.() -> Unit =
      {
        Text(
          text = "داده‌ای برای تفکیک درسی وجود ندارد.",
          color = Color(0xFF78909C),
        )
      }

  /**
   * These getters only read the private fields, so callers always receive the same lambda objects.
   */
  internal val backIcon: @Composable () -> Unit
    get() = _backIcon

  internal val subjectRankHeaderItem: @Composable LazyItemScope.() -> Unit
    get() = _subjectRankHeaderItem

  internal val noSubjectDataItem: @Composable LazyItemScope.() -> Unit
    get() = _noSubjectDataItem
}
