/*
 * Bundles a book, its class settings and the grade list into one Triple, so they travel downstream
 * as a single value.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade

class ScheduleTripleTransform {
    suspend operator fun invoke(book: ClassBook, settings: BookClassSettings, grades: List<Grade>) =
        Triple(book, settings, grades)
}
