/*
 * Holds each fixed piece of lightbox content (button labels, icons, a dialog title and an
 * empty-list row) as one composable lambda, built once when the object is first used, so the same
 * instance can be handed out on every recomposition instead of a new lambda. Each entry passes its
 * block to composableLambdaInstance with tracked set to false and casts the result to the plain
 * function type Compose uses underneath: the receiver scope, if any, then the Composer and an Int
 * of change flags. The entries share no state and can be read in any order.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed

/**
 * Cached composable lambdas used by the evaluation lightbox.
 */
@Suppress("UNCHECKED_CAST")
object EvaluationLightboxLambdas {

  /**
   * Row-scoped button content that ignores its RowScope receiver and uses the secondary text token
   * instead of the default colour.
   */
  internal val cancelLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2079975661, false, @Composable { _: RowScope ->
        Text("انصراف", color = AppTokens.textSecondary)
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Built for a lazy list item (LazyItemScope receiver) and shows the message that the lesson has
   * no objectives yet, in bodyMedium style.
   */
  internal val noObjectivesItem: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1707200793, false, @Composable { _: LazyItemScope ->
        Text("هنوز هدفی برای این درس ثبت نشده.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodyMedium)
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Has no receiver, so its function type is Function2 with only the Composer and the change-flag
   * Int.
   */
  internal val editIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(-54346845, false, @Composable {
        Icon(Icons.Default.Edit, "ویرایش", tint = navy900)
  }) as Function2<Composer, Int, Unit>

  internal val deleteIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(1580196698, false, @Composable {
        // Same ErrorRed as the delete label below, so icon and text match.
        Icon(Icons.Default.Delete, "حذف", tint = ErrorRed)
  }) as Function2<Composer, Int, Unit>

  /**
   * Tinted navy900, unlike the cancel label, which uses the secondary token.
   */
  internal val closeLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(783588265, false, @Composable { _: RowScope ->
        Text("بستن", color = navy900)
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * The destructive confirm action is drawn in ErrorRed.
   */
  internal val deleteObjectiveConfirmLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1157247700, false, @Composable { _: RowScope ->
        Text("حذف", color = ErrorRed)
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * No colour argument is given, so Text falls back to its default colour.
   */
  internal val deleteObjectiveCancelLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-446211182, false, @Composable { _: RowScope ->
        Text("انصراف")
  }) as Function3<RowScope, Composer, Int, Unit>

  internal val deleteObjectiveDialogTitle: Function2<Composer, Int, Unit> = composableLambdaInstance(933463277, false, @Composable {
        Text("حذف هدف")
  }) as Function2<Composer, Int, Unit>

  internal val saveLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1659122706, false, @Composable { _: RowScope ->
        Text("ذخیره")
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * This separate instance has the same content as deleteObjectiveCancelLabel but is kept for the
   * save dialog.
   */
  internal val saveDialogCancelLabel: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2137287788, false, @Composable { _: RowScope ->
        Text("انصراف")
  }) as Function3<RowScope, Composer, Int, Unit>
}
