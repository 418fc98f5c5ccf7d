package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.InspectionDao
import ir.telraren.app.data.local.entity.InspectionEntity
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InspectionRepository @Inject constructor(
    private val inspectionDao: InspectionDao,
) {
    /**
     * ignoreUnknownKeys lets JSON holding fields the payload classes lack still decode, and
     * encodeDefaults writes properties even when they hold their default value.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Every emission re-decodes the JSON of every row in the list.
     */
    fun observeInspections(classBookId: String): Flow<List<ClassInspection>> =
        inspectionDao.observeByClassBook(classBookId).map { rows -> rows.map(::toDomain) }

    /**
     * Emits null while no row has this id.
     */
    fun observeInspection(id: String): Flow<ClassInspection?> =
        inspectionDao.observeById(id).map { it?.let(::toDomain) }

    suspend fun saveInspection(
        classBookId: String,
        periodType: InspectionPeriodType,
        periodLabel: String,
        startDateIso: String,
        endDateIso: String,
        inspectorName: String,
        checklist: Map<String, Boolean>,
        teachingStyle: InspectionTeachingStyle?,
        teachingFeedback: String?,
        participationNote: String?,
        overallFeedback: String?,
        formApproved: Boolean,
        summary: InspectionSummaryPayload,
        existingId: String? = null,
    ): String {
        // A null existingId yields a fresh UUID, so each such call writes a new row; a given id is
        // written back under that same id.
        val id = existingId ?: UUID.randomUUID().toString()
        // finalizedAtEpoch takes this value on every save; a re-save under existingId keeps
        // the stored createdAtEpoch of that row.
        val now = System.currentTimeMillis()
        // If existingId is given but no stored row is found, createdAt falls back to now, as for a
        // new record.
        val createdAt = existingId?.let { inspectionDao.getById(it)?.createdAtEpoch } ?: now
        // inspectorName is always trimmed. Each of the three free-text notes is trimmed and turned
        // into null when nothing is left, so "  " is stored as null. Period type and teaching
        // style are stored by their key strings.
        val entity = InspectionEntity(
            id = id,
            classBookId = classBookId,
            periodType = periodType.key,
            periodLabel = periodLabel,
            startDateIso = startDateIso,
            endDateIso = endDateIso,
            inspectorName = inspectorName.trim(),
            checklistJson = json.encodeToString(
                serializer<InspectionChecklistPayload>(),
                InspectionChecklistPayload(checklist),
            ),
            teachingStyle = teachingStyle?.key,
            teachingFeedback = teachingFeedback?.trim()?.takeIf { it.isNotEmpty() },
            participationNote = participationNote?.trim()?.takeIf { it.isNotEmpty() },
            overallFeedback = overallFeedback?.trim()?.takeIf { it.isNotEmpty() },
            formApproved = formApproved,
            summaryJson = json.encodeToString(
                serializer<InspectionSummaryPayload>(),
                summary,
            ),
            createdAtEpoch = createdAt,
            finalizedAtEpoch = now,
        )
        inspectionDao.upsert(entity)
        // Returning the id lets a caller observe the record it just created.
        return id
    }

    suspend fun deleteInspection(id: String) {
        inspectionDao.delete(id)
    }

    /**
     * Undecodable JSON does not throw here. The checklist falls back to an empty map and the
     * summary to a default InspectionSummaryPayload, so one bad row cannot break a whole observed
     * list.
     */
    fun toDomain(entity: InspectionEntity): ClassInspection {
        val checklist = runCatching {
            json.decodeFromString<InspectionChecklistPayload>(entity.checklistJson).values
        }.getOrDefault(emptyMap())
        val summary = runCatching {
            json.decodeFromString<InspectionSummaryPayload>(entity.summaryJson)
        }.getOrDefault(InspectionSummaryPayload())
        return ClassInspection(
            id = entity.id,
            classBookId = entity.classBookId,
            periodType = InspectionPeriodType.fromKey(entity.periodType),
            periodLabel = entity.periodLabel,
            startDateIso = entity.startDateIso,
            endDateIso = entity.endDateIso,
            inspectorName = entity.inspectorName,
            checklist = checklist,
            teachingStyle = InspectionTeachingStyle.fromKey(entity.teachingStyle),
            teachingFeedback = entity.teachingFeedback,
            participationNote = entity.participationNote,
            overallFeedback = entity.overallFeedback,
            formApproved = entity.formApproved,
            summary = summary,
            createdAtEpoch = entity.createdAtEpoch,
            finalizedAtEpoch = entity.finalizedAtEpoch,
        )
    }

    /**
     * Lists all checklist keys in their declaration order.
     */
    fun checklistLabels(): List<InspectionChecklistKey> = InspectionChecklistKey.entries
}
