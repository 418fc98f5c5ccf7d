package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to Student.id, used as the list item key
object StudentIdAccessor : PropertyReference1Impl(Student::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(student: Any?): Any? {
        // A null or non-Student argument fails this cast with an exception.
        return (student as Student).id
    }
}
