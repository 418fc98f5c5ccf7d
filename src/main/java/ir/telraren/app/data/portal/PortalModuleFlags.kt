/*
 * Holds seven Boolean switches, all defaulting to true, so a no-argument instance turns every flag
 * on.
 */
package ir.telraren.app.data.portal

data class PortalModuleFlags(
    val attendance: Boolean = true,
    val homework: Boolean = true,
    val evaluation: Boolean = true,
    val pointsWarnings: Boolean = true,
    val lessonPoints: Boolean = true,
    val specialMessage: Boolean = true,
    val reportCard: Boolean = true
)
