/*
 * Defines the Room table row for one student, tied to a class book through classBookId. Deleting
 * that class book cascades to delete its student rows, and the index on classBookId supports that
 * foreign key.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * تعریف جدول Student در پایگاه داده Room.
 */
@Entity(
    tableName = "students",
    foreignKeys = [
        ForeignKey(
            entity = ClassBookEntity::class,
            parentColumns = ["id"],
            childColumns = ["classBookId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["classBookId"])]
)
/**
 * Rows are keyed by the string id, so a second insert with the same id conflicts. The later fields
 * carry defaults, so callers may omit them, while both epoch timestamps must always be supplied.
 */
data class StudentEntity(
    @PrimaryKey val id: String,
    val classBookId: String,
    val firstName: String,
    val lastName: String,
    val nationalId: String?,
    val birthDate: String?,
    val gender: String?,
    val gradeLevelCode: Int,
    val isActive: Boolean,
    val photoUri: String?,
    val healthNotes: String?,
    val allergies: String?,
    val medicalConditions: String?,
    val vaccinationInfo: String?,
    val physicalStatus: String?,
    val teacherSpecialNotes: String = "",
    val isLeftHanded: Boolean = false,
    val heightCm: Int? = null,
    val wearsGlasses: Boolean = false,
    val nationality: String = "ایران",
    val confidentialTrait: String = "",
    val honorAcademic: Boolean = false,
    val honorSports: Boolean = false,
    val honorOther: Boolean = false,
    val honorAcademicNote: String = "",
    val honorSportsNote: String = "",
    val honorOtherNote: String = "",
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long
)
