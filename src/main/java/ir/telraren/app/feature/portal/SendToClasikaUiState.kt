package ir.telraren.app.feature.portal

/**
 * Immutable screen state, changed through copy(). Every send toggle defaults to true, and
 * portalEnabled is nullable, so null stays distinct from false.
 */
data class SendToClasikaUiState(
    val connected: Boolean = false,
    val accountLabel: String? = null,
    val portalEnabled: Boolean? = null,
    val academicYear: String = "",
    val disclaimer: String = "",
    val disclaimerAccepted: Boolean = false,
    val attendance: Boolean = true,
    val homework: Boolean = true,
    val evaluation: Boolean = true,
    val pointsWarnings: Boolean = true,
    val lessonPoints: Boolean = true,
    val specialMessage: Boolean = true,
    val reportCard: Boolean = true,
    val busy: Boolean = false,
    val loadingMeta: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val lastStats: String? = null,
    val publicReportUrl: String? = null,
    val showSuccessDialog: Boolean = false,
    val successTitle: String = "",
    val successBody: String = "",
)
