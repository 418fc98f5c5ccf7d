/*
 * Handles the weekend planning alarm. It checks that the fired kind applies today and has not yet
 * been notified, picks a book, shows and records the notification, then asks
 * WeekendPlanningScheduler to schedule again. The work runs in an IO coroutine while goAsync keeps
 * the broadcast open.
 */
package ir.telraren.app.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.EntryPointAccessors
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.domain.planning.WeekendPlanningKind
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class WeekendPlanningAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Another action, or a missing or unknown kind name, returns early without notifying or
        // rescheduling.
        if (intent?.action != ACTION_FIRE) return
        val kind = intent.getStringExtra("extra_weekend_planning_kind")
            ?.let {
                runCatching { WeekendPlanningKind.valueOf(it) }.getOrNull()
            }
            ?: return
        // Finishing in the finally block ends the broadcast even if the work throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appContext = context.applicationContext
                val todayIso = LocalDate.now().toString()
                val todayKind = WeekendPlanningKind.forDate(LocalDate.now())
                // A fire for a kind other than today's, or a repeat fire on the same day, skips
                // the notification but still reschedules.
                if (todayKind == kind &&
                    !WeekendPlanningScheduler.wasNotifiedOn(appContext, kind, todayIso)
                ) {
                    // The receiver is not injected, so it pulls its dependencies from the
                    // singleton graph.
                    val entryPoint = EntryPointAccessors.fromApplication(
                        appContext,
                        WeekendPlanningEntryPoint::class.java,
                    )
                    val repository = entryPoint.classBookRepository()
                    val settingsStore = entryPoint.bookSettingsStore()
                    val bookId = findTargetBookId(repository, settingsStore, kind)
                    // With no matching book, nothing is shown and the day stays unmarked, so a
                    // later fire can retry.
                    if (bookId != null) {
                        WeekendPlanningNotifications.show(appContext, kind, bookId)
                        WeekendPlanningScheduler.markNotified(appContext, kind, todayIso)
                    }
                }
                WeekendPlanningScheduler.schedule(appContext)
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
        const val ACTION_FIRE = "ir.telraren.app.action.WEEKEND_PLANNING_FIRE"

        suspend fun findTargetBookId(
            repository: ClassBookRepository,
            settingsStore: BookSettingsStore,
            kind: WeekendPlanningKind,
        ): String? {
            // Uses only the first emission of the books flow. It returns the first non-archived
            // book whose settings the kind counts as non-educational, or null if there is none.
            val books = repository.observeBooks().first().filter { !it.isArchived }
            return books.firstOrNull { summary ->
                val settings = settingsStore.get(summary.id)
                kind.isNonEducational(settings)
            }?.id
        }
    }
}
