/*
 * Gives each MeetingType its Persian title, description, accent colour and ordered list of fields,
 * then turns a field key into display text for a given Meeting. meetingFieldsFor decides which
 * keys a type shows and in what order. meetingFieldValue resolves each key by falling back through
 * several Meeting properties, then to placeholder text that depends on whether the meeting is
 * held. meetingFieldTitle reads the label back from the same spec list. Dates and times pass
 * through PersianDateFormatter, and no state is kept between calls.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Topic
import androidx.compose.ui.graphics.Color

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.ui.theme.gold600
import ir.telraren.app.ui.theme.navy700

/**
 * Each of these `when` expressions lists every MeetingType with no `else`, so a new enum constant
 * will not compile until it gets a branch here and in the description, accent and field functions.
 */
fun meetingTypeTitle(type: MeetingType): String = when (type) {
    MeetingType.GENERAL_PARENT -> "جلسه عمومی اولیا"
    MeetingType.INDIVIDUAL -> "جلسه فردی"
    MeetingType.SCHOOL_STAFF -> "جلسه کادر آموزشی"
    MeetingType.OTHER -> "سایر جلسه‌ها"
}

fun meetingTypeDescription(type: MeetingType): String = when (type) {
    MeetingType.GENERAL_PARENT -> "موضوع، زمان برگزاری، مصوبات و غایبین"
    MeetingType.INDIVIDUAL -> "ملاقات فردی با ولی دانش‌آموز و نتیجه جلسه"
    MeetingType.SCHOOL_STAFF -> "هماهنگی کادر آموزشی، اعضا و تصمیمات"
    MeetingType.OTHER -> "جلسات اداری، آموزشی و موارد متفرقه"
}

/**
 * Two types take theme colours and the other two use fixed ARGB literals.
 */
fun meetingAccent(type: MeetingType): Color = when (type) {
    MeetingType.GENERAL_PARENT -> navy700
    MeetingType.INDIVIDUAL -> Color(0xFF43A047)
    MeetingType.SCHOOL_STAFF -> gold600
    MeetingType.OTHER -> Color(0xFFF9A825)
}

/**
 * List order is display order. Every key must have a branch in meetingFieldValue, or the value
 * falls through to the dash. The same key, such as "topic", can carry a different label per type
 * while resolving to the same value.
 */
fun meetingFieldsFor(type: MeetingType): List<MeetingFieldSpec> = when (type) {
    MeetingType.GENERAL_PARENT -> listOf(
        MeetingFieldSpec("date", "تاریخ", Icons.Default.DateRange),
        MeetingFieldSpec("time", "ساعت", Icons.Default.Schedule),
        MeetingFieldSpec("topic", "موضوع", Icons.Default.Topic),
        MeetingFieldSpec("attendees", "غایبین", Icons.Default.Groups),
        MeetingFieldSpec("resolutions", "مصوبات", Icons.Default.Assignment),
    )
    MeetingType.INDIVIDUAL -> listOf(
        MeetingFieldSpec("student", "نام دانش‌آموز", Icons.Default.Person),
        MeetingFieldSpec("parent", "نام ولی", Icons.Default.Person),
        MeetingFieldSpec("topic", "موضوع جلسه", Icons.Default.Topic),
        MeetingFieldSpec("result", "نتیجه", Icons.Default.EditNote),
        MeetingFieldSpec("follow_up", "پیگیری بعدی", Icons.Default.Event),
    )
    MeetingType.SCHOOL_STAFF -> listOf(
        MeetingFieldSpec("topic", "عنوان جلسه", Icons.Default.Topic),
        MeetingFieldSpec("members", "اعضا", Icons.Default.Groups),
        MeetingFieldSpec("date", "تاریخ", Icons.Default.DateRange),
        MeetingFieldSpec("decisions", "تصمیمات", Icons.Default.Assignment),
        MeetingFieldSpec("follow_person", "مسئول پیگیری", Icons.Default.Person),
    )
    MeetingType.OTHER -> listOf(
        MeetingFieldSpec("kind", "نوع جلسه", Icons.Default.Apps),
        MeetingFieldSpec("topic", "موضوع", Icons.Default.Topic),
        MeetingFieldSpec("when", "زمان", Icons.Default.Schedule),
        MeetingFieldSpec("note", "یادداشت", Icons.Default.EditNote),
        MeetingFieldSpec("status", "وضعیت", Icons.Default.Assignment),
    )
}

/**
 * Text fields skip null and blank values. For example, a blank topic shows the title, and "result"
 * tries agenda, then description, then a placeholder.
 */
fun meetingFieldValue(meeting: Meeting, key: String): String {
    // These local helpers read the captured meeting. A held meeting gets a "nothing recorded"
    // text, and an unheld one gets a "filled in after the meeting" text.
    fun pendingResult(): String =
        if (meeting.isHeld) "نتیجه‌ای ثبت نشده است." else "پس از برگزاری جلسه تکمیل می‌شود"

    fun pendingFollowUp(): String =
        if (meeting.isHeld) "پیگیری ثبت نشده است." else "پس از برگزاری جلسه تکمیل می‌شود"

    fun pendingResolutions(): String =
        if (meeting.isHeld) "مصوبه‌ای ثبت نشده است." else "پس از برگزاری جلسه تکمیل می‌شود"

    return when (key) {
        "date" -> formatMeetingDate(meeting.dateIso)
        "time" -> PersianDateFormatter.toPersianDigits(meeting.timeLabel)
        "when" -> "${formatMeetingDate(meeting.dateIso)} — ${PersianDateFormatter.toPersianDigits(meeting.timeLabel)}"
        "topic" -> meeting.topic?.takeIf { it.isNotBlank() } ?: meeting.title
        "attendees" -> {
            // Only GENERAL_PARENT lists this key in meetingFieldsFor, so it shows absent parents
            // alone. The else branch is reached only when a caller passes this key for another
            // type.
            when (meeting.type) {
                MeetingType.GENERAL_PARENT -> generalParentAbsentValue(
                    meeting,
                    pending = "پس از برگزاری جلسه تکمیل می‌شود",
                )
                else -> attendeesValue(
                    meeting,
                    pending = "پس از برگزاری جلسه تکمیل می‌شود",
                )
            }
        }
        "resolutions" -> meeting.resolutions?.takeIf { it.isNotBlank() } ?: pendingResolutions()
        "student" -> meeting.studentName ?: "ثبت نشده"
        "parent" -> parentValue(meeting)
        "result" -> meeting.agenda?.takeIf { it.isNotBlank() }
            ?: meeting.description?.takeIf { it.isNotBlank() }
            ?: pendingResult()
        "follow_up" -> meeting.note?.takeIf { it.isNotBlank() }
            ?: meeting.followUpPerson?.takeIf { it.isNotBlank() }
            ?: pendingFollowUp()
        "members" -> meeting.attendeesText?.takeIf { it.isNotBlank() } ?: "ثبت نشده"
        "decisions" -> meeting.resolutions?.takeIf { it.isNotBlank() }
            ?: pendingResolutions()
        "follow_person" -> meeting.followUpPerson?.takeIf { it.isNotBlank() } ?: "ثبت نشده"
        "kind" -> meeting.type.displayName
        "note" -> meeting.note?.takeIf { it.isNotBlank() }
            ?: meeting.description?.takeIf { it.isNotBlank() }
            ?: "یادداشتی ثبت نشده است."
        "status" -> meeting.status.displayName
        else -> "—"
    }
}

/**
 * A key missing from the meeting type's own spec list gets the generic details label instead of a
 * field label.
 */
fun meetingFieldTitle(meeting: Meeting, key: String): String {
    return meetingFieldsFor(meeting.type).find { it.key == key }?.label ?: "جزئیات"
}

/**
 * An unheld meeting shows the pending text even if absentParents is already filled in.
 */
private fun generalParentAbsentValue(meeting: Meeting, pending: String): String {
    if (!meeting.isHeld) return pending
    return meeting.absentParents?.takeIf { it.isNotBlank() }
        ?: "فرد غایبی ثبت نشده است."
}

private fun attendeesValue(meeting: Meeting, pending: String): String {
    if (!meeting.isHeld) return pending
    // Each non-blank source becomes a block with its own header line. With both present the result
    // is two blocks separated by one blank line. With neither present a single placeholder is
    // returned.
    val lines = buildList {
        meeting.attendeesText?.takeIf { it.isNotBlank() }?.let { text ->
            add("حاضرین:\n$text")
        }
        meeting.absentParents?.takeIf { it.isNotBlank() }?.let { text ->
            add("غایبین اولیا:\n$text")
        }
    }
    return if (lines.isEmpty()) {
        "حاضرین و غایبین ثبت نشده است."
    } else {
        lines.joinToString("\n\n")
    }
}

private fun parentValue(meeting: Meeting): String {
    // A null parentName returns the placeholder without looking at the guardian type.
    val name = meeting.parentName ?: return "ثبت نشده"
    // guardianType is held as a string. An unknown name makes valueOf throw, and runCatching turns
    // that into null, so only the name is shown. A valid name yields text like "name (guardian
    // display name)".
    val guardian = meeting.guardianType?.let { value ->
        runCatching { GuardianType.valueOf(value) }.getOrNull()?.displayName
    }
    return if (guardian == null) name else "$name ($guardian)"
}

/**
 * The "date" and "when" fields both go through this function, so they share one date format.
 */
fun formatMeetingDate(iso: String): String = PersianDateFormatter.formatIsoDateWithDay(iso)
