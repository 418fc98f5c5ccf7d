package ir.telraren.app.ui

import ir.telraren.app.ui.navigation.AppRoute

/**
 * نکته:
 *  - route خالی "non-splash" محسوب نمی‌شود.
 *  - Splash نباید "non-splash" محسوب شود.
 */
internal object NonSplashRouteCheck8 {

    val isNonSplash: suspend (String?) -> Boolean = { route ->
        route != null && route != AppRoute.Splash.route
    }
}
