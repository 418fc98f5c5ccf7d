/*
 * Grade levels, each with a Persian label and a numeric code used for lookup.
 */
package ir.telraren.app.domain.model

enum class Grade(val displayName: String, val code: Int) {
    FIRST("پایه اول", 1),
    SECOND("پایه دوم", 2),
    THIRD("پایه سوم", 3),
    FOURTH("پایه چهارم", 4),
    FIFTH("پایه پنجم", 5),
    SIXTH("پایه ششم", 6),
    MULTI_GRADE("چندپایه", 0);

    val isMultiGrade: Boolean get() = this == MULTI_GRADE

    companion object {
        /**
         * Code 0 gives MULTI_GRADE, and codes outside 0..6 give null.
         */
        fun fromCode(code: Int): Grade? = entries.firstOrNull { it.code == code }
    }
}
