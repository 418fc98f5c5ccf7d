package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import ir.telraren.app.feature.guide.GuideScreen
import ir.telraren.app.feature.hamtarh.TarhHamiScreen

object ComposableSingletonsClassManagerApp {

    @JvmField
    val lambda1: @Composable (PaddingValues) -> Unit = {
        TarhHamiScreen()
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        GuideScreen()
    }

}
