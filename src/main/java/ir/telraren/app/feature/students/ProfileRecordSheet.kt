/*
 * Names four sheet kinds; being private, only this file can use it.
 */
package ir.telraren.app.feature.students

private enum class ProfileRecordSheet { EXCUSED, UNEXCUSED, LATE, EARLY }
