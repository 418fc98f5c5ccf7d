/*
 * Lets code without constructor injection fetch the class-book repository and book settings store
 * from Hilt's singleton component.
 */
package ir.telraren.app.notifications

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WeekendPlanningEntryPoint {
    fun classBookRepository(): ClassBookRepository
    fun bookSettingsStore(): BookSettingsStore
}
