package ir.telraren.app.data.telemetry

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ir.telraren.app.data.license.AppInboxController

/**
 * نقطهٔ ورود Hilt برای دسترسی به [AppInboxController] و [SilentTelemetry]
 * در جاهایی که تزریق مستقیم در دسترس نیست.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TelemetryEntryPoint {
    /**
     * Resolved from SingletonComponent, typically through EntryPoints on the application context.
     */
    fun appInboxController(): AppInboxController
    fun silentTelemetry(): SilentTelemetry
}
