/*
 * Builds the class dashboard from DashboardViewModel's uiState and pinIsSet flows, plus the
 * license and Clasika connection read from composition locals. DashboardScreen lays out one
 * scrolling column of cards, then draws any open dialog after the main Box: the calendar lightbox,
 * the lock prompt, a student list for a tapped count, and a weekend planning prompt. The first
 * three are opened by local remembered flags, while the weekend prompt follows
 * state.weekendPromptKind and is cleared through the view model. Tile taps go through onShortcut,
 * which either opens the Clasika account page or maps the key with shortcutRoute. OccasionsBlock
 * and ShortcutGrid are private helpers for the date card and tile grids.
 */
package ir.telraren.app.feature.dashboard

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.clasika.LocalClasikaConnect
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.feature.tour.HighlightTourOverlay
import ir.telraren.app.feature.tour.TourKeys
import ir.telraren.app.feature.tour.TourStepCatalog
import ir.telraren.app.feature.tour.TourViewModel
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MeduNewsTicker
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.TimeIrCalendarLightbox
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.theme.AppTokens

/**
 * Class dashboard: today's date and occasions, education news, attendance counts, setup and
 * weekend prompts, today's reminders, and a tile for every book feature. Routes go out through
 * [onNavigate] as ready-made route strings.
 */
@Composable
fun DashboardScreen(
    bookId: String,
    onNavigate: (String) -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so values
    // here can lag until the screen is visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // pinIsSet decides what the lock button does: it either locks at once or explains that a PIN
    // is needed first.
    val pinIsSet by viewModel.pinIsSet.collectAsStateWithLifecycle()
    // licensed feeds both tile lists below, so a license change reshuffles both grids.
    val licensed = LocalAppLicense.current
    val clasika = LocalClasikaConnect.current
    val context = LocalContext.current
    // These flags are kept with plain remember, not rememberSaveable, so they reset to closed if
    // the screen leaves composition or the activity is recreated.
    var showCalendar by remember { mutableStateOf(false) }
    var showLockDialog by remember { mutableStateOf(false) }
    // Holds which count tile was tapped; null means no student list dialog is shown.
    var openSheet by remember { mutableStateOf<DashboardStatSheet?>(null) }

    // A dashboard left open overnight moves to the new day when the app comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshToday() }

    // The key "clasika_account" is checked before shortcutRoute, which has no entry for it. Any
    // other key without a route is dropped silently, because ?.let skips a null route.
    val onShortcut: (String) -> Unit = { key ->
        if (key == "clasika_account") clasika.openAccountWeb() else shortcutRoute(bookId, key)?.let(onNavigate)
    }
    // Recomputed from the saved shortcut choice and the license on every recomposition.
    val tiles = DashboardShortcuts.resolve(state.dashboardShortcuts, licensed)
    // Must come after tiles, because it receives the keys already placed in tiles along with the
    // license.
    val moreTiles = DashboardShortcuts.remaining(tiles.map { it.key }, licensed)

    // A second Hilt view model, separate from the dashboard one, tracks which tours have been
    // completed or dismissed.
    val tourViewModel: TourViewModel = hiltViewModel()
    val tourGate by tourViewModel.tourGate.collectAsStateWithLifecycle()
    // The loaded check keeps the overlay from appearing before stored tour progress has arrived,
    // when the completed and dismissed data would still be incomplete.
    val showTour = tourGate.loaded &&
        tourViewModel.shouldShow(TourKeys.DASHBOARD_INTRO, tourGate.dismissedForever, tourGate.completedKeys)

    // A Box stacks later children on top, so the tour overlay draws over the scrolling column.
    Box(Modifier.fillMaxSize()) {
        // spacedBy(12.dp) puts the gap between cards, so no card needs its own outer margin.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The title falls back to the school name when className is blank, and to a fixed
            // label until a book loads. The subtitle stays null until then. The lock action locks
            // the app at once when a PIN exists; otherwise it opens showLockDialog.
            AppTopHeader(
                title = state.book?.let { it.className.ifBlank { it.schoolName } } ?: "داشبورد کلاس",
                subtitle = state.book?.teacherFullName,
                actions = {
                    IconButton(onClick = { if (pinIsSet) viewModel.lockAppNow() else showLockDialog = true }) {
                        DashboardScreenLambdas.lockAppIcon()
                    }
                },
            )

            MockupCard {
                // The Shamsi date stands alone in bold, and the Hijri and Gregorian dates share
                // one smaller line below it.
                Text(state.calendarInfo.shamsi, fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
                Text("${state.calendarInfo.hijri}  |  ${state.calendarInfo.gregorian}", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                // A null weeklyShiftLabel draws nothing, so the card has no empty line.
                state.weeklyShiftLabel?.let { Text(it, color = AppTokens.primary, style = MaterialTheme.typography.bodySmall) }
                // Receives the whole state and retries through the view model's refreshOccasions.
                OccasionsBlock(state, onRetry = viewModel::refreshOccasions)
                // The button only sets showCalendar; the lightbox itself is drawn after the Box,
                // outside the scroll.
                Button(onClick = { showCalendar = true }, content = DashboardScreenLambdas.calendarButtonContent)
            }

            // Opening a link is wrapped in runCatching, so a URL that no app can handle, which
            // makes startActivity throw, does nothing instead of crashing. FLAG_ACTIVITY_NEW_TASK
            // lets the start work even when context is not an Activity.
            MeduNewsTicker(
                items = state.newsItems,
                isLoading = state.newsLoading,
                fetchFailed = state.newsFetchFailed,
                isOffline = state.newsOffline,
                onNewsClick = { item ->
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                },
            )
            // The retry button shows only when nothing is listed, loading has ended, and the cause
            // was a failure or being offline. For example, an empty list with newsLoading false
            // and both flags false shows no button.
            if (state.newsItems.isEmpty() && !state.newsLoading && (state.newsFetchFailed || state.newsOffline)) {
                TextButton(onClick = viewModel::refreshNews, content = DashboardScreenLambdas.secondRetryButtonContent)
            }

            // weight(1f) on each of the four count tiles splits the row evenly.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair ties a sheet to the count drawn on it. A tap stores that sheet in
                // openSheet, which opens the list dialog further down.
                listOf(
                    DashboardStatSheet.ALL to state.studentCount,
                    DashboardStatSheet.PRESENT to state.presentToday,
                    DashboardStatSheet.ABSENT to state.absentToday,
                    DashboardStatSheet.UNMARKED to state.unmarkedToday,
                ).forEach { (sheet, count) ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(AppTokens.radiusSm.dp))
                            .background(AppTokens.surface)
                            .clickable { openSheet = sheet }
                            .padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The count is drawn with Persian digits by PersianDateFormatter.
                        Text(PersianDateFormatter.toPersianDigits(count), fontWeight = FontWeight.Bold, color = AppTokens.primary)
                        Text(sheet.title, style = MaterialTheme.typography.labelSmall, color = AppTokens.textSecondary, textAlign = TextAlign.Center)
                    }
                }
            }

            // The card stays until setup is complete or dismissSetupPrompt sets
            // setupPromptDismissed.
            if (!state.setupComplete && !state.setupPromptDismissed) {
                MockupCard {
                    Text("راه‌اندازی دفتر کامل نشده است", fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
                    // A blank phrase draws no line.
                    if (state.setupRemainingSectionsPhrase.isNotBlank()) {
                        Text(state.setupRemainingSectionsPhrase, color = AppTokens.textSecondary)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The label switches on setupHasPartialProgress, but both labels open the
                        // teacher profile route for this book.
                        NavyPrimaryButton(
                            if (state.setupHasPartialProgress) "ادامهٔ راه‌اندازی" else "شروع راه‌اندازی",
                            { onNavigate(AppRoute.TeacherProfile.create(bookId)) },
                        )
                        TextButton(onClick = viewModel::dismissSetupPrompt) { Text("بعداً") }
                    }
                }
            }

            // The whole card is clickable and opens the book's reminders route, including taps on
            // rows and empty space. The button inside handles its own clicks first.
            MockupCard(modifier = Modifier.clickable { onNavigate(AppRoute.BookReminders.create(bookId)) }) {
                // The number comes from notificationCount, not from reminders.size.
                Text(
                    "یادآوری‌های امروز (${PersianDateFormatter.toPersianDigits(state.notificationCount)})",
                    fontWeight = FontWeight.Bold,
                    color = AppTokens.textPrimary,
                )
                // With no reminders, a button offers suggested ones instead of leaving the card
                // empty.
                if (state.reminders.isEmpty()) {
                    TextButton(onClick = viewModel::addSuggestedReminders) { Text("افزودن یادآورهای پیشنهادی") }
                }
                // colorHex goes straight into Color(), so it is read as a packed color value.
                state.reminders.forEach { reminder ->
                    Text("${reminder.time}  •  ${reminder.title}", color = Color(reminder.colorHex))
                }
            }

            // The main grid is always drawn, even when tiles is empty. The heading and second grid
            // appear only when moreTiles has entries.
            ShortcutGrid(tiles, onShortcut)
            if (moreTiles.isNotEmpty()) {
                Text("ابزارهای دیگر", fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
                ShortcutGrid(moreTiles, onShortcut)
            }
            // Keeps the last grid row off the bottom edge when the column is scrolled to the end.
            Spacer(Modifier.size(8.dp))
        }
        // First-use tour: its "next" opens the teacher profile, where setup starts.
        if (showTour) {
            // Both next and skip record DASHBOARD_INTRO as completed, but only next also
            // navigates. dismissForever goes through its own call.
            HighlightTourOverlay(
                step = TourStepCatalog.contentFor(TourKeys.DASHBOARD_INTRO),
                onNext = {
                    tourViewModel.markTourKeyCompleted(TourKeys.DASHBOARD_INTRO)
                    onNavigate(AppRoute.TeacherProfile.create(bookId))
                },
                onSkip = { tourViewModel.markTourKeyCompleted(TourKeys.DASHBOARD_INTRO) },
                onDismissForever = tourViewModel::dismissForever,
            )
        }
    }

    // The holder comes from the view model, so the same object is passed each time the dialog
    // opens.
    if (showCalendar) {
        TimeIrCalendarLightbox(holder = viewModel.timeIrWebViewHolder, onDismiss = { showCalendar = false })
    }
    if (showLockDialog) {
        // Shown only when no PIN is set. Confirm clears the flag before navigating to the
        // "security" section of book settings, and both dismiss paths only clear the flag.
        AlertDialog(
            onDismissRequest = { showLockDialog = false },
            title = DashboardScreenLambdas.lockDialogTitle,
            text = DashboardScreenLambdas.lockDialogText,
            confirmButton = {
                TextButton(
                    onClick = {
                        showLockDialog = false
                        onNavigate(AppRoute.BookSettings.create(bookId, "security"))
                    },
                    content = DashboardScreenLambdas.goToSecuritySettingsButtonContent,
                )
            },
            dismissButton = {
                TextButton(onClick = { showLockDialog = false }, content = DashboardScreenLambdas.laterButtonContent)
            },
        )
    }
    // studentsForSheet filters state.attendanceRows on each recomposition while the dialog is
    // open, so the list follows attendance changes.
    openSheet?.let { sheet ->
        val students = viewModel.studentsForSheet(sheet, state.attendanceRows)
        AlertDialog(
            onDismissRequest = { openSheet = null },
            title = { Text(sheet.title, fontWeight = FontWeight.Bold) },
            text = {
                Column(Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
                    // An empty list shows a single placeholder line instead of a blank dialog.
                    if (students.isEmpty()) Text("موردی نیست", color = AppTokens.textSecondary)
                    students.forEach { row ->
                        Text(
                            "${row.student.firstName} ${row.student.lastName}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Closes the dialog first, then opens the tapped student's
                                    // profile.
                                    openSheet = null
                                    onNavigate(AppRoute.StudentProfile.create(bookId, row.student.id))
                                }
                                .padding(vertical = 8.dp),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { openSheet = null }) { Text("بستن") } },
        )
    }
    // Unlike the other dialogs, this one is driven by view model state, and its texts come from
    // the prompt kind. Every button and an outside dismiss call dismissWeekendPlanningPrompt, and
    // the primary button then opens the daily lesson plan.
    state.weekendPromptKind?.let { kind ->
        AlertDialog(
            onDismissRequest = viewModel::dismissWeekendPlanningPrompt,
            title = { Text(kind.lightboxTitle, fontWeight = FontWeight.Bold) },
            text = { Text(kind.lightboxBody) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.dismissWeekendPlanningPrompt()
                    onNavigate(AppRoute.DailyLessonPlan.create(bookId))
                }) { Text(kind.primaryButtonText) }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissWeekendPlanningPrompt, content = DashboardScreenLambdas.laterButtonContent)
            },
        )
    }
}

/**
 * Shows occasion status by taking the first true branch in this order: loading, today's occasions,
 * the nearest upcoming one, an offline or failed fetch with a retry, and then a plain no-occasion
 * line. For example, with nothing today but a nearestOccasion while offline, the upcoming occasion
 * wins over the offline notice.
 */
@Composable
private fun OccasionsBlock(state: DashboardUiState, onRetry: () -> Unit) {
    // A local val lets the nearest != null branch smart cast to non-null.
    val nearest = state.nearestOccasion
    when {
        state.occasionsLoading -> Text("در حال دریافت مناسبت‌ها…", color = AppTokens.textSecondary)
        // Holiday occasions are drawn in the error color.
        state.todayOccasions.isNotEmpty() -> state.todayOccasions.forEach { occasion ->
            Text(occasion.title, color = if (occasion.isHoliday) AppTokens.error else AppTokens.textPrimary)
        }
        // For example, daysUntil 3 with two occasions prints the count in Persian digits, the date
        // label, and then both titles joined by the Persian comma.
        nearest != null -> Text(
            "${PersianDateFormatter.toPersianDigits(nearest.daysUntil)} روز دیگر (${nearest.dateLabel}): " +
                nearest.occasions.joinToString("، ") { it.title },
            color = AppTokens.textSecondary,
        )
        // When both flags are set, the offline message wins over the failed-fetch one.
        state.occasionsOffline || state.occasionsFetchFailed -> Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (state.occasionsOffline) "اتصال اینترنت برقرار نیست" else "دریافت مناسبت‌ها ممکن نشد",
                color = AppTokens.textSecondary,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = onRetry, content = DashboardScreenLambdas.retryButtonContent)
        }
        else -> Text("امروز مناسبتی ثبت نشده است", color = AppTokens.textSecondary)
    }
}

/**
 * Lays out tiles three per row. For example, 7 items give rows of 3, 3 and 1, and the last row
 * gets two weighted spacers.
 */
@Composable
private fun ShortcutGrid(items: List<DashboardShortcutDef>, onClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each tile reports its key, not a route, so the onClick passed in decides what
                // the key opens.
                row.forEach { item ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(AppTokens.radiusMd.dp))
                            .background(AppTokens.surface)
                            .clickable { onClick(item.key) }
                            .padding(vertical = 12.dp, horizontal = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A 48dp square with 14dp rounded corners sits behind the icon, and its
                        // colors come from the tile definition.
                        Box(
                            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(item.bgColor),
                            contentAlignment = Alignment.Center,
                        ) { Icon(item.icon, contentDescription = null, tint = item.iconTint) }
                        // The centered title sits 6dp below the icon box.
                        Text(item.title, style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.Center, color = AppTokens.textPrimary, modifier = Modifier.padding(top = 6.dp))
                    }
                }
                // Keeps tiles of a short last row the same width as the others.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** Route of a dashboard tile key; null for keys that are not a book route. */
private fun shortcutRoute(bookId: String, key: String): String? = when (key) {
    "students" -> AppRoute.Students.create(bookId)
    "attendance" -> AppRoute.Attendance.create(bookId)
    "daily_plan" -> AppRoute.DailyLessonPlan.create(bookId)
    "homework" -> AppRoute.Homework.create(bookId)
    "schedule" -> AppRoute.Schedule.create(bookId)
    "evaluation" -> AppRoute.Evaluation.create(bookId)
    "objectives" -> AppRoute.Objectives.create(bookId)
    "meetings" -> AppRoute.Meetings.create(bookId)
    "inspection" -> AppRoute.Inspection.create(bookId)
    "sponsor_scheme" -> AppRoute.SponsorScheme.create(bookId)
    "reports" -> AppRoute.BookReports.create(bookId)
    "send_clasika" -> AppRoute.SendToClasika.create(bookId)
    "budget" -> AppRoute.Budget.create(bookId)
    "sports" -> AppRoute.Sports.create(bookId)
    "honors" -> AppRoute.Honors.create(bookId)
    "grouping" -> AppRoute.ClassGrouping.create(bookId)
    "lottery" -> AppRoute.Lottery.create(bookId)
    "silence" -> AppRoute.Silence.create(bookId)
    "class_award" -> AppRoute.ClassAward.create(bookId)
    "lesson_points" -> AppRoute.LessonPoints.create(bookId)
    else -> null
}
