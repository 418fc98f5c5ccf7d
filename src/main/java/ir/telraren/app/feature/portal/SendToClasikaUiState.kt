/*
 * Holds in one immutable value the connection and account details, disclaimer, seven category
 * toggles, progress flags and result messages shown when sending to Clasika.
 */
package ir.telraren.app.feature.portal

/**
 * Changes go through copy(), which keeps every other field; by default all seven toggles are on
 * and portalEnabled is null, unlike false.
 */
data class SendToClasikaUiState(
    val connected: Boolean = false,
    val userEmail: String? = null,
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
    val isSending: Boolean = false,
    val isLoading: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val summary: String? = null,
    val reportUrl: String? = null,
    val successDialogVisible: Boolean = false,
    val successTitle: String = "",
    val successDetails: String = "",
)
