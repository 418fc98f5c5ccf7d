/*
 * Stores each class book's group snapshot as one JSON row through ClassGroupDao and reads it back
 * as PersistedClassGroups. Snapshots pass through normalizeSnapshot both when they are saved and
 * when they are observed, so callers always get unique ids, cleaned roles and in-range header
 * colors. The clear methods read the current snapshot, empty its points, warnings and special
 * points, then write it back through saveGroups.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.ClassGroupDao
import ir.telraren.app.data.local.entity.ClassGroupSnapshotEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class ClassGroupRepository @Inject constructor(
    private val classGroupDao: ClassGroupDao
) {
    /**
     * ignoreUnknownKeys lets stored JSON with extra keys still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    companion object {
        const val GROUP_HEADER_COLOR_COUNT = 10
    }

    /**
     * A blank id at index 2 becomes "legacy-2-" plus the name's hash; a second group with id "a"
     * at index 3 becomes "a-3".
     */
    fun normalizeSnapshot(raw: PersistedClassGroups): PersistedClassGroups {
        val seenIds = linkedSetOf<String>()
        val normalizedGroups = raw.groups.mapIndexed { index, group ->
            val baseId = group.id.ifBlank { "legacy-$index-${group.name.hashCode()}" }
            val safeId = if (baseId in seenIds) "$baseId-$index" else baseId
            seenIds.add(safeId)
            val memberIds = group.studentIds.toSet()
            // Roles are kept only for ids still in studentIds; blank roles and repeats are
            // dropped, and members left with no roles lose their entry.
            val normalizedMemberRoles = group.memberRoles
                .filterKeys { it in memberIds }
                .mapValues { (_, roles) ->
                    roles
                        .map { role -> role.trim() }
                        .filter { role -> role.isNotEmpty() }
                        .distinct()
                }
                .filterValues { roles -> roles.isNotEmpty() }
            // For example, -3 gives (-3 % 10 + 10) % 10 = 7.
            group.copy(
                id = safeId,
                memberRoles = normalizedMemberRoles,
                // Wrap into the palette range, also for negative indices
                headerColorIndex = (group.headerColorIndex % GROUP_HEADER_COLOR_COUNT + GROUP_HEADER_COLOR_COUNT) %
                    GROUP_HEADER_COLOR_COUNT
            )
        }
        return raw.copy(groups = normalizedGroups)
    }

    /**
     * Emits null when no row exists or its JSON fails to decode; rows that differ only in
     * updatedAtEpoch are not re-emitted.
     */
    fun observeGroups(classBookId: String): Flow<PersistedClassGroups?> {
        return classGroupDao.observe(classBookId)
            .distinctUntilChanged { previous, current ->
                previous?.groupsJson == current?.groupsJson
            }
            .map { entity ->
                entity?.let {
                    runCatching {
                        normalizeSnapshot(json.decodeFromString<PersistedClassGroups>(it.groupsJson))
                    }.getOrNull()
                }
            }
    }

    suspend fun saveGroups(
        classBookId: String,
        snapshot: PersistedClassGroups
    ) {
        // Normalizing before encoding means the stored JSON and groupCount already hold the
        // cleaned ids, roles and colors.
        val normalizedSnapshot = normalizeSnapshot(snapshot)
        classGroupDao.upsert(
            ClassGroupSnapshotEntity(
                classBookId = classBookId,
                groupCount = normalizedSnapshot.groupCount,
                groupsJson = json.encodeToString(normalizedSnapshot),
                updatedAtEpoch = System.currentTimeMillis()
            )
        )
    }

    suspend fun clearGroups(classBookId: String) {
        classGroupDao.deleteByClassBook(classBookId)
    }

    suspend fun clearPointAndWarningEntries(classBookId: String) {
        // Reads the stored snapshot once; returns without writing if there is no row or it cannot
        // be decoded.
        val current = observeGroups(classBookId).first() ?: return
        // Special points are cleared along with points and warnings.
        saveGroups(
            classBookId = classBookId,
            snapshot = current.copy(
                groups = current.groups.map { group ->
                    group.copy(
                        points = emptyList(),
                        warnings = emptyList(),
                        specialPoints = emptyList()
                    )
                }
            )
        )
    }

    suspend fun clearAllPointAndWarningEntries() {
        classGroupDao.listAll().forEach { entity ->
            val snapshot = runCatching {
                // Rows whose JSON fails to decode are skipped; the rest are normalized when
                // saveGroups writes them back.
                json.decodeFromString<PersistedClassGroups>(entity.groupsJson)
            }.getOrNull() ?: return@forEach
            saveGroups(
                classBookId = entity.classBookId,
                snapshot = snapshot.copy(
                    groups = snapshot.groups.map { group ->
                        group.copy(
                            points = emptyList(),
                            warnings = emptyList(),
                            specialPoints = emptyList()
                        )
                    }
                )
            )
        }
    }
}
