package ir.telraren.app.feature.silence

/**
 * Defaults describe an idle screen: not monitoring, silent, sleeping mood, warnings allowed,
 * sensitivity 0.55.
 */
data class SilenceUiState(
    val isMonitoring: Boolean = false,
    val soundLevel: Float = 0f,
    val mood: KlasyndaMood = KlasyndaMood.SLEEPING,
    /** آیا دکمه ثبت اخطار فعال است؟ */
    val canRegisterClassWarning: Boolean = true,
    /** ثبت اخطار کلاس قفل است */
    val classWarningLocked: Boolean = false,
    val presentStudentCount: Int = 0,
    val lastClassWarningCount: Int = 0,
    val audioError: String? = null,
    /** حساسیت تشخیص صدا */
    val sensitivity: Float = 0.55f,
)
