package ir.telraren.app.ui

import ir.telraren.app.ui.navigation.AppRoute

/**
 * route خالی یا Splash، "non-splash" محسوب نمی‌شود.
 */
internal object NonSplashRouteCheck {

    val isNonSplash: suspend (String?) -> Boolean = { route ->
        route != null && route != AppRoute.Splash.route
    }
}
