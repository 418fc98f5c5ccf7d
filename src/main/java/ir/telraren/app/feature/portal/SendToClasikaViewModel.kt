/*
 * Drives a screen that sends one class book's data to a remote portal and can also create a
 * short-lived public report for it. All screen state lives in one MutableStateFlow, and every
 * method changes it through update with copy. At construction, two coroutines mirror the session's
 * connection and profile flows into that state, and the portal metadata is fetched. Module toggles
 * and disclaimer acceptance are stored in the state, then read by send and createPublicReport.
 * Each of those validates a snapshot of the state, builds a payload, reads the session token once,
 * calls the API and turns the result into messages.
 */
package ir.telraren.app.feature.portal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.portal.PortalBundleBuilder
import ir.telraren.app.data.portal.PortalModuleFlags
import ir.telraren.app.data.portal.PortalSyncApiClient
import ir.telraren.app.data.telemetry.SilentTelemetry
import ir.telraren.app.domain.date.PersianDateFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class SendToClasikaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sessionRepository: ClasikaSessionRepository,
    private val api: PortalSyncApiClient,
    private val bundleBuilder: PortalBundleBuilder,
    private val silentTelemetry: SilentTelemetry,
) : ViewModel() {

    /**
     * Required navigation argument; checkNotNull throws IllegalStateException during construction
     * if the key is missing, so every later method can rely on a non-null bookId.
     */
    private val bookId: String = checkNotNull(savedStateHandle["bookId"])
    private val _uiState = MutableStateFlow(SendToClasikaUiState())
    val uiState: StateFlow<SendToClasikaUiState> = _uiState.asStateFlow()

    init {
        // Each collect suspends for as long as its flow lives, so the two flows need separate
        // launches; in a single coroutine the second collect would never start.
        viewModelScope.launch {
            sessionRepository.isConnected.collect { connected ->
                _uiState.update { it.copy(connected = connected) }
            }
        }
        viewModelScope.launch {
            sessionRepository.accountProfile.collect { p ->
                _uiState.update {
                    // A blank or null email falls back to userName; when the profile itself is
                    // null, userEmail becomes null.
                    it.copy(
                        userEmail = p?.userEmail?.takeIf { value -> value.isNotBlank() }
                            ?: p?.userName,
                    )
                }
            }
        }
        // Called after both collectors are launched, so the metadata request runs alongside them.
        refreshMeta()
    }

    fun refreshMeta() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val meta = api.meta()
            // portalEnabled is replaced only when meta.ok, so a failed call keeps the previous
            // value. A blank academic year keeps the old one. The disclaimer falls back from
            // server text to the current text to DEFAULT_DISCLAIMER. Only a NETWORK failure shows
            // an error; any other failure clears errorMessage.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    portalEnabled = if (meta.ok) meta.enabled else it.portalEnabled,
                    academicYear = meta.academicYear.ifBlank { it.academicYear },
                    disclaimer = meta.disclaimerTeacher.ifBlank {
                        it.disclaimer.ifBlank { DEFAULT_DISCLAIMER }
                    },
                    errorMessage = if (!meta.ok && meta.code == "NETWORK") meta.message else null,
                )
            }
        }
    }

    fun setDisclaimerAccepted(value: Boolean) {
        _uiState.update { it.copy(disclaimerAccepted = value) }
    }

    /**
     * Maps string keys to flags ("points" sets pointsWarnings); an unknown key returns the state
     * unchanged.
     */
    fun setModule(module: String, value: Boolean) {
        _uiState.update {
            when (module) {
                "attendance" -> it.copy(attendance = value)
                "homework" -> it.copy(homework = value)
                "evaluation" -> it.copy(evaluation = value)
                "points" -> it.copy(pointsWarnings = value)
                "lesson_points" -> it.copy(lessonPoints = value)
                "special" -> it.copy(specialMessage = value)
                "report_card" -> it.copy(reportCard = value)
                else -> it
            }
        }
    }

    fun dismissSuccessDialog() {
        _uiState.update { it.copy(successDialogVisible = false) }
    }

    fun send() {
        viewModelScope.launch {
            // Snapshot taken once; the checks and the module flags below all use it, so toggles
            // made while the coroutine is suspended do not affect this send.
            val state = _uiState.value
            // Checks run in a fixed order (connection, portal switch, disclaimer, modules) and the
            // first failure wins. These exits only set errorMessage and never touch isSending.
            if (!state.connected) {
                _uiState.update { it.copy(errorMessage = "ابتدا از منو به حساب کلاسیکا متصل شوید.") }
                return@launch
            }
            // Only an explicit false blocks the send, so a portalEnabled that is still unknown
            // lets it through.
            if (state.portalEnabled == false) {
                _uiState.update { it.copy(errorMessage = "ارسال به کلاسیکا از سمت سایت هنوز فعال نشده است.") }
                return@launch
            }
            if (!state.disclaimerAccepted) {
                _uiState.update { it.copy(errorMessage = "پذیرش مسئولیت انتشار الزامی است.") }
                return@launch
            }
            if (!hasSelectedModule(state)) {
                _uiState.update { it.copy(errorMessage = "حداقل یک مورد از موارد ارسال را فعال کنید.") }
                return@launch
            }

            // Clears the results of any earlier send before starting. Every exit after this point
            // resets isSending to false.
            _uiState.update {
                it.copy(
                    isSending = true,
                    errorMessage = null,
                    successMessage = null,
                    summary = null,
                    successDialogVisible = false,
                )
            }

            val flags = PortalModuleFlags(
                attendance = state.attendance,
                homework = state.homework,
                evaluation = state.evaluation,
                pointsWarnings = state.pointsWarnings,
                lessonPoints = state.lessonPoints,
                specialMessage = state.specialMessage,
                reportCard = state.reportCard,
            )
            // The disclaimer was checked above; the bundle records its acceptance.
            val build = bundleBuilder.build(bookId, flags, disclaimerAccepted = state.disclaimerAccepted)
            if (build == null) {
                _uiState.update {
                    it.copy(isSending = false, errorMessage = "دفتر کلاس یافت نشد.")
                }
                return@launch
            }
            // A bundle with zero students stops here, before the session token is read.
            if (build.studentsTotal == 0) {
                _uiState.update {
                    it.copy(isSending = false, errorMessage = "دانش‌آموزی در این کلاس یافت نشد.")
                }
                return@launch
            }

            // Reads the token's current value once rather than observing it.
            val token = sessionRepository.sessionToken.first()
            if (token.isNullOrBlank()) {
                _uiState.update {
                    it.copy(isSending = false, errorMessage = "نشست کلاسیکا منقضی شده است.")
                }
                return@launch
            }

            val result = api.pushBundle(token, build.bundle)
            if (result.ok) {
                // Server-reported stats win; local build figures are the fallback.
                val sentBytes = result.stats["payload_bytes"]?.toIntOrNull()
                    ?: build.estimatedBytes
                val totalStudents = result.stats["students_total"]?.toIntOrNull()
                    ?: result.stats["students_linked"]?.toIntOrNull()
                    ?: build.studentsTotal
                val withoutContact = result.stats["students_without_phone"]?.toIntOrNull()
                    ?: result.stats["skipped_no_phone"]?.toIntOrNull()
                    ?: build.studentsWithoutPhone
                val linkedWithContact = result.stats["students_with_phone"]?.toIntOrNull()
                    ?: build.studentsWithPhone
                // No local fallback exists for removals, so an absent or unparsable value counts
                // as 0.
                val removedStudents = result.stats["students_removed"]?.toIntOrNull() ?: 0
                // Kept as raw text, so whatever the server reports is shown without a numeric
                // check.
                val eventsUpserted = result.stats["events_upserted"] ?: build.eventCount.toString()
                val academicYearSent = result.stats["academic_year"] ?: result.academicYear
                val totalFa = totalStudents.faNum()
                val linkedFa = linkedWithContact.faNum()
                val noPhoneFa = withoutContact.faNum()
                val removedFa = removedStudents.faNum()
                val eventsFa = eventsUpserted.faText()
                val yearFa = academicYearSent.faText()
                val sizeFa = formatBytes(sentBytes).faText()
                // One-line summary; the no-contact and removed-student segments appear only when
                // their counts are above zero.
                val compact = buildString {
                    append("دانش‌آموز: $totalFa")
                    append(" · قابل‌نمایش برای اولیا: $linkedFa")
                    if (withoutContact > 0) append(" · بدون اطلاعات والدین/رابط: $noPhoneFa")
                    if (removedStudents > 0) append(" · حذف‌شده از سایت: $removedFa")
                    append(" · رویداد: $eventsFa")
                    append(" · حجم: $sizeFa")
                    append(" · سال: $yearFa")
                }
                val removedEvents = result.stats["events_removed"]?.toIntOrNull() ?: 0
                // Multi-line details for the success dialog; trim drops the newline left by the
                // last appendLine.
                val details = buildString {
                    appendLine("داده\u0654 قبلی همین کلاس روی سایت پاک شد و وضعیت فعلی اپ جایگزین گردید.")
                    appendLine()
                    appendLine("• تعداد دانش‌آموز: $totalFa")
                    appendLine("• قابل‌نمایش برای اولیا: $linkedFa")
                    if (withoutContact > 0) appendLine("• بدون شماره والدین/رابط: $noPhoneFa")
                    if (removedStudents > 0) appendLine("• دانش‌آموز حذف‌شده از سایت: $removedFa")
                    if (removedEvents > 0) appendLine("• رویداد قبلی پاک‌شده از سایت: ${removedEvents.faNum()}")
                    appendLine("• رویداد همگام‌شده: $eventsFa")
                    appendLine("• سال تحصیلی: $yearFa")
                }.trim()
                // Telemetry is recorded only on the success path.
                silentTelemetry.feature("portal", "sync_ok")
                _uiState.update {
                    it.copy(
                        isSending = false,
                        successMessage = result.message?.ifBlank { null } ?: "همگام‌سازی موفق بود.",
                        summary = compact,
                        successTitle = "ارسال موفق به کلاسیکا",
                        successDetails = details,
                        successDialogVisible = true,
                    )
                }
            } else {
                // Failure path: the size hint is omitted when the byte count is zero or negative.
                // The summary here uses only the local build figures, not server stats.
                val failedBytes = result.stats["payload_bytes"]?.toIntOrNull()
                    ?: build.estimatedBytes
                val sizeHint = if (failedBytes > 0) {
                    " (حجم تقریبی ${formatBytes(failedBytes).faText()})"
                } else {
                    ""
                }
                _uiState.update {
                    it.copy(
                        isSending = false,
                        errorMessage = (result.message?.ifBlank { null }
                            ?: "ارسال ناموفق بود (${result.code}).") + sizeHint,
                        summary = "رویدادها: ${build.eventCount.faNum()} · حجم تقریبی: ${formatBytes(build.estimatedBytes).faText()}",
                    )
                }
            }
        }
    }

    /**
     * Shares the connection and portal checks with send, but does not check disclaimer acceptance.
     * It requires attendance or homework because the payload builder takes only those two flags.
     */
    fun createPublicReport() {
        viewModelScope.launch {
            val state = _uiState.value
            if (!state.connected) {
                _uiState.update { it.copy(errorMessage = "ابتدا به کلاسیکا متصل شوید.") }
                return@launch
            }
            if (state.portalEnabled == false) {
                _uiState.update { it.copy(errorMessage = "سرویس از سمت سایت خاموش است.") }
                return@launch
            }
            if (!state.attendance && !state.homework) {
                _uiState.update {
                    it.copy(errorMessage = "برای گزارش عمومی، حضور و غیاب یا تکالیف را در موارد ارسال روشن کنید.")
                }
                return@launch
            }
            // Unlike send, this leaves summary and the success dialog untouched and clears only
            // the previous report URL.
            _uiState.update { it.copy(isSending = true, errorMessage = null, successMessage = null, reportUrl = null) }
            // Locale.US keeps the date digits ASCII in ISO form. The day comes from the device
            // clock in the default time zone.
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val payload = bundleBuilder.buildPublicReportPayload(
                bookId = bookId,
                dateIso = day,
                includeAttendance = state.attendance,
                includeHomework = state.homework,
            )
            if (payload == null) {
                _uiState.update {
                    it.copy(isSending = false, errorMessage = "ساخت گزارش ممکن نشد.")
                }
                return@launch
            }
            val token = sessionRepository.sessionToken.first()
            if (token.isNullOrBlank()) {
                _uiState.update {
                    it.copy(isSending = false, errorMessage = "نشست منقضی شده است.")
                }
                return@launch
            }
            // The title is assembled from payload fields: a blank class title becomes a generic
            // word, and teacher and school are appended only when non-blank.
            val title = buildString {
                append("گزارش عمومی-کلاس: ")
                val className = payload.optString("class_title").ifBlank { "کلاس" }
                append(className)
                val teacher = payload.optString("teacher_name")
                if (teacher.isNotBlank()) append(" - آموزگار: $teacher")
                val school = payload.optString("school_name")
                if (school.isNotBlank()) append(" مدرسه: $school")
            }
            // The report is requested with a three-day lifetime, and its type falls back to
            // "attendance_homework" when the payload carries none.
            val result = api.createPublicReport(
                sessionToken = token,
                bookId = bookId,
                title = title,
                reportType = payload.optString("report_type", "attendance_homework"),
                payload = payload,
                ttlDays = 3,
            )
            // Success and error messages are mutually exclusive; a blank reportUrl is stored as
            // null so the screen can hide the link.
            _uiState.update {
                it.copy(
                    isSending = false,
                    successMessage = if (result.ok) result.message else null,
                    errorMessage = if (result.ok) null else result.message,
                    reportUrl = result.reportUrl.takeIf { u -> u.isNotBlank() },
                )
            }
        }
    }

    /**
     * True when any of the seven module flags is on.
     */
    private fun hasSelectedModule(state: SendToClasikaUiState): Boolean =
        state.attendance ||
            state.homework ||
            state.evaluation ||
            state.pointsWarnings ||
            state.lessonPoints ||
            state.specialMessage ||
            state.reportCard

    private companion object {
        const val DEFAULT_DISCLAIMER =
            "با ارسال تأیید می‌کنم مجاز به انتشار برای اولیا هستم. کلاسیکا میزبان موقت تا پایان شهریور است."

        /**
         * Binary units. Examples: 1023 gives "1023 B", 1536 gives "1.5 KB", 3145728 gives "3.00
         * MB". Locale.US fixes the decimal point, and the digits are converted afterwards by
         * faText.
         */
        fun formatBytes(bytes: Int): String = when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> "%.1f KB".format(Locale.US, bytes / 1024.0)
            else -> "%.2f MB".format(Locale.US, bytes / (1024.0 * 1024.0))
        }

        /**
         * Renders a count with Persian digits for the messages above.
         */
        fun Int.faNum(): String = PersianDateFormatter.toPersianDigits(this)

        /**
         * Converts the digits inside already formatted text, such as the size string or a year
         * taken from server stats.
         */
        fun String.faText(): String = PersianDateFormatter.toPersianDigits(this)
    }
}
