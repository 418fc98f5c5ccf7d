/*
 * Starts the app process: once Hilt has filled the injected fields, onCreate attaches the lock and
 * inbox controllers, creates notification channels, schedules periodic workers and launches
 * background coroutines on one shared IO scope. The reminder coroutine keeps notifications
 * matching the stored reminder list. A network callback re-runs license and inbox sync and queues
 * a telemetry flush whenever connectivity appears. WorkManager builds its workers through the Hilt
 * worker factory exposed by workManagerConfiguration.
 */
package ir.telraren.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import ir.telraren.app.data.license.AppInboxController
import ir.telraren.app.data.license.AppInboxSyncer
import ir.telraren.app.data.license.LicenseStatusSyncer
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.EvaluationRepository
import ir.telraren.app.data.telemetry.SilentTelemetry
import ir.telraren.app.data.telemetry.TelemetryFlushWorker
import ir.telraren.app.notifications.AppInboxNotifications
import ir.telraren.app.notifications.AppInboxWorker
import ir.telraren.app.notifications.BirthdayReminderSync
import ir.telraren.app.notifications.ReminderCheckWorker
import ir.telraren.app.notifications.ReminderNotifications
import ir.telraren.app.notifications.ReminderScheduler
import ir.telraren.app.notifications.WeekendPlanningNotifications
import ir.telraren.app.notifications.WeekendPlanningScheduler
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@HiltAndroidApp(Application::class)
class ClassManagerApplication : Hilt_ClassManagerApplication(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var classBookRepository: ClassBookRepository

    @Inject
    lateinit var evaluationRepository: EvaluationRepository

    @Inject
    lateinit var remindersStore: RemindersStore

    @Inject
    lateinit var birthdayReminderSync: BirthdayReminderSync

    @Inject
    lateinit var appLockController: AppLockController

    @Inject
    lateinit var appInboxController: AppInboxController

    @Inject
    lateinit var licenseStatusSyncer: LicenseStatusSyncer

    @Inject
    lateinit var appInboxSyncer: AppInboxSyncer

    @Inject
    lateinit var silentTelemetry: SilentTelemetry

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the other jobs
     * started on this scope.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        // Hilt injects the lateinit fields inside super.onCreate, so every field access must come
        // after this call.
        super.onCreate()
        appLockController.attach()
        appInboxController.attach()
        // Channels are created before the worker schedules below, so notifications posted later
        // have a channel.
        ReminderNotifications.ensureChannel(this)
        WeekendPlanningNotifications.ensureChannel(this)
        AppInboxNotifications.ensureChannel(this)
        ReminderCheckWorker.schedule(this)
        WeekendPlanningScheduler.schedule(this)
        AppInboxWorker.schedule(this)
        TelemetryFlushWorker.schedule(this)
        silentTelemetry.attachLifecycle()
        // Both calls run in one coroutine, so the stored evaluations are repaired only after
        // initialize has returned.
        appScope.launch {
            classBookRepository.initialize()
            evaluationRepository.repairStoredEvaluations()
        }
        appScope.launch {
            // Holds the ids from the previous emission. It starts empty, so the first list cancels
            // nothing. Example: with previous {a, b} and current {b, c}, only a's notifications
            // are cancelled.
            var previousIds: Set<String> = emptySet()
            // collectLatest cancels an unfinished block when a newer reminder list arrives, so
            // only the newest list is fully processed.
            remindersStore.observeAllReminders().collectLatest { reminders ->
                val currentIds = reminders.map { it.id }.toSet()
                // Cancel notifications of reminders that no longer exist
                (previousIds - currentIds).forEach { removedId ->
                    ReminderNotifications.cancelForReminder(this@ClassManagerApplication, removedId)
                }
                previousIds = currentIds
                // Receives the whole current list on every emission, not just the changed
                // reminders.
                ReminderScheduler.rescheduleAll(this@ClassManagerApplication, reminders)
            }
        }
        appScope.launch {
            birthdayReminderSync.watch()
        }
        appScope.launch {
            // Forced sync at every process start, with the license synced before the inbox.
            licenseStatusSyncer.syncIfNeeded(force = true)
            appInboxSyncer.syncIfNeeded(force = true)
        }
        registerLicenseNetworkSync()
    }

    private fun registerLicenseNetworkSync() {
        // If the service is not a ConnectivityManager, the method returns and only the startup
        // sync above takes place.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                appScope.launch {
                    licenseStatusSyncer.syncIfNeeded(force = true)
                    appInboxSyncer.syncIfNeeded(force = true)
                    TelemetryFlushWorker.enqueueOnce(this@ClassManagerApplication)
                }
            }

            // Unlike onAvailable, this path calls the syncers with their default force argument.
            // It acts only when the network reports internet capability.
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    appScope.launch {
                        licenseStatusSyncer.syncIfNeeded()
                        appInboxSyncer.syncIfNeeded()
                        TelemetryFlushWorker.enqueueOnce(this@ClassManagerApplication)
                    }
                }
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // runCatching discards any exception from registration, so a failure here leaves the app
        // without network-triggered syncs.
        runCatching { connectivityManager.registerNetworkCallback(request, callback) }
    }

    /**
     * Supplies the Hilt worker factory so WorkManager can build workers that take injected
     * dependencies. It reads workerFactory, which is set only after injection.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
