/*
 * Links a student to a team; the display name may be omitted.
 */
package ir.telraren.app.data.local.entity

data class FootballTeamMemberEntity(
    val id: String,
    val teamId: String,
    val studentId: String,
    val displayName: String = "",
)
