/*
 * Draws a classroom noise-monitoring screen from the `uiState` of `SilenceViewModel`. The mood
 * sets the background tint, a red overlay strength, and the label and bar colours, while
 * `soundLevel` drives the character, a progress bar and a percent readout. Starting monitoring
 * first checks the `RECORD_AUDIO` permission; if it is missing, the system is asked and monitoring
 * starts only after a grant that a tap requested. While `classWarningLocked` is true, back presses
 * are swallowed, the sensitivity dial is disabled, the two manual dialogs are hidden, and a dialog
 * that cannot be dismissed asks to register a warning or skip.
 */
package ir.telraren.app.feature.silence

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.classaward.ClassAwardDialog
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.ToolsAccordion
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed

/**
 * Takes its view model from Hilt, scoped to the nearest `ViewModelStoreOwner`, and redraws
 * whenever `uiState` emits.
 */
@Composable
fun SilenceScreen(
    bookId: String,
    model: SilenceViewModel = hiltViewModel()
) {
    // Collection runs only while the lifecycle is at least `STARTED`, so a screen in the
    // background does not recompose on sound updates.
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Set just before the system permission request so the result callback knows the request came
    // from the start button; it is cleared after a grant.
    var permissionRequestedByTap by remember { mutableStateOf(false) }
    var showManualWarningDialog by remember { mutableStateOf(false) }
    var showClassPointsDialog by remember { mutableStateOf(false) }
    // The grant result is acted on only when a tap asked for it. A denial leaves monitoring
    // stopped and shows nothing here.
    val audioPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted && permissionRequestedByTap) {
            model.startMonitoring()
            permissionRequestedByTap = false
        }
    }

    // Checks the permission at tap time rather than at composition, so a permission granted or
    // revoked in system settings is seen on the next tap.
    fun ensureMicAndStart() {
        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            model.startMonitoring()
        } else {
            // Must be set before `launch`, because the callback reads it when the result returns.
            permissionRequestedByTap = true
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // The `when` is exhaustive over the three moods, so a new `KlasyndaMood` entry needs a branch
    // here and in `moodLabel` and `moodColor`.
    val backgroundColor = animateColorAsState(
        targetValue = when (state.mood) {
            KlasyndaMood.SLEEPING -> Color(0xFFE8F5E9)
            KlasyndaMood.DROWSY -> Color(0xFFFFF8E1)
            KlasyndaMood.AWAKE_ANGRY -> Color(0xFFFFEBEE)
        },
        label = "silenceBg"
    )
    // The lock takes precedence over mood. When locked the alpha is 0.55 even if the mood is
    // `SLEEPING`; when unlocked it is 0.22 only for `AWAKE_ANGRY` and 0 otherwise.
    val alertOverlayAlpha = animateFloatAsState(
        targetValue = if (state.classWarningLocked) {
            0.55f
        } else {
            when (state.mood) {
                KlasyndaMood.AWAKE_ANGRY -> 0.22f
                else -> 0f
            }
        },
        label = "angryOverlay"
    )

    // The empty handler consumes back presses while locked. Because it is composed only under this
    // condition, back navigation works again once the lock clears.
    if (state.classWarningLocked) {
        BackHandler(enabled = true) {}
    }

    // Children of this `Box` are drawn in order, so the overlay and the dialogs below are stacked
    // above the scrolling content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        // The container is transparent so the animated background set on the list is what shows.
        // The background comes before the padding, so the tint also fills the Scaffold insets.
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {}
        ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor.value)
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The main card holds the title, mood, character, sound meter, any error, the
            // sensitivity settings and the start/stop control.
            item {
                Card(
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.94f)),
                    elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "کلاسیندا",
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold,
                            color = navy900
                        )
                        Text(
                            text = state.mood.moodLabel(),
                            color = state.mood.moodColor(),
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.height(8.dp))
                        // The character gets the raw sound level; only the bar and the percent
                        // text use the animated value.
                        KlasyndaPandaCharacter(
                            mood = state.mood,
                            soundLevel = state.soundLevel
                        )
                        Spacer(Modifier.height(12.dp))
                        // One animated value feeds both the bar and the percent text, so the two
                        // always agree. The value 0.437 becomes 43.7, which `toInt` truncates to
                        // 43 before the digits are converted.
                        val animatedLevel = animateFloatAsState(targetValue = state.soundLevel, label = "soundLevel")
                        LinearProgressIndicator(
                            progress = { animatedLevel.value },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(12.dp),
                            color = state.mood.moodColor(),
                            trackColor = Color(0xFFECEFF1)
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = "سطح صدا: ${PersianDateFormatter.toPersianDigits((animatedLevel.value * 100f).toInt())}٪",
                            color = Color(0xFF546E7A),
                            style = MaterialTheme.typography.bodySmall
                        )

                        // The error text is composed only when `audioError` is non-null.
                        state.audioError?.let { error ->
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = error,
                                color = ErrorRed,
                                textAlign = TextAlign.Center
                            )
                        }
                        Spacer(Modifier.height(16.dp))
                        ToolsAccordion(title = "تنظیمات حساسیت کلاسیندا", initiallyExpanded = false) {
                            // The dial stays visible but is disabled during the lock, so
                            // sensitivity cannot be changed while the warning dialog is pending.
                            KlasyndaSensitivityDial(
                                sensitivity = state.sensitivity,
                                onSensitivityChange = model::setSensitivity,
                                enabled = !state.classWarningLocked
                            )
                        }
                        Spacer(Modifier.height(16.dp))
                        // Stopping calls the view model directly, but starting goes through the
                        // permission check in `ensureMicAndStart`.
                        if (state.isMonitoring) {
                            NavyPrimaryButton(
                                text = "توقف پایش",
                                onClick = { model.stopMonitoring() },
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            GoldPrimaryButton(
                                text = "شروع پایش صدا",
                                onClick = { ensureMicAndStart() },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
            item {
                Text(
                    text = "حاضر امروز: ${PersianDateFormatter.toPersianDigits(state.presentStudentCount)} دانش‌آموز",
                    color = navy900,
                    fontWeight = FontWeight.Medium
                )
                // The count of the last registered warning is hidden when it is zero or negative.
                if (state.lastClassWarningCount > 0) {
                    Text(
                        text = "آخرین ثبت: ${PersianDateFormatter.toPersianDigits(state.lastClassWarningCount)} اخطار",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color(0xFF78909C)
                    )
                }
            }
            // Both buttons are always enabled. Their dialogs are gated on the lock further down,
            // so a flag set before a lock leaves that dialog showing again once the lock clears.
            item {
                GoldPrimaryButton(
                    text = "ثبت اخطار کلاسی",
                    onClick = { showManualWarningDialog = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true
                )
                Spacer(Modifier.height(8.dp))
                GoldPrimaryButton(
                    text = "ثبت امتیاز کلاسی",
                    onClick = { showClassPointsDialog = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true
                )
                Text(
                    text = "اخطار دستی برای حاضران امروز؛ امتیاز کلاسی برای همهٔ دانش‌آموزان فعال. با همهمه زیاد کلاسیندا هم هشدار می‌دهد.",
                    style = MaterialTheme.typography.labelSmall,
                    color = Color(0xFF78909C),
                    modifier = Modifier.padding(top = 6.dp)
                )
            }
        }
        }

        // The overlay box is composed only while its alpha is above zero. It is removed when the
        // animation reaches 0, and a full-screen tinted layer lies over the content while it is
        // present.
        if (alertOverlayAlpha.value > 0f) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFFB71C1C).copy(alpha = alertOverlayAlpha.value))
            )
        }

        // Stays on screen for as long as `classWarningLocked` is true. Neither button closes it
        // locally, so it disappears only when the view model's state changes.
        if (state.classWarningLocked) {
            LockedClassWarningDialog(
                soundLevel = state.soundLevel,
                onConfirm = model::registerClassWarning,
                onSkip = model::skipClassWarningLock
            )
        }

        // Closes only after a valid submission has been passed to `registerClassWarning`, or on
        // dismiss. An invalid form leaves it open.
        if (showManualWarningDialog && !state.classWarningLocked) {
            ManualClassWarningDialog(
                onDismiss = { showManualWarningDialog = false },
                onConfirm = { title, count ->
                    model.registerClassWarning(title, count)
                    showManualWarningDialog = false
                }
            )
        }

        // The reason and points come back from `ClassAwardDialog` and go straight to
        // `registerClassPoints`, and the dialog then closes.
        if (showClassPointsDialog && !state.classWarningLocked) {
            ClassAwardDialog(
                title = "ثبت امتیاز کلاسی",
                reasonLabel = "علت امتیاز کلاسی",
                amountLabel = "تعداد امتیاز",
                defaultReason = "امتیاز کلاسی",
                confirmLabel = "ثبت برای همه",
                onDismiss = { showClassPointsDialog = false },
                onConfirm = { reason, points ->
                    model.registerClassPoints(reason, points)
                    showClassPointsDialog = false
                }
            )
        }
    }
}

/**
 * The form state is remembered inside the dialog, which leaves composition when closed, so each
 * reopening starts from the default title and a count of 1.
 */
@Composable
private fun ManualClassWarningDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, Int) -> Unit
) {
    var title by remember { mutableStateOf("سروصدای کلاس") }
    var countText by remember { mutableStateOf("1") }

    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(20.dp)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("ثبت اخطار کلاسی", fontWeight = FontWeight.Bold)
                PersianTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = "عنوان اخطار",
                    modifier = Modifier.fillMaxWidth()
                )
                PersianTextField(
                    value = countText,
                    onValueChange = { if (it.all(Char::isDigit)) countText = it },
                    label = "تعداد اخطار",
                    keyboardType = KeyboardType.Number,
                    modifier = Modifier.fillMaxWidth()
                )
                GoldPrimaryButton(
                    text = "ثبت",
                    onClick = {
                        val count = countText.toIntOrNull()
                        if (title.isNotBlank() && count != null && count > 0) {
                            onConfirm(title.trim(), count)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                TextButton(onClick = onDismiss) { Text("انصراف") }
            }
        }
    }
}

/**
 * Uses the same form and validation as the manual dialog but offers no dismissal path. Only its
 * two buttons act, and only the view model's lock state removes it.
 */
@Composable
private fun LockedClassWarningDialog(
    soundLevel: Float,
    onConfirm: (String, Int) -> Unit,
    onSkip: () -> Unit
) {
    var title by remember { mutableStateOf("سروصدای کلاس") }
    var countText by remember { mutableStateOf("1") }

    // `onDismissRequest` is a no-op and both dismiss properties are off, so back presses and
    // outside taps do nothing. Turning off the platform width lets the `Box` fill the screen
    // inside a 20dp margin.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The level shown is at least 0.85, so the character looks loud even if the
                    // room has quietened. For example, 0.4 is shown as 0.85, while 0.93 stays
                    // 0.93.
                    KlasyndaPandaCharacter(
                        mood = KlasyndaMood.AWAKE_ANGRY,
                        soundLevel = maxOf(0.85f, soundLevel)
                    )
                    Text(
                        text = "کلاسیندا عصبانی شد!",
                        color = Color(0xFFB71C1C),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "همهمه کلاس خیلی زیاد است. برای ادامه، اخطار کلاسی را ثبت کنید یا صرف‌نظر کنید.",
                        color = Color(0xFF546E7A),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    PersianTextField(
                        value = title,
                        onValueChange = { title = it },
                        label = "عنوان اخطار",
                        modifier = Modifier.fillMaxWidth()
                    )
                    PersianTextField(
                        value = countText,
                        onValueChange = { if (it.all(Char::isDigit)) countText = it },
                        label = "تعداد اخطار",
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Submits only a non-blank title with a positive count that fits an `Int`;
                    // otherwise the tap does nothing and the lock stays.
                    GoldPrimaryButton(
                        text = "ثبت اخطار برای حاضران",
                        onClick = {
                            val count = countText.toIntOrNull()
                            if (title.isNotBlank() && count != null && count > 0) {
                                onConfirm(title.trim(), count)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Skipping needs no input and calls `skipClassWarningLock` as it is.
                    TextButton(
                        onClick = onSkip,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("صرف‌نظر") }
                }
            }
        }
    }
}

/**
 * An exhaustive mapping from mood to the label shown under the title.
 */
private fun KlasyndaMood.moodLabel(): String = when (this) {
    KlasyndaMood.SLEEPING -> "خواب است — کلاس آرام"
    KlasyndaMood.DROWSY -> "بیدار شده — مراقب باشید"
    KlasyndaMood.AWAKE_ANGRY -> "عصبانی — سطح صدا بالاست!"
}

/**
 * An exhaustive mapping from mood to the colour used for both the mood label and the sound bar.
 */
private fun KlasyndaMood.moodColor(): Color = when (this) {
    KlasyndaMood.SLEEPING -> Color(0xFF43A047)
    KlasyndaMood.DROWSY -> Color(0xFFF9A825)
    KlasyndaMood.AWAKE_ANGRY -> Color(0xFFC62828)
}
