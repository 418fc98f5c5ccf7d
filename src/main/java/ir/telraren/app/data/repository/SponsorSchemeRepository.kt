/*
 * Stores nominations keyed by class book, student and subject, and keeps each one's objective ids
 * as a JSON string on the entity. The observe methods map DAO flows of entities to domain objects
 * through the private converter. Writes go straight to the DAO. nominate reads any existing row
 * first, so a repeat nomination keeps its id while the timestamp and objectives are refreshed.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.SponsorSchemeDao
import ir.telraren.app.data.local.entity.SponsorSchemeNominationEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class SponsorSchemeRepository @Inject constructor(
    private val sponsorSchemeDao: SponsorSchemeDao
) {
    /**
     * ignoreUnknownKeys lets decoding tolerate extra fields, and encodeDefaults writes
     * default-valued properties.
     */
    private val json = Json { 
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun observeNominations(classBookId: String): Flow<List<SponsorSchemeNomination>> =
        sponsorSchemeDao.observeByClassBook(classBookId).map { entities ->
            entities.map { it.toDomain() }
        }

    fun observeStudentNominations(classBookId: String, studentId: String): Flow<List<SponsorSchemeNomination>> =
        sponsorSchemeDao.observeByStudent(classBookId, studentId).map { entities ->
            entities.map { it.toDomain() }
        }

    suspend fun nominate(
        classBookId: String,
        studentId: String,
        subjectName: String,
        objectiveIds: List<String>
    ) {
        // Looking up by class book, student and subject first lets a repeat nomination reuse the
        // earlier id; a fresh random UUID is used only when no row matches.
        val existing = sponsorSchemeDao.getNomination(classBookId, studentId, subjectName)
        val id = existing?.id ?: UUID.randomUUID().toString()
        
        // The timestamp is set to the current time on every call, including updates of an existing
        // nomination.
        val entity = SponsorSchemeNominationEntity(
            id = id,
            classBookId = classBookId,
            studentId = studentId,
            subjectName = subjectName,
            nominatedAtEpoch = System.currentTimeMillis(),
            objectiveIdsJson = json.encodeToString(objectiveIds)
        )
        sponsorSchemeDao.upsert(entity)
    }

    suspend fun removeNomination(classBookId: String, studentId: String, subjectName: String) {
        sponsorSchemeDao.delete(classBookId, studentId, subjectName)
    }

    suspend fun removeStudentNominations(classBookId: String, studentId: String) {
        sponsorSchemeDao.deleteByStudent(classBookId, studentId)
    }

    private fun SponsorSchemeNominationEntity.toDomain(): SponsorSchemeNomination =
        SponsorSchemeNomination(
            id = id,
            classBookId = classBookId,
            studentId = studentId,
            subjectName = subjectName,
            nominatedAtEpoch = nominatedAtEpoch,
            // Unparseable stored JSON falls back to an empty objective list
            objectiveIds = runCatching {
                // For example, listOf("o1","o2") is stored as ["o1","o2"] and decodes back to the
                // same two ids.
                json.decodeFromString<List<String>>(objectiveIdsJson)
            }.getOrDefault(emptyList())
        )
}
