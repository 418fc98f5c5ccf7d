/*
 * Provides the evaluation screen's back-arrow icon as a single composable lambda, built once in an
 * object, so the same instance can be reused across recompositions. It takes no receiver, so it is
 * cast to Function2 of Composer and the change-flag Int.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ir.telraren.app.ui.theme.AppTokens

/**
 * Cached composable lambdas used by the evaluation screen.
 */
@Suppress("UNCHECKED_CAST")
object EvaluationScreenLambdas {

  internal val backIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(1020912431, false, @Composable {
        // AutoMirrored flips the arrow in right-to-left layouts, which fits the Persian content
        // description.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = AppTokens.textOnPrimary)
  }) as Function2<Composer, Int, Unit>
}
