/*
 * Converts an optional class book entity and its student count into a domain book, or null.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.ClassBook

internal fun observeBookToDomain(entity: ClassBookEntity?, count: Int): ClassBook? = entity?.toDomain(count)
