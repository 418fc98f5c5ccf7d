package ir.telraren.app.data.mapper

import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Gender
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.model.Student

// --- ClassBook ---

fun ClassBookEntity.toDomain(studentCount: Int = 0) = ClassBook(
    id = id,
    teacherFullName = teacherFullName,
    academicYear = academicYear,
    grade = Grade.fromCode(gradeCode) ?: Grade.FIRST,
    province = province,
    city = city,
    district = district,
    className = className,
    schoolName = schoolName,
    studentCount = studentCount,
    isArchived = isArchived
)

// --- Student ---

fun StudentEntity.toDomain() = Student(
    id = id,
    classBookId = classBookId,
    firstName = firstName,
    lastName = lastName,
    nationalId = nationalId,
    birthDate = birthDate,
    gender = gender?.let { runCatching { Gender.valueOf(it) }.getOrNull() },
    gradeLevel = Grade.fromCode(gradeLevelCode) ?: Grade.FIRST,
    isActive = isActive,
    photoUri = photoUri,
    healthNotes = healthNotes,
    allergies = allergies,
    medicalConditions = medicalConditions,
    vaccinationInfo = vaccinationInfo,
    physicalStatus = physicalStatus,
    teacherSpecialNotes = teacherSpecialNotes,
    isLeftHanded = isLeftHanded,
    heightCm = heightCm,
    wearsGlasses = wearsGlasses,
    nationality = nationality.ifBlank { "ایران" },
    confidentialTrait = confidentialTrait,
    honorAcademic = honorAcademic,
    honorSports = honorSports,
    honorOther = honorOther,
    honorAcademicNote = honorAcademicNote,
    honorSportsNote = honorSportsNote,
    honorOtherNote = honorOtherNote
)

// --- Guardian ---

fun GuardianEntity.toDomain() = Guardian(
    id = id,
    studentId = studentId,
    type = runCatching { GuardianType.valueOf(type) }.getOrElse { GuardianType.OTHER },
    fullName = fullName,
    job = job,
    phone = phone,
    notes = notes
)
