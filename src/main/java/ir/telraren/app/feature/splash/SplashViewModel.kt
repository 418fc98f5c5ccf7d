package ir.telraren.app.feature.splash

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.ui.navigation.AppRoute
import javax.inject.Inject
import kotlinx.coroutines.flow.first

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
) : ViewModel() {

    suspend fun resolveStartRoute(): String = when {
        // اگر لایسنس قبلاً فعال شده، مستقیم برو به صفحه خوش‌آمد
        appPreferences.isLicenseActivated() -> AppRoute.Welcome.route
        // نسخه رایگان است — نیازی به صفحه فعالسازی نیست
        appPreferences.isFreeEdition() -> AppRoute.Welcome.route
        else -> {
            // A version code of zero or below is treated as first launch.
            val firstLaunch = appPreferences.lastSeenVersionCode.first() <= 0
            val isSetupComplete = if (firstLaunch) {
                // A first launch still counts as set up if onboarding finished or a PIN exists.
                appPreferences.onboardingCompleted.first() || appPreferences.hasPin()
            } else {
                true
            }
            if (isSetupComplete) {
                // کاربر نسخه قبلی — لایسنس به‌صورت خودکار فعال می‌شود
                appPreferences.activateLicense("LEGACY-UPGRADE")
                AppRoute.Welcome.route
            } else {
                AppRoute.License.route
            }
        }
    }
}
