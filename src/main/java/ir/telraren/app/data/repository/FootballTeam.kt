/*
 * Immutable team record holding id, name, sort order, its students and roster players, with the
 * roster empty unless given.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.Student

data class FootballTeam(
    val id: String,
    val name: String,
    val sortOrder: Int,
    val members: List<Student>,
    val roster: List<FootballRosterPlayer> = emptyList(),
)
