/*
 * Holds two prebuilt composable lambdas, exposed as plain static fields, that render
 * TarhHamiScreen and GuideScreen for callers to pass as content.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import ir.telraren.app.feature.guide.GuideScreen
import ir.telraren.app.feature.hamtarh.TarhHamiScreen

object ClassManagerAppLambdas {

    /**
     * The PaddingValues argument is accepted but never passed on, so TarhHamiScreen ignores the
     * caller's insets.
     */
    @JvmField
    val tarhHamiContent: @Composable (PaddingValues) -> Unit = {
        TarhHamiScreen()
    }

    @JvmField
    val guideContent: @Composable () -> Unit = {
        GuideScreen()
    }

}
