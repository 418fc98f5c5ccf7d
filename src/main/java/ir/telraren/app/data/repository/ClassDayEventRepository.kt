/*
 * Wraps the class day event DAO, converting stored rows to domain events on read and building rows
 * from raw fields on write. Reads return flows that map each DAO emission. Writes and deletes are
 * suspend calls keyed by class book id and ISO date string.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.ClassDayEventDao
import ir.telraren.app.data.local.entity.ClassDayEventEntity
import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.ClassDayEventType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ClassDayEventRepository @Inject constructor(
    private val dao: ClassDayEventDao
) {
    fun observeByClassBook(classBookId: String): Flow<List<ClassDayEvent>> =
        dao.observeByClassBook(classBookId).map { events -> events.map { it.toDomain() } }

    fun observeByDate(classBookId: String, dateIso: String): Flow<ClassDayEvent?> =
        dao.observeByDate(classBookId, dateIso).map { it?.toDomain() }

    /**
     * The reason is trimmed, and createdAtEpoch is reset to the current time on every upsert,
     * including updates of an existing event.
     */
    suspend fun upsert(classBookId: String, dateIso: String, type: ClassDayEventType, reason: String, existingId: String? = null) {
        dao.upsert(
            ClassDayEventEntity(
                // One event per class book and day unless an existing id is given
                id = existingId ?: "$classBookId-$dateIso",
                classBookId = classBookId,
                dateIso = dateIso,
                type = type.storageValue,
                reason = reason.trim(),
                createdAtEpoch = System.currentTimeMillis()
            )
        )
    }

    suspend fun deleteByDate(classBookId: String, dateIso: String) {
        dao.deleteByDate(classBookId, dateIso)
    }

    /**
     * The type string goes back through fromStorage, which pairs with the storageValue written in
     * upsert.
     */
    private fun ClassDayEventEntity.toDomain() = ClassDayEvent(
        id = id,
        classBookId = classBookId,
        dateIso = dateIso,
        type = ClassDayEventType.fromStorage(type),
        reason = reason,
        createdAtEpoch = createdAtEpoch
    )
}
