/*
 * Turns one class book's local data into a single JSON bundle for a parent portal, and also builds
 * a small payload for a public report page. build loads the book and works out the grade's active
 * subjects, which can delete evaluations whose subject falls outside them. It then sorts the
 * active students and picks guardian login phones for each. For each enabled module it appends one
 * event per record and skips records whose student is not active. Every event uses the envelope
 * from event(), and putNonBlank trims and caps the text fields. The result holds the bundle
 * together with student counts, the event count and the bundle's UTF-8 size.
 */
package ir.telraren.app.data.portal

import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.ClassBookDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.GamificationDao
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.HomeworkDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.LessonPointDao
import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.HomeworkEntity
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.text.PersianAlphabet
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds the portal bundle JSON for a class book from local Room data,
 * limited to the enabled modules and the book's active students.
 *
 * Guardian login phones come from `GuardianEntity.phone`.
 */
@Singleton
class PortalBundleBuilder @Inject constructor(
    private val classBookDao: ClassBookDao,
    private val studentDao: StudentDao,
    private val guardianDao: GuardianDao,
    private val attendanceDao: AttendanceDao,
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val evaluationDao: EvaluationDao,
    private val gamificationDao: GamificationDao,
    private val lessonPointDao: LessonPointDao,
    private val reportCardDao: ReportCardDao,
    private val objectiveRepository: ObjectiveRepository
) {

    /**
     * Returns null only when the book is missing. Otherwise it always returns a bundle, even an
     * empty one. It is not read-only: with the evaluation module on and a non-empty subject set,
     * it deletes evaluation rows before it reads them back for the events.
     */
    suspend fun build(
        bookId: String,
        modules: PortalModuleFlags,
        disclaimerAccepted: Boolean,
        teacherNameOverride: String? = null,
    ): PortalBuildResult? {
        // This lookup comes before any other query or deletion, so an unknown bookId has no side
        // effects.
        val book = classBookDao.getById(bookId) ?: return null

        // Subjects of the book's grade; evaluations of other subjects are purged and left out.
        val activeSubjects: Set<String> = Grade.fromCode(book.gradeCode)
            ?.takeUnless { it.isMultiGrade }
            ?.let { grade ->
                objectiveRepository.ensureSubjectsInitialized(bookId, grade)
                // first() takes the flow's current snapshot rather than waiting for later changes.
                // Subject names are trimmed and blank ones are dropped. A multi-grade book or an
                // unknown grade code yields an empty set, which turns off both the purge and the
                // subject filter further down.
                objectiveRepository.observeSubjects(bookId, grade).first()
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .toSet()
            }
            ?: emptySet()

        // The non-empty guard matters: with an empty set, purgeOrphanEvaluations would delete
        // every evaluation that has a non-blank subject.
        if (modules.evaluation && activeSubjects.isNotEmpty()) {
            purgeOrphanEvaluations(bookId, activeSubjects)
        }

        // If the active-student query returns nothing, the code falls back to filtering the full
        // list by isActive. Students are ordered by last name, and ties are broken by first name,
        // both compared with PersianAlphabet.compare.
        val students = studentDao.listActiveByClassBook(bookId)
            .ifEmpty { studentDao.listByClassBook(bookId).filter { it.isActive } }
            .sortedWith { s1, s2 ->
                val ln = PersianAlphabet.compare(s1.lastName, s2.lastName)
                if (ln != 0) ln else PersianAlphabet.compare(s1.firstName, s2.firstName)
            }
        // Guardians are grouped per student. A student with no guardian rows gets an empty list
        // through orEmpty below, so that student is counted under noParentAccessCount.
        val guardians = guardianDao.getByClassBook(bookId).groupBy { it.studentId }

        var parentAccessCount = 0
        var noParentAccessCount = 0
        val studentsJson = JSONArray()
        // Keeps the sorted student order. It is the gate that every module below checks, its size
        // becomes studentsTotal, and it serves directly as the homework target list for homework
        // not limited to a group.
        val allowedStudentIds = LinkedHashSet<String>()

        students.forEach { student ->
            val loginPhones = collectLoginPhones(guardians[student.id].orEmpty())
            // Parent access means at least one phone survived normalization, the format check and
            // de-duplication.
            val parentAccess = loginPhones.isNotEmpty()
            if (parentAccess) parentAccessCount += 1 else noParentAccessCount += 1

            allowedStudentIds += student.id
            // The primary phone is the highest-priority one from collectLoginPhones. When there is
            // none, login_phone and guardian_type are written as empty strings rather than left
            // out.
            val primary = loginPhones.firstOrNull()
            studentsJson.put(
                JSONObject()
                    .put("local_id", student.id)
                    .put("full_name", "${student.firstName} ${student.lastName}".trim())
                    .put("first_name", student.firstName.trim())
                    .put("last_name", student.lastName.trim())
                    .put("login_phone", primary?.phone.orEmpty())
                    .put("guardian_type", primary?.type.orEmpty())
                    .put(
                        "login_phones",
                        JSONArray().also { arr ->
                            loginPhones.forEach { p ->
                                arr.put(
                                    JSONObject()
                                        .put("phone", p.phone)
                                        .put("type", p.type)
                                )
                            }
                        }
                    )
                    .put("parent_access", parentAccess)
            )
        }

        val events = JSONArray()

        if (modules.attendance) {
            // Attendance events carry the record's date. Note and event_time are trimmed and left
            // out when blank, and event_time is cut to 16 characters.
            attendanceDao.observeByClassBook(bookId).first().forEach { rec ->
                if (rec.studentId !in allowedStudentIds) return@forEach
                events.put(
                    event(
                        type = "attendance",
                        sourceId = "att-${rec.id}",
                        studentId = rec.studentId,
                        occurredOn = rec.dateIso,
                        payload = JSONObject()
                            .put("status", rec.status)
                            .putNonBlank("note", rec.note, MAX_NOTE)
                            .putNonBlank("event_time", rec.eventTime, 16)
                    )
                )
            }
        }

        if (modules.homework) {
            val homeworks = homeworkDao.observeByClassBook(bookId).first()
            val homeworkById = homeworks.associateBy { it.id }
            val reviews = homeworkReviewDao.observeByClassBook(bookId).first()
            val reviewsByHomework = reviews.groupBy { it.homeworkId }
            val reviewIdsEmitted = HashSet<String>()
            // Each target student gets exactly one event per homework: the matching review if
            // there is one, otherwise a pending UNREVIEWED row.
            homeworks.forEach { hw ->
                val targets = resolveHomeworkTargets(hw, allowedStudentIds)
                val rowReviews = reviewsByHomework[hw.id].orEmpty()
                // associateBy keeps only the last review per student. If a student has two reviews
                // of the same homework, the earlier one is not marked as emitted and goes out in
                // the second pass below.
                val byStudent = rowReviews.associateBy { it.studentId }
                targets.forEach { studentId ->
                    val review = byStudent[studentId]
                    if (review != null) {
                        reviewIdsEmitted += review.id
                        events.put(homeworkReviewEvent(hw, review))
                    } else {
                        events.put(homeworkPendingEvent(hw, studentId))
                    }
                }
            }
            // The second pass emits reviews that the target loop never reached. One case is a
            // review by an active student who is no longer in a GROUP or SELECTED assignee list.
            // Reviews whose homework row no longer exists are dropped.
            reviews.forEach { review ->
                if (review.id in reviewIdsEmitted) return@forEach
                if (review.studentId !in allowedStudentIds) return@forEach
                val hw = homeworkById[review.homeworkId] ?: return@forEach
                events.put(homeworkReviewEvent(hw, review))
            }
        }

        if (modules.evaluation) {
            evaluationDao.observeByClassBook(bookId).first().forEach { ev ->
                if (ev.studentId !in allowedStudentIds) return@forEach
                val subject = ev.subjectSnapshot.trim()
                // Evaluations with a blank subject are always kept. A named subject is filtered
                // out only when the active set is known and does not contain it.
                if (activeSubjects.isNotEmpty() && subject.isNotEmpty() && subject !in activeSubjects) return@forEach
                events.put(
                    event(
                        type = "evaluation",
                        sourceId = "ev-${ev.id}",
                        studentId = ev.studentId,
                        occurredOn = "",
                        payload = JSONObject()
                            .put("month_key", ev.monthKey)
                            .put("level", ev.level)
                            .put("score", ev.score)
                            .putNonBlank("subject", subject, 80)
                            .putNonBlank("title", ev.titleSnapshot, MAX_EVAL_TITLE)
                            .putNonBlank("note", ev.note, MAX_EVAL_NOTE)
                    )
                )
            }
        }

        // Points and warnings share one flag and both use an empty occurred_on, so any timing
        // comes from created_at_epoch in the payload.
        if (modules.pointsWarnings) {
            gamificationDao.observePoints(bookId).first().forEach { p ->
                if (p.studentId !in allowedStudentIds) return@forEach
                events.put(
                    event(
                        type = "point",
                        sourceId = "pt-${p.id}",
                        studentId = p.studentId,
                        occurredOn = "",
                        payload = JSONObject()
                            .put("points", p.points)
                            .put("created_at_epoch", p.createdAtEpoch)
                            .putNonBlank("title", p.title, MAX_TITLE)
                    )
                )
            }
            gamificationDao.observeWarnings(bookId).first().forEach { w ->
                if (w.studentId !in allowedStudentIds) return@forEach
                events.put(
                    event(
                        type = "warning",
                        sourceId = "wn-${w.id}",
                        studentId = w.studentId,
                        occurredOn = "",
                        payload = JSONObject()
                            .put("warning_count", w.warningCount)
                            .put("created_at_epoch", w.createdAtEpoch)
                            .putNonBlank("title", w.title, MAX_TITLE)
                            .putNonBlank("note", w.note, MAX_NOTE)
                    )
                )
            }
        }

        if (modules.lessonPoints) {
            val activities = lessonPointDao.observeActivities(bookId).first()
            val activityById = activities.associateBy { it.id }
            // Lesson-point entries take their date, title and subject from the parent activity. An
            // entry whose activity id is not in the snapshot produces no event.
            lessonPointDao.observeEntries(bookId).first().forEach { e ->
                if (e.studentId !in allowedStudentIds) return@forEach
                val act = activityById[e.activityId] ?: return@forEach
                events.put(
                    event(
                        type = "lesson_point",
                        sourceId = "lp-${e.id}",
                        studentId = e.studentId,
                        occurredOn = act.dateIso,
                        payload = JSONObject()
                            .put("points", e.points)
                            .put("positive_count", e.positiveCount)
                            .put("negative_count", e.negativeCount)
                            .put("not_asked", e.notAsked)
                            .put("created_at_epoch", e.createdAtEpoch)
                            .putNonBlank("title", act.title, MAX_TITLE)
                            .putNonBlank("note", act.note, MAX_NOTE)
                            .putNonBlank("activity_id", act.id, 80)
                            .putNonBlank("subject_key", act.subjectKey, 80)
                            .putNonBlank("subject_label", act.subjectLabel, 120)
                    )
                )
            }
        }

        // The source id is built from the student id, so there is at most one special message per
        // student. Notes that are blank after trimming are skipped, and the text is cut to
        // MAX_SPECIAL characters.
        if (modules.specialMessage) {
            students.forEach { student ->
                if (student.id !in allowedStudentIds) return@forEach
                val message = student.teacherSpecialNotes.trim()
                if (message.isBlank()) return@forEach
                events.put(
                    event(
                        type = "special_message",
                        sourceId = "msg-${student.id}",
                        studentId = student.id,
                        occurredOn = "",
                        payload = JSONObject().put("text", message.take(MAX_SPECIAL))
                    )
                )
            }
        }

        if (modules.reportCard) {
            // Only finalized cards of active students are published. Subject rows for the whole
            // book are fetched once and then grouped by card id.
            val cards = reportCardDao.observeByClassBook(bookId).first()
                .filter { it.isFinalized && it.studentId in allowedStudentIds }
            val subjectsByCard = reportCardDao.getSubjectsByClassBook(bookId)
                .groupBy { it.reportCardId }
            // Subjects are sorted by sortOrder. Each level uses overrideLevel when it is non-blank
            // and falls back to autoLevel, capped at 40 characters. Feedback is added only when it
            // is non-blank.
            cards.forEach { card ->
                val subjectsJson = JSONArray().also { arr ->
                    subjectsByCard[card.id].orEmpty()
                        .sortedBy { it.sortOrder }
                        .forEach { s ->
                            val level = s.overrideLevel?.takeIf { it.isNotBlank() }
                                ?: s.autoLevel
                            val subjectJson = JSONObject()
                                .put("subject", s.subjectName.take(MAX_REPORT_SUBJECT))
                                .put("level", level.take(40))
                            val feedback = s.teacherFeedback
                            if (!feedback.isNullOrBlank()) {
                                subjectJson.put("feedback", feedback.take(MAX_REPORT_FEEDBACK))
                            }
                            arr.put(subjectJson)
                        }
                }
                val payload = JSONObject()
                    .put("title", card.title.take(MAX_REPORT_TITLE))
                    .put("period_type", card.periodType.take(40))
                    .put("start_date", card.startDateIso)
                    .put("end_date", card.endDateIso)
                    .put("subjects", subjectsJson)
                val teacherNote = card.teacherNote
                if (!teacherNote.isNullOrBlank()) {
                    payload.put("teacher_note", teacherNote.take(MAX_REPORT_NOTE))
                }
                // occurred_on uses the end date and falls back to the start date when the end date
                // is blank.
                events.put(
                    event(
                        type = "report_card",
                        sourceId = "rc-${card.id}",
                        studentId = card.studentId,
                        occurredOn = card.endDateIso.ifBlank { card.startDateIso },
                        payload = payload
                    )
                )
            }
        }

        // The value is kept only if the whole trimmed string is four digits, a dash and four
        // digits; anything else becomes an empty string. The class object below still gets the raw
        // academicYear as school_year.
        val academicYear = normalizeAcademicYear(book.academicYear)
        // Lists the enabled modules in a fixed order. The pointsWarnings flag adds two names,
        // point and warning, to match the two event types it produces.
        val modulesJson = JSONArray().also { arr ->
            if (modules.attendance) arr.put("attendance")
            if (modules.homework) arr.put("homework")
            if (modules.evaluation) arr.put("evaluation")
            if (modules.pointsWarnings) {
                arr.put("point")
                arr.put("warning")
            }
            if (modules.lessonPoints) arr.put("lesson_point")
            if (modules.specialMessage) arr.put("special_message")
            if (modules.reportCard) arr.put("report_card")
        }

        val className = book.className.trim()
        val schoolName = book.schoolName.trim()
        // replace_all is true only when all seven module flags are on. A non-blank
        // teacherNameOverride replaces the book's teacher name. grade_label is the Persian word
        // for grade followed by the raw grade code.
        val bundle = JSONObject()
            .put("schema_version", 1)
            .put("academic_year", academicYear)
            .put("disclaimer_accepted", disclaimerAccepted)
            .put(
                "replace_all",
                modules.attendance && modules.homework && modules.evaluation
                    && modules.pointsWarnings && modules.lessonPoints && modules.specialMessage
                    && modules.reportCard
            )
            .put("teacher_name", teacherNameOverride?.takeIf { it.isNotBlank() } ?: book.teacherFullName)
            .put(
                "class",
                JSONObject()
                    .put("local_id", book.id)
                    .put("title", className)
                    .put("school_name", schoolName)
                    .put("grade_label", "پایه ${book.gradeCode}")
                    .put("school_year", book.academicYear)
            )
            .put("students", studentsJson)
            .put("modules", modulesJson)
            .put("events", events)

        // Serializes the whole bundle once just to measure it. Persian text takes two bytes per
        // character in UTF-8, so the byte count is usually larger than the character count.
        val byteCount = bundle.toString().toByteArray(Charsets.UTF_8).size
        return PortalBuildResult(
            bundle = bundle,
            studentsTotal = allowedStudentIds.size,
            studentsWithPhone = parentAccessCount,
            studentsWithoutPhone = noParentAccessCount,
            eventCount = events.length(),
            estimatedBytes = byteCount
        )
    }

    /**
     * Deletes each evaluation whose trimmed subject is non-blank and not in activeSubjects, one
     * call per row. Evaluations with a blank subject are never deleted. build calls this only with
     * a non-empty set.
     */
    private suspend fun purgeOrphanEvaluations(bookId: String, activeSubjects: Set<String>) {
        evaluationDao.observeByClassBook(bookId).first().forEach { ev ->
            val subject = ev.subjectSnapshot.trim()
            if (subject.isNotEmpty() && subject !in activeSubjects) {
                evaluationDao.deleteById(ev.id)
            }
        }
    }

    /** Pending row for an assigned student that has no review yet. */
    private fun homeworkPendingEvent(homework: HomeworkEntity, studentId: String): JSONObject =
        event(
            type = "homework",
            sourceId = "hw-open-${homework.id}-$studentId",
            studentId = studentId,
            occurredOn = homework.dueDateIso.ifBlank { homework.assignedDateIso },
            payload = JSONObject()
                .put("homework_id", homework.id)
                .put("status", "UNREVIEWED")
                .put("pending", true)
                .putNonBlank("title", homework.title, MAX_TITLE)
                .putNonBlank("subject", homework.subjectName.trim(), 80)
                .putNonBlank("description", homework.description, MAX_HOMEWORK_DESC)
        )

    /**
     * The mode is compared after trimming and uppercasing, so a lowercase "group" also counts.
     * GROUP and SELECTED parse the comma list, keep only active ids, and de-duplicate through the
     * set. For example, "a, b,,x,a" with active ids {a, b} gives {a, b}. Any other mode, blank
     * included, targets every active student.
     */
    private suspend fun resolveHomeworkTargets(
        hw: HomeworkEntity,
        activeStudentIds: Set<String>
    ): Collection<String> {
        val mode = hw.assigneeMode.trim().uppercase()
        return when (mode) {
            "GROUP", "SELECTED" ->
                hw.assigneeIdsCsv.split(',')
                    .map { it.trim() }
                    .filter { it.isNotEmpty() && it in activeStudentIds }
                    .toSet()
            else -> activeStudentIds
        }
    }

    /**
     * Picks the valid login phones for one student, ordered by guardian type: academic liaison,
     * then father, then mother, then other. Types outside the map sort last. sortedBy is stable,
     * so guardians of equal rank keep their DAO order.
     */
    private fun collectLoginPhones(list: List<GuardianEntity>): List<PhonePick> {
        val order = mapOf(
            "ACADEMIC_LIAISON" to 0,
            "FATHER" to 1,
            "MOTHER" to 2,
            "OTHER" to 3
        )
        val sorted = list.sortedBy { order[it.type.uppercase()] ?: Int.MAX_VALUE }

        val seen = LinkedHashSet<String>()
        val result = ArrayList<PhonePick>(sorted.size)
        for (guardian in sorted) {
            val normalized = normalizePhone(guardian.phone.orEmpty())
            if (normalized.isBlank()) continue
            // normalizePhone keeps any character for which isDigit is true, but \d here matches
            // only ASCII 0-9. This check therefore rejects a number that still holds digits from
            // another script.
            if (!normalized.matches(Regex("^09\\d{9}$"))) continue
            // When two guardians share a number, the higher-priority guardian's type is the one
            // recorded.
            if (!seen.add(normalized)) continue
            result += PhonePick(phone = normalized, type = guardian.type.uppercase())
        }
        return result
    }

    /**
     * Trims the value and leaves the key out entirely when it is null or blank. Otherwise it
     * stores the first max characters; for example "  hello " with max 3 is stored as "hel".
     */
    private fun JSONObject.putNonBlank(key: String, value: String?, max: Int): JSONObject {
        val trimmed = value?.trim().orEmpty()
        if (trimmed.isNotEmpty()) put(key, trimmed.take(max))
        return this
    }

    /**
     * Shared envelope for every event type. The source id prefixes (att-, hw-, hw-open-, ev-, pt-,
     * wn-, lp-, msg-, rc-) keep ids from different tables distinct within one bundle.
     */
    private fun event(
        type: String,
        sourceId: String,
        studentId: String,
        occurredOn: String,
        payload: JSONObject
    ): JSONObject =
        JSONObject()
            .put("type", type)
            .put("source_id", sourceId)
            .put("student_local_id", studentId)
            .put("occurred_on", occurredOn)
            .put("payload", payload)

    private fun normalizeAcademicYear(raw: String): String {
        val value = raw.trim()
        return if (Regex("\\d{4}-\\d{4}").matches(value)) value else ""
    }

    /**
     * Uses the same occurred_on rule as the pending row, due date first and then assigned date.
     * The status, level and feedback come from the review.
     */
    private fun homeworkReviewEvent(hw: HomeworkEntity, review: HomeworkReviewEntity): JSONObject =
        event(
            type = "homework",
            sourceId = "hw-${review.id}",
            studentId = review.studentId,
            occurredOn = hw.dueDateIso.ifBlank { hw.assignedDateIso },
            payload = JSONObject()
                .put("homework_id", review.homeworkId)
                .put("status", review.status)
                .putNonBlank("title", hw.title, MAX_TITLE)
                .putNonBlank("subject", hw.subjectName.trim(), 80)
                .putNonBlank("description", hw.description, MAX_HOMEWORK_DESC)
                .putNonBlank("descriptive_level", review.descriptiveLevel, 40)
                .putNonBlank("feedback", review.feedback, MAX_FEEDBACK)
        )

    /**
     * Holds a phone already normalized to the 09 form and the guardian type uppercased.
     */
    private data class PhonePick(val phone: String, val type: String)

    /** Builds the minimal payload the public report page needs. */
    suspend fun buildPublicReportPayload(
        bookId: String,
        dateIso: String,
        includeAttendance: Boolean,
        includeHomework: Boolean,
    ): JSONObject? {
        // Returns null for an unknown book. The title falls back to the school name when the class
        // name is blank.
        val book = classBookDao.getById(bookId) ?: return null
        val title = book.className.ifBlank { book.schoolName }
        // Joins the chosen parts with an underscore: both flags give attendance_homework, and a
        // single flag gives just its name. With neither flag the joined string is blank, so it
        // also falls back to attendance_homework.
        val reportType = listOf(
            if (includeAttendance) "attendance" else null,
            if (includeHomework) "homework" else null,
        ).filterNotNull().joinToString("_").ifBlank { "attendance_homework" }

        return JSONObject()
            .put("live", true)
            .put("teacher_name", book.teacherFullName)
            .put("class_title", title)
            .put("school_name", book.schoolName.trim())
            .put("grade_label", "پایه ${book.gradeCode}")
            .put("date_iso", dateIso)
            .put("report_type", reportType)
    }

    /**
     * Each limit is a character count applied with take, not a byte count.
     */
    companion object {
        private const val MAX_NOTE = 120
        private const val MAX_TITLE = 80
        private const val MAX_FEEDBACK = 150
        private const val MAX_HOMEWORK_DESC = 600
        private const val MAX_SPECIAL = 400
        private const val MAX_EVAL_TITLE = 240
        private const val MAX_EVAL_NOTE = 2000
        private const val MAX_REPORT_TITLE = 160
        private const val MAX_REPORT_SUBJECT = 190
        private const val MAX_REPORT_FEEDBACK = 2000
        private const val MAX_REPORT_NOTE = 4000

        fun normalizePhone(raw: String): String {
            // Persian and Arabic-Indic digits become ASCII; other non-digits are dropped.
            val digits = raw.mapNotNull { ch ->
                when (ch) {
                    in '۰'..'۹' -> ('0' + (ch - '۰'))
                    in '٠'..'٩' -> ('0' + (ch - '٠'))
                    else -> ch.takeIf { it.isDigit() }
                }
            }.joinToString("")
            // Strips a 0098 or 98 country prefix. For example, +98 followed by ten digits starting
            // with 9 keeps those ten digits.
            val withoutCountry = when {
                digits.startsWith("0098") -> digits.removePrefix("0098")
                digits.startsWith("98") -> digits.removePrefix("98")
                else -> digits
            }
            // Removes one leading zero, then accepts only exactly ten digits starting with 9 and
            // returns them with a leading 0 added back. Every other input yields an empty string.
            val normalized = withoutCountry.removePrefix("0")
            return if (normalized.length == 10 && normalized.startsWith("9")) "0$normalized" else ""
        }
    }
}
