/*
 * Joins class book entities with per-book student counts into domain books, keeping the entity
 * order.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.ClassBookStudentCount
import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.ClassBook

internal fun observeBooksToDomain(
    entities: List<ClassBookEntity>,
    studentCounts: List<ClassBookStudentCount>,
): List<ClassBook> {
    // If two count rows share a book id, associate keeps the last one.
    val countMap = studentCounts.associate { it.classBookId to it.count }
    // Books without a count entry have no students
    return entities.map { entity -> entity.toDomain(countMap[entity.id] ?: 0) }
}
