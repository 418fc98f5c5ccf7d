package ir.telraren.app.feature.homework

import ir.telraren.app.domain.text.PersianText

/** Homework subjects that are always offered in addition to the class's own subjects. */
object HomeworkSubjectExtras {

    const val COMBINED = "تکلیف تجمیعی"
    const val OTHER = "سایر موارد"

    val ALL: List<String> = listOf(COMBINED, OTHER)

    /** Returns [ALL] followed by the given subjects whose normalized form is not empty
     *  and does not match any of [ALL] after normalization. */
    fun withBase(subjects: List<String>): List<String> {
        // Matching uses normalized text, so variants of a base subject are dropped; repeats among
        // the rest are kept.
        val extras = subjects.filter { subject ->
            val normalized = PersianText.normalize(subject)
            normalized.isNotEmpty() && ALL.none { PersianText.normalize(it) == normalized }
        }
        // Base entries always come first, even when subjects is empty.
        return ALL + extras
    }
}
