package ir.telraren.app.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Columns that the version-39 schema declares with a DEFAULT, i.e. the ones added to an existing
 * table by ALTER TABLE after the table was first created. The definitions are copied verbatim from
 * createAllTables in ClassManagerDatabase_Impl.
 */
private val addedColumns: Map<String, List<String>> = mapOf(
    "students" to listOf(
        "`teacherSpecialNotes` TEXT NOT NULL DEFAULT ''", "`isLeftHanded` INTEGER NOT NULL DEFAULT 0",
        "`heightCm` INTEGER", "`wearsGlasses` INTEGER NOT NULL DEFAULT 0",
        "`nationality` TEXT NOT NULL DEFAULT 'ایران'", "`confidentialTrait` TEXT NOT NULL DEFAULT ''",
        "`honorAcademic` INTEGER NOT NULL DEFAULT 0", "`honorSports` INTEGER NOT NULL DEFAULT 0",
        "`honorOther` INTEGER NOT NULL DEFAULT 0", "`honorAcademicNote` TEXT NOT NULL DEFAULT ''",
        "`honorSportsNote` TEXT NOT NULL DEFAULT ''", "`honorOtherNote` TEXT NOT NULL DEFAULT ''",
    ),
    "learning_objectives" to listOf("`isRetired` INTEGER NOT NULL DEFAULT 0"),
    "weekly_schedule_entries" to listOf("`gradeCode` INTEGER NOT NULL DEFAULT 0"),
    "student_evaluations" to listOf(
        "`subjectSnapshot` TEXT NOT NULL DEFAULT ''", "`titleSnapshot` TEXT NOT NULL DEFAULT ''",
    ),
    "lesson_point_activities" to listOf(
        "`note` TEXT NOT NULL DEFAULT ''", "`subjectKey` TEXT NOT NULL DEFAULT 'aggregate'",
        "`subjectLabel` TEXT NOT NULL DEFAULT 'تجمیعی'",
    ),
    "lesson_point_entries" to listOf(
        "`positiveCount` INTEGER NOT NULL DEFAULT 0", "`negativeCount` INTEGER NOT NULL DEFAULT 0",
        "`notAsked` INTEGER NOT NULL DEFAULT 0",
    ),
)

/**
 * No per-version schema history is kept, so every step brings the file to the version-39 layout:
 * existing tables get their missing added columns, then the current CREATE TABLE/INDEX IF NOT
 * EXISTS statements create whatever is still absent. Each step is idempotent, so a chain from any
 * version from 6 on ends with exactly the schema Room validates on open; existing rows are kept.
 */
private fun upgradeSchema(connection: SQLiteConnection) {
    for ((table, columns) in addedColumns) {
        val existing = connection.prepare("PRAGMA table_info(`$table`)").use { statement ->
            buildSet { while (statement.step()) add(statement.getText(1)) }
        }
        if (existing.isEmpty()) continue
        columns.filter { it.substringAfter('`').substringBefore('`') !in existing }
            .forEach { connection.execSQL("ALTER TABLE `$table` ADD COLUMN $it") }
    }
    ClassManagerDatabase_Impl().createMissingTables(connection)
}

private fun schemaStep(from: Int): Migration = object : Migration(from, from + 1) {
    override fun migrate(connection: SQLiteConnection) = upgradeSchema(connection)
}

val MIGRATION_6_7: Migration = schemaStep(6)
val MIGRATION_7_8: Migration = schemaStep(7)
val MIGRATION_8_9: Migration = schemaStep(8)
val MIGRATION_9_10: Migration = schemaStep(9)
val MIGRATION_10_11: Migration = schemaStep(10)
val MIGRATION_11_12: Migration = schemaStep(11)
val MIGRATION_12_13: Migration = schemaStep(12)
val MIGRATION_13_14: Migration = schemaStep(13)
val MIGRATION_14_15: Migration = schemaStep(14)
val MIGRATION_15_16: Migration = schemaStep(15)
val MIGRATION_16_17: Migration = schemaStep(16)
val MIGRATION_17_18: Migration = schemaStep(17)
val MIGRATION_18_19: Migration = schemaStep(18)
val MIGRATION_19_20: Migration = schemaStep(19)
val MIGRATION_20_21: Migration = schemaStep(20)
val MIGRATION_21_22: Migration = schemaStep(21)
val MIGRATION_22_23: Migration = schemaStep(22)
val MIGRATION_23_24: Migration = schemaStep(23)
val MIGRATION_24_25: Migration = schemaStep(24)
val MIGRATION_25_26: Migration = schemaStep(25)
val MIGRATION_26_27: Migration = schemaStep(26)
val MIGRATION_27_28: Migration = schemaStep(27)
val MIGRATION_28_29: Migration = schemaStep(28)
val MIGRATION_29_30: Migration = schemaStep(29)
val MIGRATION_30_31: Migration = schemaStep(30)
val MIGRATION_31_32: Migration = schemaStep(31)
val MIGRATION_32_33: Migration = schemaStep(32)
val MIGRATION_33_34: Migration = schemaStep(33)
val MIGRATION_34_35: Migration = schemaStep(34)
val MIGRATION_35_36: Migration = schemaStep(35)
val MIGRATION_36_37: Migration = schemaStep(36)
val MIGRATION_37_38: Migration = schemaStep(37)
val MIGRATION_38_39: Migration = schemaStep(38)
