/*
 * Lets code outside Hilt-injected classes fetch the app-wide inbox controller and syncer from the
 * singleton component.
 */
package ir.telraren.app.feature.inbox

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ir.telraren.app.data.license.AppInboxController
import ir.telraren.app.data.license.AppInboxSyncer

@EntryPoint
@InstallIn(SingletonComponent::class)
interface InboxMenuEntryPoint {
    fun appInboxController(): AppInboxController
    fun appInboxSyncer(): AppInboxSyncer
}
