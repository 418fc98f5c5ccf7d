package ir.telraren.app.domain.hamtarh

/**
 * The fixed subject set the "طرح حامی" scheme classifies students by.
 */
object SponsorSchemeSubjects {
    val TARGETS: List<String> = listOf("ریاضی", "فارسی", "علوم تجربی")

    /**
     * Returns true when a raw [actualSubject] name corresponds to [targetSubject], one of
     * [TARGETS]. Matching is whitespace-trimmed and whitespace-collapsed, with an exact match
     * first, then a containment fallback in either direction, and finally a small set of
     * domain-specific aliases (e.g. "حساب" for ریاضی, "نگارش"/"دستخط" for فارسی,
     * "علوم"/"تجرب" for علوم تجربی) so common teacher phrasing still lands on the right subject.
     */
    fun matchesSubject(actualSubject: String, targetSubject: String): Boolean {
        // Collapsing whitespace runs lets a name like "علوم   تجربی" equal its target exactly.
        val actual = actualSubject.trim().replace(Regex("\\s+"), " ")
        val target = targetSubject.trim()
        if (actual == target) return true
        // A blank actualSubject trims to "", which every target contains, so it matches every
        // target.
        if (actual.contains(target) || target.contains(actual)) return true
        // Aliases cover only the three TARGETS names; any other target ends here as false.
        return when (target) {
            "ریاضی" -> actual.contains("ریاض") || actual.contains("حساب")
            "فارسی" -> actual.contains("فارس") || actual.contains("نگارش") || actual.contains("دستخط")
            "علوم تجربی" -> actual.contains("علوم") || actual.contains("تجرب")
            else -> false
        }
    }
}
