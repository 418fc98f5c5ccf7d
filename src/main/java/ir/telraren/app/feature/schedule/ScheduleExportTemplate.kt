/*
 * Defines the schedule export templates, each pairing a stable id, a Persian display label and an
 * image asset path. fromId turns a stored id string back into a template.
 */
package ir.telraren.app.feature.schedule

enum class ScheduleExportTemplate(
    val id: String,
    val label: String,
    val assetPath: String
) {
    SIMPLE(id = "simple", label = "ساده", assetPath = ""),
    IRAN(id = "iran", label = "ایران", assetPath = "schedule_templates/schedule_template_iran.jpg"),
    MINAB(id = "minab", label = "میناب", assetPath = "schedule_templates/schedule_template_minab.jpg"),
    BOYS(id = "boys", label = "پسرانه", assetPath = "schedule_templates/schedule_template_boys.jpg"),
    GIRLS(id = "girls", label = "دخترانه", assetPath = "schedule_templates/schedule_template_girls.jpg"),
    DOLLS(id = "dolls", label = "عروسکی", assetPath = "schedule_templates/schedule_template_dolls.jpg"),
    EXCITING(id = "exciting", label = "هیجانی", assetPath = "schedule_templates/schedule_template_exciting.jpg"),
    FORMAL(id = "formal", label = "رسمی", assetPath = "schedule_templates/schedule_template_formal.jpg");

    companion object {
        /**
         * Several extra ids map onto existing entries, such as "classic" to BOYS and "sports" or
         * "colorful" to EXCITING. Any id not matched falls to IRAN, not SIMPLE, so
         * fromId("unknown") returns IRAN.
         */
        fun fromId(id: String): ScheduleExportTemplate {
            return when (id) {
                "iran" -> IRAN
                "minab" -> MINAB
                "boys", "classic" -> BOYS
                "girls", "modern" -> GIRLS
                "dolls" -> DOLLS
                "exciting", "sports", "colorful" -> EXCITING
                "formal" -> FORMAL
                "simple" -> SIMPLE
                else -> IRAN
            }
        }
    }
}
