/*
 * Pairs an old objective id with the id that replaces it.
 */
package ir.telraren.app.data.local.entity

data class ObjectiveIdAliasEntity(
    val oldId: String,
    val newId: String
)
