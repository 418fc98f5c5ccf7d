/*
 * Turns backup JSON of several shapes into a BackupFile whose books each carry one deduplicated
 * list of evaluations. decodeBackupFile strips a leading byte-order mark and wraps a bare array as
 * the books list. An object root is reshaped through teacherRootFromBook. The result is decoded
 * with the typed serializers, falling back to decoding book by book. Each book then passes through
 * mergeHarvestedEvaluations, which gathers evaluations from the typed model and from alias-keyed
 * raw JSON, and uniqueEvaluations, which normalizes and deduplicates them. The field helpers read
 * loosely typed primitives, trying keys in order.
 */
package ir.telraren.app.data.backup

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * پشتیبانی از خواندن فایل‌های بکاپ با ساختارهای متفاوت:
 *  ۱) شکل استاندارد فعلی برنامه (فیلد `books`).
 *  ۲) فرم‌هایی که نمرات را زیر هر هنرجو (`students[].evaluations`) ذخیره می‌کنند
 *     یا ریشه را داخل فیلد `data` قرار می‌دهند.
 *  ۳) آرایه‌ی خام کتاب‌ها یا یک کتاب تنها در ریشه‌ی فایل.
 */
object BackupJsonSupport {

    /**
     * Alias lists are tried in order by stringField, so the first key with a non-blank value wins;
     * an object holding both objectiveId and goalId uses objectiveId.
     */
    private val objectiveAliasKeys = listOf(
        "objectiveId", "objective_id", "learningObjectiveId", "goalId", "baseObjectiveId"
    )
    private val monthAliasKeys = listOf("monthKey", "month_key", "month", "monthId")
    private val levelAliasKeys = listOf("level", "rank", "descriptiveLevel", "levelName")
    private val studentAliasKeys = listOf("studentId", "student_id", "studentID")
    private val titleAliasKeys = listOf(
        "titleSnapshot", "title_snapshot", "objectiveTitle", "title"
    )
    private val subjectAliasKeys = listOf("subjectSnapshot", "subject_snapshot", "subjectName")

    fun decodeBackupFile(json: Json, raw: String): BackupFile {
        // The mark is removed only after the first trim, and the second trim clears whitespace
        // that followed it.
        val element = json.parseToJsonElement(raw.trim().removePrefix("\uFEFF").trim())
        // A bare array becomes the books list with epoch 0; a scalar or null root becomes an empty
        // object, leaving no books array to read.
        val root = when (element) {
            is JsonArray -> JsonObject(
                mapOf(
                    "exportedAtEpoch" to JsonPrimitive(0),
                    "books" to element,
                )
            )
            is JsonObject -> teacherRootFromBook(element)
            else -> JsonObject(emptyMap())
        }
        // A failed typed decode does not reject the file: the epoch is read loosely and the books
        // are rebuilt below from the raw array.
        val decoded = runCatching { json.decodeFromJsonElement(BackupFile.serializer(), root) }
            .getOrElse {
                BackupFile(
                    exportedAtEpoch = longField(root, "exportedAtEpoch") ?: 0L,
                    books = emptyList(),
                )
            }
        val booksJson = root["books"] as? JsonArray ?: JsonArray(emptyList())
        // Typed books are paired with raw elements by index, which assumes both lists share one
        // order; an index past the raw array gets null, and then only typed data is merged.
        val booksFromTyped = decoded.books.mapIndexed { index, book ->
            val element = booksJson.getOrNull(index)
            mergeHarvestedEvaluations(book, element as? JsonObject)
        }
        // اگر هیچ کتابی از مدل تایپ‌شده به دست نیامد، کتاب‌ها تک‌به‌تک خوانده می‌شوند
        val booksMerged = if (booksFromTyped.isNotEmpty()) booksFromTyped
        else booksJson.mapNotNull { element ->
            val obj = element as? JsonObject ?: return@mapNotNull null
            // A book that fails to decode is dropped on its own instead of failing the whole file.
            val book = runCatching { json.decodeFromJsonElement(BackupBook.serializer(), obj) }.getOrNull()
            book?.let { mergeHarvestedEvaluations(it, obj) }
        }
        return decoded.copy(books = booksMerged)
    }

    /**
     * Recurses into data while it holds books or students. An object already holding books, or
     * holding neither teacherFullName nor students, is kept as the root. Otherwise it is treated
     * as one book and wrapped in a single-element books array, keeping its exportedAtEpoch or 0.
     */
    private fun teacherRootFromBook(element: JsonObject): JsonObject {
        val nested = element["data"]
        if (nested is JsonObject && (nested.containsKey("books") || nested.containsKey("students"))) {
            return teacherRootFromBook(nested)
        }
        if (element.containsKey("books") || (!element.containsKey("teacherFullName") && !element.containsKey("students"))) {
            return element
        }
        return JsonObject(
            mapOf(
                "exportedAtEpoch" to (element["exportedAtEpoch"] ?: JsonPrimitive(0)),
                "books" to JsonArray(listOf(element)),
            )
        )
    }

    /**
     * Order matters because uniqueEvaluations keeps the first entry per key. Without raw JSON,
     * evaluations nested under students win over book-level ones. With raw JSON, the book-level
     * list comes first.
     */
    private fun mergeHarvestedEvaluations(book: BackupBook, raw: JsonObject?): BackupBook {
        if (raw == null) {
            return book.copy(evaluations = uniqueEvaluations(collectFromStudents(book) + book.evaluations))
        }
        val gathered = mutableListOf<BackupEvaluation>()
        gathered += book.evaluations
        gathered += collectFromStudents(book)
        evaluationArray(raw, "evaluations", "studentEvaluations", "evals", "marks").forEach { element ->
            parseEvaluation(element)?.let { gathered += it }
        }
        (raw["students"] as? JsonArray)?.forEach { studentEl ->
            val student = studentEl as? JsonObject ?: return@forEach
            // A student without an id gives an empty fallback, so its evaluations survive only if
            // they carry their own student key.
            val stuId = stringField(student, "id", "studentId", "student_id") ?: ""
            evaluationArray(student, "evaluations", "studentEvaluations", "evals", "marks").forEach { eval ->
                parseEvaluation(eval, fallbackStudentId = stuId)?.let { gathered += it }
            }
        }
        return book.copy(evaluations = uniqueEvaluations(gathered))
    }

    /**
     * Copies each student's evaluations, filling a blank studentId with that student's id so they
     * can be keyed later.
     */
    private fun collectFromStudents(book: BackupBook): List<BackupEvaluation> {
        val gathered = mutableListOf<BackupEvaluation>()
        book.students.forEach { student ->
            student.evaluations.forEach { eval ->
                gathered += eval.copy(studentId = eval.studentId.ifBlank { student.id })
            }
        }
        return gathered
    }

    /**
     * Drops entries missing student, objective or month after trimming. The month key is
     * normalized, keeping the trimmed raw value if normalization yields blank. The level becomes a
     * DescriptiveLevel name when one matches. A non-positive score is replaced by the score
     * derived from the original level string. Example: two entries for student s1 and objective o1
     * whose month keys normalize alike leave only the first.
     */
    private fun uniqueEvaluations(items: List<BackupEvaluation>): List<BackupEvaluation> {
        val seen = linkedSetOf<String>()
        return items.mapNotNull { eval ->
            val studentId = eval.studentId.trim()
            val objectiveId = eval.objectiveId.trim()
            val monthKey = PersianDateFormatter.normalizeMonthKey(eval.monthKey)
                .ifBlank { eval.monthKey.trim() }
            if (studentId.isBlank() || objectiveId.isBlank() || monthKey.isBlank()) return@mapNotNull null
            val levelKey = (DescriptiveLevel.fromAny(eval.level)?.name ?: "")
                .ifBlank { eval.level }
            val normalized = eval.copy(
                studentId = studentId,
                objectiveId = objectiveId,
                monthKey = monthKey,
                level = levelKey,
                score = eval.score.takeIf { it > 0 } ?: DescriptiveLevel.scoreFromLevelName(eval.level),
            )
            // هر هنرجو برای هر هدف در هر ماه فقط یک ارزشیابی دارد؛ اولین مورد نگه داشته می‌شود
            val key = "${normalized.studentId}|${normalized.objectiveId}|${normalized.monthKey}"
            if (seen.add(key)) normalized else null
        }
    }

    /**
     * Returns null for non-objects and when student, objective or month is missing, so such
     * entries never reach the merge. The note stays null when absent, and score defaults to 0 for
     * uniqueEvaluations to derive.
     */
    private fun parseEvaluation(element: JsonElement, fallbackStudentId: String = ""): BackupEvaluation? {
        val obj = element as? JsonObject ?: return null
        // The enclosing student's id is used only when no student alias key holds a non-blank
        // value.
        val studentId = stringField(obj, *studentAliasKeys.toTypedArray())?.ifBlank {
            fallbackStudentId
        } ?: fallbackStudentId
        val objectiveId = stringField(obj, *objectiveAliasKeys.toTypedArray())?.orEmpty().orEmpty()
        val monthKey = stringField(obj, *monthAliasKeys.toTypedArray())?.orEmpty().orEmpty()
        val level = stringField(obj, *levelAliasKeys.toTypedArray())?.orEmpty().orEmpty()
        if (studentId.isBlank() || objectiveId.isBlank() || monthKey.isBlank()) return null
        return BackupEvaluation(
            id = stringField(obj, "id").orEmpty(),
            studentId = studentId,
            objectiveId = objectiveId,
            monthKey = monthKey,
            level = level,
            note = stringField(obj, "note", "comment"),
            recordedAtEpoch = longField(obj, "recordedAtEpoch", "recordedAt") ?: 0L,
            score = intField(obj, "score") ?: 0,
            subjectSnapshot = stringField(obj, *subjectAliasKeys.toTypedArray()).orEmpty(),
            titleSnapshot = stringField(obj, *titleAliasKeys.toTypedArray()).orEmpty(),
        )
    }

    /**
     * Returns the array under the first key that holds one; arrays under later keys are ignored,
     * and a key holding a non-array value is skipped.
     */
    private fun evaluationArray(source: JsonObject, vararg keys: String): List<JsonElement> {
        for (key in keys) {
            (source[key] as? JsonArray)?.let { return it }
        }
        return emptyList()
    }

    /**
     * JSON null and blank strings are skipped so the next alias is tried; numbers and booleans
     * come back as their text.
     */
    private fun stringField(obj: JsonObject, vararg keys: String): String? {
        for (key in keys) {
            val content = obj[key]?.jsonPrimitive?.contentOrNull ?: continue
            if (content.isNotBlank()) return content
        }
        return null
    }

    /**
     * Accepts both JSON numbers and numeric strings such as "42"; a fractional value yields null,
     * so the next key is tried.
     */
    private fun longField(obj: JsonObject, vararg keys: String): Long? {
        for (key in keys) {
            val primitive = obj[key] as? JsonPrimitive ?: continue
            primitive.longOrNull?.let { return it }
            primitive.contentOrNull?.toLongOrNull()?.let { return it }
        }
        return null
    }

    /**
     * Parses only the text content, so "3" and 3 both give 3, while 3.0 or out-of-range values
     * give null and the caller's default of 0 applies.
     */
    private fun intField(obj: JsonObject, vararg keys: String): Int? {
        for (key in keys) {
            val primitive = obj[key] as? JsonPrimitive ?: continue
            primitive.contentOrNull?.toIntOrNull()?.let { return it }
        }
        return null
    }
}
