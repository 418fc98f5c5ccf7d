/*
 * Turns live microphone input into a 0–1 classroom noise level and a mood, locks a class warning
 * when loudness stays high, and records warnings or points for the book's students. The init block
 * loads today's present count and keeps the sensitivity in step with stored book settings.
 * startMonitoring runs an IO loop: each tick it reads PCM samples, converts them to a level, adds
 * a slow boost for sustained noise, compares the level with sensitivity-derived thresholds and
 * pushes the result into uiState. The streak and boost counters are shared with
 * skipClassWarningLock and registerClassWarning, which reset them inside synchronized blocks on
 * this instance.
 */
package ir.telraren.app.feature.silence

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.annotation.RequiresPermission
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.AttendanceRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.domain.model.AttendanceStatus
import java.time.LocalDate
import javax.inject.Inject
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

@HiltViewModel
class SilenceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val attendanceRepository: AttendanceRepository,
    private val gamificationRepository: GamificationRepository,
    private val bookSettingsStore: BookSettingsStore,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""

    private val _uiState = MutableStateFlow(SilenceUiState())
    val uiState: StateFlow<SilenceUiState> = _uiState.asStateFlow()

    /**
     * Written by the settings collector and setSensitivity, and read by the IO sampling loop on
     * every tick.
     */
    @Volatile
    private var sensitivity: Float = 0.55f
    /**
     * Shared so stopMonitoring can stop and release a recorder that the sampling loop created.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Exponential moving average of the mapped level; it is reset to zero at the start of each
     * session.
     */
    private var smoothedLevel = 0f
    /** محیط کلاس ساکت اسمِ خیلی کمی تحویل می‌دهد؛ به نقشهٔ ۰–۱ می‌شکند تا هشدار/قفل دست‌یافتنی شوند. */
    private fun mapClassroomLevel(rawNormalized: Float): Float {
        // The pieces join without jumps: 0.30 gives 0.294 from both of its neighbours, and 0.48
        // gives 0.501. For example, 0.40 becomes 0.294 + 0.10 × 1.15 = 0.409.
        val lifted =
            when {
                rawNormalized < 0.30f -> rawNormalized * 0.98f
                rawNormalized < 0.48f -> 0.294f + (rawNormalized - 0.30f) * 1.15f
                else -> 0.501f + (rawNormalized - 0.48f) * 1.22f
            }
        // The top piece passes 1 from about 0.889 upward (1.0 would give 1.135), so the loudest
        // inputs all saturate at 1.
        return lifted.coerceIn(0f, 1f)
    }

    /**
     * هرچه **حساسیت** بالاتر، معلم واکنش سریع‌تر: آستانهٔ هشدار/قفل پایین‌تر و تأخیر قفل کوتاه‌تر.
     */
    private fun responseWeight(sliderSensitivity: Float): Float =
        sliderSensitivity.coerceIn(0f, 1f).let { s ->
            when {
                // The three pieces meet at 0.35 → 0.18, 0.65 → 0.55 and 1 → 1. The default 0.55
                // gives 0.18 + (0.20 / 0.30) × 0.37 ≈ 0.427.
                s <= 0.35f -> (s / 0.35f) * 0.18f
                s <= 0.65f -> 0.18f + ((s - 0.35f) / 0.30f) * 0.37f
                else -> 0.55f + ((s - 0.65f) / 0.35f) * 0.45f
            }
        }

    /**
     * At weight 0.427 this is 0.94 − 0.62 × 0.427 ≈ 0.675. The drowsy threshold below is 0.22 −
     * 0.02 × weight lower, so it always sits under this one.
     */
    private fun angryThreshold(sliderSensitivity: Float): Float =
        lerp(0.94f, 0.32f, responseWeight(sliderSensitivity))

    /**
     * At weight 0.427 this is 0.72 − 0.60 × 0.427 ≈ 0.464.
     */
    private fun drowsyThreshold(sliderSensitivity: Float): Float =
        lerp(0.72f, 0.12f, responseWeight(sliderSensitivity))

    /**
     * با حساسیتِ کم: صدای ممتد دیرتر قفل می‌شود؛ با حساسیتِ زیاد: سریع‌تر.
     */
    private fun loudStreakToLock(sliderSensitivity: Float): Int =
        lerp(40f, 5f, responseWeight(sliderSensitivity)).toInt().coerceIn(5, 42)

    /**
     * Clamping t keeps every derived threshold between its two end values.
     */
    private fun lerp(a: Float, b: Float, t: Float): Float =
        a + (b - a) * t.coerceIn(0f, 1f)
    /**
     * Goes up on each tick at or above the angry threshold and down by one, never below zero, on
     * other ticks. Short quiet gaps therefore only slow the approach to a lock.
     */
    private var loudStreak = 0
    /**
     * Time spent with the smoothed level at or above HALF_LEVEL; it is cleared as soon as the
     * level drops below it.
     */
    private var aboveHalfAccumMs = 0L
    private var aboveHalfBoost = 0f
    @Volatile
    private var monitorJob: Job? = null
    /**
     * Holds the pending debounced save, so a newer slider value can cancel an older one.
     */
    private var persistSensitivityJob: Job? = null

    init {
        refreshPresentCount()
        viewModelScope.launch {
            // Every stored change overwrites the in-memory sensitivity, including the echo of
            // setSensitivity's own save.
            bookSettingsStore.observe(bookId).collect { s ->
                val clamped = s.klasyndaSensitivity.coerceIn(0f, 1f)
                sensitivity = clamped
                _uiState.update { it.copy(sensitivity = clamped) }
            }
        }
    }

    fun setSensitivity(value: Float) {
        val clamped = value.coerceIn(0f, 1f)
        // Rounds to two decimals, e.g. 0.557 → 55.7 → 56 → 0.56, so small slider jitter does not
        // cause writes.
        val rounded = ((clamped * 100f).roundToInt() / 100f).coerceIn(0f, 1f)
        if (kotlin.math.abs(rounded - sensitivity) < 0.0005f) return
        sensitivity = rounded
        _uiState.update { it.copy(sensitivity = rounded) }
        // Debounces persistence: while the slider is dragged, only the value left unchanged for
        // 220 ms is saved.
        persistSensitivityJob?.cancel()
        persistSensitivityJob =
            viewModelScope.launch {
                delay(220L)
                val base = bookSettingsStore.get(bookId)
                // Reads current settings first so the other fields are kept, and skips the write
                // if the stored value already matches.
                if (kotlin.math.abs(base.klasyndaSensitivity - rounded) > 0.0005f) {
                    bookSettingsStore.save(bookId, base.copy(klasyndaSensitivity = rounded))
                }
            }
    }

    fun refreshPresentCount() {
        viewModelScope.launch {
            val date = LocalDate.now().toString()
            // first() takes a single snapshot of today's attendance (ISO date string) rather than
            // observing it.
            val rows = attendanceRepository.observeDayDetailed(bookId, date).first()
            val present = rows.count { it.status == AttendanceStatus.PRESENT }
            _uiState.update { it.copy(presentStudentCount = present) }
        }
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun startMonitoring() {
        // isMonitoring becomes true only after setup succeeds, so a call made during setup passes
        // this guard and replaces the previous job.
        if (_uiState.value.isMonitoring) return
        monitorJob?.cancel()
        monitorJob =
            viewModelScope.launch(Dispatchers.IO) {
                val sampleRate = 44_100
                val minSize =
                    AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
                // getMinBufferSize reports failure as a non-positive error code instead of
                // throwing.
                if (minSize <= 0) {
                    _uiState.update { it.copy(audioError = "میکروفن در این دستگاه پشتیبانی نمی‌شود.") }
                    return@launch
                }
                val buffer = (minSize * 2)
                val rec =
                    runCatching {
                        AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            buffer,
                        )
                    }.getOrElse {
                        _uiState.update { it.copy(audioError = "دسترسی به میکروفن برقرار نشد.") }
                        return@launch
                    }
                // A recorder that failed to initialise still holds native resources, so it is
                // released before giving up.
                if (rec.state != AudioRecord.STATE_INITIALIZED) {
                    rec.release()
                    _uiState.update { it.copy(audioError = "میکروفن آماده نیست.") }
                    return@launch
                }
                audioRecord = rec
                val samples = ShortArray(buffer)
                runCatching { rec.startRecording() }.getOrElse {
                    rec.release()
                    audioRecord = null
                    _uiState.update { it.copy(audioError = "شروع ضبط ممکن نشد.") }
                    return@launch
                }
                // Also clears any earlier audio error, since this session has started recording.
                _uiState.update { it.copy(isMonitoring = true, canRegisterClassWarning = true, audioError = null) }
                smoothedLevel = 0f
                loudStreak = 0
                aboveHalfBoost = 0f
                aboveHalfAccumMs = 0L
                while (isActive) {
                    // A non-positive count is skipped, but the delay below still runs, so the loop
                    // keeps polling.
                    val n = rec.read(samples, 0, samples.size)
                    if (n > 0) {
                        var sum = 0.0
                        for (i in 0 until n) {
                            val v = samples[i].toDouble()
                            sum += v * v
                        }
                        // A steady amplitude of 3277 gives rms/32767 ≈ 0.1, which is −20 dBFS,
                        // norm 0.667 and mapped ≈ 0.729. The 1e-6 term keeps log10 finite for
                        // digital silence, which clamps to −60 and then 0.
                        val rms = sqrt(sum / n)
                        // RMS to dBFS, clamped to [-60, 0] and mapped to 0–1
                        val db = (20.0 * log10(rms / 32767.0 + 1e-6)).coerceIn(-60.0, 0.0)
                        val norm = ((db + 60.0) / 60.0).toFloat().coerceIn(0f, 1f)
                        val mapped = mapClassroomLevel(norm)
                        // Keeps 78% of the previous value per tick, so a jump from 0 to 0.729
                        // shows as only 0.160 after the first tick.
                        smoothedLevel = smoothedLevel * 0.78f + mapped * 0.22f
                        val base = smoothedLevel.coerceIn(0f, 1f)
                        // Guards the streak and boost counters against concurrent resets from
                        // skipClassWarningLock and registerClassWarning.
                        synchronized(this@SilenceViewModel) {
                            // 2000 / 160 means about one boost step every 12 or 13 loud ticks.
                            // Reaching MAX_BOOST takes 15 steps (≈30 s), and draining a full boost
                            // takes about 19 quiet ticks.
                            if (base >= HALF_LEVEL) {
                                aboveHalfAccumMs += SAMPLE_INTERVAL_MS
                                while (aboveHalfAccumMs >= BOOST_INTERVAL_MS) {
                                    aboveHalfAccumMs -= BOOST_INTERVAL_MS
                                    aboveHalfBoost = (aboveHalfBoost + BOOST_STEP).coerceAtMost(MAX_BOOST)
                                }
                            } else {
                                aboveHalfAccumMs = 0L
                                aboveHalfBoost = (aboveHalfBoost - BOOST_DECAY).coerceAtLeast(0f)
                            }
                            val level = (base + aboveHalfBoost).coerceIn(0f, 1f)
                            val s = sensitivity
                            val angryAt = angryThreshold(s)
                            val drowsyAt = drowsyThreshold(s)
                            val baseMood =
                                when {
                                    level >= angryAt -> KlasyndaMood.AWAKE_ANGRY
                                    level >= drowsyAt -> KlasyndaMood.DROWSY
                                    else -> KlasyndaMood.SLEEPING
                                }
                            if (level >= angryAt) {
                                loudStreak++
                            } else {
                                loudStreak = (loudStreak - 1).coerceAtLeast(0)
                            }
                            // At the default sensitivity this is lerp(40, 5, 0.427) ≈ 25.07,
                            // truncated to 25 ticks.
                            val lockHint = loudStreak >= loudStreakToLock(s)
                            _uiState.update {
                                // The lock is sticky: once set, it stays set and forces the angry
                                // mood until skip, register or stop clears it.
                                val lock = it.classWarningLocked || lockHint
                                it.copy(
                                    soundLevel = level,
                                    mood = if (lock) KlasyndaMood.AWAKE_ANGRY else baseMood,
                                    canRegisterClassWarning = true,
                                    classWarningLocked = lock,
                                )
                            }
                        }
                    }
                    // If cancellation happens while suspended here, it throws and skips the
                    // cleanup below, so stopMonitoring is what stops and releases the recorder.
                    delay(SAMPLE_INTERVAL_MS)
                }
                // Reached when cancelled outside delay, e.g. during setup, where stopMonitoring
                // may not have seen this recorder yet.
                runCatching { rec.stop() }
                rec.release()
                // The field is cleared only if it still points to this recorder, so a newer
                // session's recorder is left alone.
                if (audioRecord === rec) audioRecord = null
                // A null job means stopMonitoring ran; if a newer job replaced this one, that
                // session keeps its monitoring flag.
                if (monitorJob == null) _uiState.update { it.copy(isMonitoring = false) }
            }
    }

    fun stopMonitoring() {
        // The job is cancelled before the recorder is released, so the loop stops issuing new
        // reads.
        monitorJob?.cancel()
        monitorJob = null
        runCatching { audioRecord?.stop() }
        audioRecord?.release()
        audioRecord = null
        loudStreak = 0
        aboveHalfBoost = 0f
        aboveHalfAccumMs = 0L
        _uiState.update {
            it.copy(
                isMonitoring = false,
                soundLevel = 0f,
                mood = KlasyndaMood.SLEEPING,
                canRegisterClassWarning = true,
                classWarningLocked = false,
            )
        }
    }

    /**
     * smoothedLevel is not reset here, so the level can still be above the angry threshold and
     * start a new streak right away.
     */
    fun skipClassWarningLock() {
        synchronized(this) {
            loudStreak = 0
            aboveHalfBoost = 0f
            aboveHalfAccumMs = 0L
            _uiState.update { it.copy(classWarningLocked = false) }
        }
    }

    fun registerClassWarning(title: String, warningCount: Int) {
        // Blank titles and non-positive counts are ignored.
        if (title.isBlank() || warningCount <= 0) return
        viewModelScope.launch {
            val date = LocalDate.now().toString()
            val rows = attendanceRepository.observeDayDetailed(bookId, date).first()
            // Takes a fresh attendance snapshot, so only students marked present at this moment
            // receive the warning.
            val present = rows.filter { it.status == AttendanceStatus.PRESENT }
            for (row in present) {
                gamificationRepository.addWarning(bookId, row.student.id, title.trim(), warningCount)
            }
            synchronized(this@SilenceViewModel) {
                _uiState.update {
                    it.copy(
                        canRegisterClassWarning = true,
                        classWarningLocked = false,
                        lastClassWarningCount = present.size,
                    )
                }
                // Clearing the counters with the lock prevents the still-high streak from
                // re-locking on the next tick.
                loudStreak = 0
                aboveHalfBoost = 0f
                aboveHalfAccumMs = 0L
            }
            refreshPresentCount()
        }
    }

    /**
     * Points go to the class as a whole, not to individual students; the title is trimmed as in
     * registerClassWarning.
     */
    fun registerClassPoints(title: String, points: Int) {
        if (title.isBlank() || points <= 0) return
        viewModelScope.launch {
            gamificationRepository.addClassPoints(bookId, title.trim(), points)
            _uiState.update { it.copy(audioError = null) }
        }
    }

    override fun onCleared() {
        // Makes sure the microphone is stopped and released when the ViewModel goes away.
        stopMonitoring()
        super.onCleared()
    }

    private companion object {
        /**
         * The tick length; boost timing counts in these units and not in measured time.
         */
        private const val SAMPLE_INTERVAL_MS = 160L
        private const val BOOST_INTERVAL_MS = 2_000L
        private const val BOOST_STEP = 0.018f
        private const val BOOST_DECAY = 0.014f
        private const val MAX_BOOST = 0.26f
        private const val HALF_LEVEL = 0.5f
    }
}
