package ir.telraren.app.feature.students

/**
 * Only two kinds exist, so a `when` over them needs no else branch.
 */
enum class GamificationLightboxKind { POINTS, WARNINGS }
