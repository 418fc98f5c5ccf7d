/*
 * Exposes the reminders store and homework repository from the Hilt singleton component to code
 * that cannot receive them through injection.
 */
package ir.telraren.app.notifications

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.repository.HomeworkRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ReminderEntryPoint {
    fun remindersStore(): RemindersStore
    fun homeworkRepository(): HomeworkRepository
}
