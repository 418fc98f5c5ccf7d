/*
 * Finds likely duplicate students in a class book and merges either an imported draft into an
 * existing student or two stored students into one. `combine` and `combineGuardians` build the
 * merged student and guardian rows in memory first, with the first argument's non-blank values
 * winning and the second filling gaps. A Room transaction then writes the student, replaces its
 * guardians and, for `mergeStudents`, moves every dependent row, homework assignee list and group
 * snapshot from the removed id to the kept id before deleting the removed student. The only shared
 * state is the immutable `Json` configuration.
 */
package ir.telraren.app.data.repository

import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteDatabase
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.text.PersianText
import ir.telraren.app.domain.text.StudentIdentity
import ir.telraren.app.util.TeacherSpecialNotesCodec
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A singleton with no mutable fields, so concurrent callers share nothing but the database; merges
 * are not serialized against each other beyond what each transaction gives.
 */
@Singleton
class StudentMergeRepository @Inject constructor(
    private val database: ClassManagerDatabase,
    private val studentDao: StudentDao,
    private val guardianDao: GuardianDao,
) {
    /**
     * `ignoreUnknownKeys` lets snapshot JSON carrying fields unknown to `PersistedClassGroups`
     * still decode, and `encodeDefaults` writes default-valued fields back out when a snapshot is
     * re-encoded.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * A national-id match takes priority over a name match, so two students with the same name but
     * one matching national id resolve to the id match.
     */
    suspend fun findDuplicate(
        classBookId: String,
        firstName: String?,
        lastName: String?,
        nationalId: String?,
        excludeStudentId: String?,
    ): StudentEntity? {
        // `excludeStudentId` removes the student being edited so it never reports itself as its
        // own duplicate; a null value excludes nothing.
        val students = studentDao.listByClassBook(classBookId).filter { it.id != excludeStudentId }
        val nationalKey = StudentIdentity.nationalIdKey(nationalId)
        // An empty key skips id matching entirely, so students with blank national ids never match
        // each other through this path.
        if (nationalKey.isNotEmpty()) {
            students.firstOrNull { StudentIdentity.nationalIdKey(it.nationalId) == nationalKey }
                ?.let { return it }
        }
        val nameKey = StudentIdentity.nameKey(firstName, lastName)
        // Without a usable name key there is nothing left to compare, so the search ends with no
        // duplicate.
        if (nameKey.isEmpty()) return null
        // Active students sort first (true before false), so an active student wins over an
        // inactive one with the same name key; the sort is stable, so DAO order decides among
        // equals.
        return students
            .sortedByDescending { it.isActive }
            .firstOrNull { StudentIdentity.nameKey(it.firstName, it.lastName) == nameKey }
    }

    /**
     * Builds a draft-shaped copy of the existing row and passes it to `combine` as primary, so
     * draft values win and existing values fill blanks. Fields the draft does not carry
     * (`photoUri`, `teacherSpecialNotes`, honors and their notes) are blanked or set false so that
     * `combine` takes them from the existing row or ORs them with it.
     */
    suspend fun mergeDraftInto(
        existingId: String,
        bookGrade: Grade,
        draft: StudentDraft,
    ) {
        // A missing target makes the merge a silent no-op.
        val existing = studentDao.getById(existingId) ?: return
        // `first()` takes one snapshot of the current guardians instead of collecting the flow.
        val existingGuardians = guardianDao.observeByStudent(existingId).first()
        // A draft without a grade level keeps the existing grade code; otherwise the level is
        // resolved against the class book's grade.
        val incomingGradeCode = draft.gradeLevel?.let { level ->
            WeeklyCurriculumCatalog.resolveStudentGrade(bookGrade, level).code
        } ?: existing.gradeLevelCode
        val incoming = existing.copy(
            firstName = draft.firstName.trim(),
            lastName = draft.lastName.trim(),
            nationalId = draft.nationalId?.trim(),
            birthDate = draft.birthDate,
            gender = draft.gender?.name,
            gradeLevelCode = incomingGradeCode,
            photoUri = null,
            healthNotes = draft.healthNotes,
            allergies = draft.allergies,
            medicalConditions = draft.medicalConditions,
            vaccinationInfo = draft.vaccinationInfo,
            physicalStatus = draft.physicalStatus,
            teacherSpecialNotes = "",
            isLeftHanded = draft.isLeftHanded == true,
            heightCm = draft.heightCm,
            wearsGlasses = draft.wearsGlasses == true,
            nationality = draft.nationality.orEmpty(),
            confidentialTrait = draft.confidentialTrait.orEmpty(),
            honorAcademic = false,
            honorSports = false,
            honorOther = false,
            honorAcademicNote = "",
            honorSportsNote = "",
            honorOtherNote = "",
        )
        // `incoming` was copied from `existing`, so both already share this id; pinning it keeps
        // the upsert on the existing row whatever `combine` returns.
        val merged = combine(incoming, existing).copy(id = existingId)
        // Only guardians with non-blank names are created; each gets a new random id and a trimmed
        // phone, with a blank phone becoming null.
        val draftGuardians = buildList {
            draft.fatherName?.takeIf { it.isNotBlank() }?.let {
                add(newGuardian(existingId, GuardianType.FATHER, it, draft.fatherPhone))
            }
            draft.motherName?.takeIf { it.isNotBlank() }?.let {
                add(newGuardian(existingId, GuardianType.MOTHER, it, draft.motherPhone))
            }
            draft.liaisonName?.takeIf { it.isNotBlank() }?.let {
                add(newGuardian(existingId, GuardianType.ACADEMIC_LIAISON, it, draft.liaisonPhone))
            }
        }
        // Draft guardians are primary: for father, mother and liaison, the draft's entry wins and
        // the stored phone or job fills blanks, while stored guardians of other types are kept
        // under fresh ids.
        val mergedGuardians = combineGuardians(existingId, draftGuardians, existingGuardians)
        // All three writes commit together, so a failure after the delete cannot leave the student
        // without guardians; delete-then-insert also drops stored guardians that the merge
        // discarded.
        database.withTransaction {
            studentDao.upsert(merged)
            guardianDao.deleteByStudent(existingId)
            if (mergedGuardians.isNotEmpty()) guardianDao.upsertAll(mergedGuardians)
        }
    }

    /**
     * `keepId` is the primary side of `combine`. The order inside the transaction matters: the
     * remap helpers run after the guardian rewrite, and the removed student row is deleted last,
     * after everything that references it has been moved or dropped.
     */
    suspend fun mergeStudents(keepId: String, removeId: String) {
        if (keepId == removeId) return
        val keep = studentDao.getById(keepId) ?: return
        val remove = studentDao.getById(removeId) ?: return
        val keepGuardians = guardianDao.observeByStudent(keepId).first()
        val removeGuardians = guardianDao.observeByStudent(removeId).first()
        // `combine` already copies `keep`'s fields; `id` and `classBookId` are pinned so the
        // merged row stays in the kept student's class book.
        val merged = combine(keep, remove).copy(id = keepId, classBookId = keep.classBookId)
        val mergedGuardians = combineGuardians(keepId, keepGuardians, removeGuardians)

        database.withTransaction {
            // Raw SQL goes through the same open helper, so these `execSQL` calls take part in the
            // surrounding Room transaction and roll back with it.
            val db = database.openHelper.writableDatabase
            studentDao.upsert(merged)
            guardianDao.deleteByStudent(keepId)
            guardianDao.deleteByStudent(removeId)
            if (mergedGuardians.isNotEmpty()) guardianDao.upsertAll(mergedGuardians)

            remapRelatedRows(db, keepId, removeId)
            remapHomeworkAssignees(db, keepId, removeId)
            remapGroupSnapshots(db, keepId, removeId)
            studentDao.delete(removeId)
        }
    }

    /**
     * Runs in two phases. First it deletes the removed student's rows that would collide with the
     * kept student's on a natural key (date, objective and month, homework, team, class book,
     * report period), so the kept student's version survives. Then it re-points the remaining rows
     * of every table in `STUDENT_TABLES`.
     */
    private fun remapRelatedRows(
        db: SupportSQLiteDatabase,
        keepId: String,
        removeId: String,
    ) {
        // Statements using `args` must bind the removed student to the first placeholder and the
        // kept student to the second.
        val args = arrayOf(removeId, keepId)
        db.execSQL(
            "DELETE FROM attendance_records WHERE studentId = ? AND dateIso IN (SELECT dateIso FROM attendance_records WHERE studentId = ?)",
            args,
        )
        db.execSQL(
            """
            DELETE FROM student_evaluations WHERE studentId = ?
            AND EXISTS (
                SELECT 1 FROM student_evaluations e
                WHERE e.studentId = ? AND e.objectiveId = student_evaluations.objectiveId
                AND e.monthKey = student_evaluations.monthKey
            )
            """.trimIndent(),
            args,
        )
        db.execSQL(
            "DELETE FROM homework_reviews WHERE studentId = ? AND homeworkId IN (SELECT homeworkId FROM homework_reviews WHERE studentId = ?)",
            args,
        )
        db.execSQL(
            "DELETE FROM football_team_members WHERE studentId = ? AND teamId IN (SELECT teamId FROM football_team_members WHERE studentId = ?)",
            args,
        )
        // Before the colliding football rows are deleted, the removed student's goals and assists
        // in the same class book are added to the kept row. For example, kept 3 goals plus removed
        // 2 gives 5; `COALESCE` adds 0 when no removed row exists there.
        db.execSQL(
            """
            UPDATE football_players SET
                goals = goals + COALESCE((SELECT SUM(p.goals) FROM football_players p WHERE p.studentId = ? AND p.classBookId = football_players.classBookId), 0),
                assists = assists + COALESCE((SELECT SUM(p.assists) FROM football_players p WHERE p.studentId = ? AND p.classBookId = football_players.classBookId), 0)
            WHERE studentId = ?
            """.trimIndent(),
            arrayOf(removeId, removeId, keepId),
        )
        // Only removed rows in a class book where the kept student already has a player row are
        // dropped; those in other class books move over in the loop below.
        db.execSQL(
            "DELETE FROM football_players WHERE studentId = ? AND classBookId IN (SELECT classBookId FROM football_players WHERE studentId = ?)",
            args,
        )
        // Subject rows of the colliding report cards must go before the cards themselves, because
        // once those cards are deleted this subquery can no longer find them.
        db.execSQL(
            """
            DELETE FROM report_card_subjects WHERE reportCardId IN (
                SELECT id FROM report_cards WHERE studentId = ?
                AND EXISTS (
                    SELECT 1 FROM report_cards r WHERE r.studentId = ?
                    AND r.periodType = report_cards.periodType
                    AND r.startDateIso = report_cards.startDateIso
                    AND r.endDateIso = report_cards.endDateIso
                )
            )
            """.trimIndent(),
            args,
        )
        db.execSQL(
            """
            DELETE FROM report_cards WHERE studentId = ?
            AND EXISTS (
                SELECT 1 FROM report_cards r WHERE r.studentId = ?
                AND r.periodType = report_cards.periodType
                AND r.startDateIso = report_cards.startDateIso
                AND r.endDateIso = report_cards.endDateIso
            )
            """.trimIndent(),
            args,
        )

        // `REPLACE` rewrites any occurrence of `removeId` inside the row's own `id`, so ids that
        // embed the student id follow the move; an id without it stays unchanged. `OR IGNORE`
        // skips rows whose new values would break a uniqueness constraint, leaving them under
        // `removeId`.
        STUDENT_TABLES.forEach { table ->
            db.execSQL(
                "UPDATE OR IGNORE $table SET id = REPLACE(id, ?, ?), studentId = ? WHERE studentId = ?",
                arrayOf(removeId, keepId, keepId, removeId),
            )
            // Report cards the `UPDATE` skipped are about to be deleted, so their subject rows are
            // removed first, while they can still be found.
            if (table == "report_cards") {
                db.execSQL(
                    "DELETE FROM report_card_subjects WHERE reportCardId IN (SELECT id FROM report_cards WHERE studentId = ?)",
                    arrayOf(removeId),
                )
            }
            // Deletes whatever the `UPDATE` skipped, so no row in this table still points at the
            // removed student.
            db.execSQL("DELETE FROM $table WHERE studentId = ?", arrayOf(removeId))
        }
    }

    /**
     * `LIKE` is only a substring prefilter and can match ids that merely contain `removeId`, so
     * each CSV is split and checked exactly. For example, with `r` replaced by `k`, "a,r,k"
     * becomes "a,k,k" and then "a,k". Updates are collected and run only after the cursor is
     * closed.
     */
    private fun remapHomeworkAssignees(
        db: SupportSQLiteDatabase,
        keepId: String,
        removeId: String,
    ) {
        val updates = mutableListOf<Pair<String, String>>()
        db.query(
            "SELECT id, assigneeIdsCsv FROM homeworks WHERE assigneeIdsCsv LIKE ?",
            arrayOf("%$removeId%"),
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val homeworkId = cursor.getString(0)
                // A null CSV is treated as empty, so such a row has no ids and is skipped.
                val csv = cursor.getString(1) ?: ""
                val ids = csv.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                if (!ids.contains(removeId)) continue
                val next = ids.map { if (it == removeId) keepId else it }.distinct().joinToString(",")
                updates += homeworkId to next
            }
        }
        updates.forEach { (homeworkId, csv) ->
            db.execSQL("UPDATE homeworks SET assigneeIdsCsv = ? WHERE id = ?", arrayOf(csv, homeworkId))
        }
    }

    /**
     * Uses the same prefilter-then-exact-check pattern as the homework remap. Snapshots whose JSON
     * fails to decode are left untouched, and writes happen after the cursor closes.
     */
    private fun remapGroupSnapshots(
        db: SupportSQLiteDatabase,
        keepId: String,
        removeId: String,
    ) {
        val updates = mutableListOf<Pair<String, String>>()
        db.query(
            "SELECT classBookId, groupsJson FROM class_group_snapshots WHERE groupsJson LIKE ?",
            arrayOf("%$removeId%"),
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val classBookId = cursor.getString(0)
                val raw = cursor.getString(1) ?: ""
                val snapshot = runCatching {
                    json.decodeFromString(PersistedClassGroups.serializer(), raw)
                }.getOrNull() ?: continue
                // The kept student stays in the first group that lists it only.
                var keepAdded = false
                // `keepAdded` is shared across every group in the snapshot, so group order decides
                // where the kept student stays. For example, groups A{r,x} and B{k} become A{k,x}
                // and B{}.
                val fixedGroups = snapshot.groups.map { group ->
                    val members = group.studentIds
                        .map { id -> if (id == removeId) keepId else id }
                        .distinct()
                        .filter { id ->
                            if (id == keepId) {
                                if (keepAdded) {
                                    false
                                } else {
                                    keepAdded = true
                                    true
                                }
                            } else {
                                true
                            }
                        }
                    // Roles follow the renamed owner, and roles of anyone not in this group's
                    // final member list are dropped. When both ids had roles here, the lists are
                    // joined, trimmed and deduplicated, and an empty result is not stored; the
                    // linked map keeps first-seen order.
                    val roles = linkedMapOf<String, List<String>>()
                    for ((roleOwner, roleList) in group.memberRoles) {
                        val id = if (roleOwner == removeId) keepId else roleOwner
                        if (id !in members) continue
                        val combinedRoles = (roles[id].orEmpty() + roleList)
                            .map { it.trim() }
                            .filter { it.isNotEmpty() }
                            .distinct()
                        if (combinedRoles.isNotEmpty()) roles[id] = combinedRoles
                    }
                    // A removed leader is replaced by the kept student only if the kept student
                    // survived in this group; otherwise the group ends with no leader.
                    val leader = when {
                        group.leaderId == removeId && keepId in members -> keepId
                        group.leaderId == removeId -> null
                        else -> group.leaderId
                    }
                    group.copy(studentIds = members, leaderId = leader, memberRoles = roles)
                }
                // The removed id is renamed and deduplicated, and the kept id is dropped from this
                // list if it now sits in a group.
                val removedIds = snapshot.removedStudentIds.map { id ->
                    if (id == removeId) keepId else id
                }.distinct().filterNot { it == keepId && keepAdded }
                val nextSnapshot = snapshot.copy(groups = fixedGroups, removedStudentIds = removedIds)
                updates += classBookId to json.encodeToString(PersistedClassGroups.serializer(), nextSnapshot)
            }
        }
        updates.forEach { (classBookId, payload) ->
            db.execSQL(
                "UPDATE class_group_snapshots SET groupsJson = ? WHERE classBookId = ?",
                arrayOf(payload, classBookId),
            )
        }
    }

    /**
     * Primary values win where non-blank and secondary values fill gaps. Flags are ORed, free text
     * goes through `combineText`, the earliest creation time is kept and `updatedAtEpoch` is set
     * to now.
     */
    private fun combine(primary: StudentEntity, secondary: StudentEntity): StudentEntity {
        val primaryNationality = primary.nationality.trim()
        // The literal "ایران" counts like a blank here, since it is also the fallback when both
        // sides are empty. So primary "ایران" with a non-empty secondary takes the secondary
        // value, and two blanks give "ایران".
        val mergedNationality = primaryNationality.takeIf { it.isNotEmpty() && it != "ایران" }
            ?: secondary.nationality.trim().ifEmpty { primaryNationality.ifEmpty { "ایران" } }
        return primary.copy(
            firstName = primary.firstName.trim().ifEmpty { secondary.firstName.trim() },
            lastName = primary.lastName.trim().ifEmpty { secondary.lastName.trim() },
            nationalId = primary.nationalId?.trim()?.takeIf { it.isNotEmpty() }
                ?: secondary.nationalId?.trim()?.takeIf { it.isNotEmpty() },
            birthDate = primary.birthDate?.takeIf { it.isNotBlank() } ?: secondary.birthDate,
            gender = primary.gender?.takeIf { it.isNotBlank() } ?: secondary.gender,
            isActive = primary.isActive || secondary.isActive,
            photoUri = primary.photoUri?.takeIf { it.isNotBlank() } ?: secondary.photoUri,
            healthNotes = combineText(primary.healthNotes, secondary.healthNotes),
            allergies = combineText(primary.allergies, secondary.allergies),
            medicalConditions = combineText(primary.medicalConditions, secondary.medicalConditions),
            vaccinationInfo = combineText(primary.vaccinationInfo, secondary.vaccinationInfo),
            physicalStatus = combineText(primary.physicalStatus, secondary.physicalStatus),
            teacherSpecialNotes = combineSpecialNotes(primary.teacherSpecialNotes, secondary.teacherSpecialNotes),
            isLeftHanded = primary.isLeftHanded || secondary.isLeftHanded,
            heightCm = primary.heightCm ?: secondary.heightCm,
            wearsGlasses = primary.wearsGlasses || secondary.wearsGlasses,
            nationality = mergedNationality,
            confidentialTrait = combineText(primary.confidentialTrait, secondary.confidentialTrait).orEmpty(),
            honorAcademic = primary.honorAcademic || secondary.honorAcademic,
            honorSports = primary.honorSports || secondary.honorSports,
            honorOther = primary.honorOther || secondary.honorOther,
            honorAcademicNote = combineText(primary.honorAcademicNote, secondary.honorAcademicNote).orEmpty(),
            honorSportsNote = combineText(primary.honorSportsNote, secondary.honorSportsNote).orEmpty(),
            honorOtherNote = combineText(primary.honorOtherNote, secondary.honorOtherNote).orEmpty(),
            createdAtEpoch = minOf(primary.createdAtEpoch, secondary.createdAtEpoch),
            updatedAtEpoch = System.currentTimeMillis(),
        )
    }

    /**
     * For each of the three mandatory types, only the first guardian with a non-blank name is
     * taken from each list; further or blank-named guardians of those types are dropped. The
     * output order is father, mother, liaison, then all other types.
     */
    private fun combineGuardians(
        studentId: String,
        primary: List<GuardianEntity>,
        secondary: List<GuardianEntity>,
    ): List<GuardianEntity> {
        val result = mutableListOf<GuardianEntity>()
        val mandatoryTypes = listOf(
            GuardianType.FATHER.name,
            GuardianType.MOTHER.name,
            GuardianType.ACADEMIC_LIAISON.name,
        )
        for (type in mandatoryTypes) {
            val incoming = primary.firstOrNull { it.type == type && it.fullName.isNotBlank() }
            val existing = secondary.firstOrNull { it.type == type && it.fullName.isNotBlank() }
            when {
                // The merged guardian keeps the primary's id and name, with the secondary's phone
                // or job used only where the primary's is blank.
                incoming != null && existing != null -> {
                    val mergedGuardian = incoming.copy(
                        studentId = studentId,
                        phone = incoming.phone?.takeIf { it.isNotBlank() } ?: existing.phone,
                        job = incoming.job?.takeIf { it.isNotBlank() } ?: existing.job,
                        notes = combineText(incoming.notes, existing.notes),
                    )
                    result += mergedGuardian
                }
                incoming != null -> result += incoming.copy(studentId = studentId)
                // A secondary-only guardian is copied under a fresh id rather than reusing its
                // stored one.
                existing != null -> result += existing.copy(id = UUID.randomUUID().toString(), studentId = studentId)
            }
        }
        // Guardians of other types from both lists are deduplicated on type, normalized name and
        // phone, keeping the primary's copy first, and every one gets a fresh id.
        val others = (primary + secondary)
            .filter { it.type !in mandatoryTypes }
            .distinctBy { "${it.type}|${PersianText.normalize(it.fullName)}|${it.phone.orEmpty()}" }
            .map { it.copy(id = UUID.randomUUID().toString(), studentId = studentId) }
        result += others
        return result
    }

    /**
     * Blank inputs count as absent, so two blanks give null. When the normalized forms are equal
     * or one contains the other, the longer original is kept: "asthma, mild" with "asthma" gives
     * "asthma, mild". Otherwise both are joined on a newline, primary first.
     */
    private fun combineText(primary: String?, secondary: String?): String? {
        val first = primary?.trim().orEmpty()
        val second = secondary?.trim().orEmpty()
        if (first.isEmpty()) return second.takeIf { it.isNotEmpty() }
        if (second.isEmpty()) return first
        val firstNorm = PersianText.normalize(first)
        val secondNorm = PersianText.normalize(second)
        return when {
            firstNorm == secondNorm || firstNorm.contains(secondNorm) -> first
            secondNorm.contains(firstNorm) -> second
            else -> "$first\n$second"
        }
    }

    /**
     * When either side is blank, the other is returned as stored, without a decode and re-encode
     * round trip.
     */
    private fun combineSpecialNotes(primary: String, secondary: String): String {
        if (secondary.isBlank()) return primary
        if (primary.isBlank()) return secondary
        // Primary notes come first, so `distinctBy` keeps the primary's copy on a repeated id and
        // then on repeated normalized content.
        val notes = (TeacherSpecialNotesCodec.decode(primary) + TeacherSpecialNotesCodec.decode(secondary))
            .distinctBy { it.id }
            .distinctBy { PersianText.normalize(it.content) }
        return TeacherSpecialNotesCodec.encode(notes)
    }

    /**
     * Builds a guardian row under a new random id, with a trimmed name, a blank phone turned into
     * null, and no job or notes.
     */
    private fun newGuardian(
        studentId: String,
        type: GuardianType,
        name: String,
        phone: String?,
    ) = GuardianEntity(
        id = UUID.randomUUID().toString(),
        studentId = studentId,
        type = type.name,
        fullName = name.trim(),
        job = null,
        phone = phone?.trim()?.takeIf { it.isNotEmpty() },
        notes = null,
    )

    private companion object {
        // Each listed table is rewritten by the loop in `remapRelatedRows`, whose `UPDATE` sets
        // both `id` and `studentId`, so every table here needs both columns; `report_cards` also
        // gets its subject rows cleaned up.
        val STUDENT_TABLES = listOf(
            "attendance_records",
            "student_evaluations",
            "student_points",
            "student_warnings",
            "student_works",
            "homework_reviews",
            "football_players",
            "football_team_members",
            "football_match_events",
            "lottery_winners",
            "meetings",
            "report_cards",
            "sponsor_scheme_nominations",
        )
    }
}
