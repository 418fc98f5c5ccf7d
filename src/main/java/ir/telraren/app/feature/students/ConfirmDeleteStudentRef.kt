package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.confirmDeleteStudent(), bound to the given view model
class ConfirmDeleteStudentRef(target: Any) : FunctionReferenceImpl(0, target, StudentsViewModel::class.java, "confirmDeleteStudent", "confirmDeleteStudent()V", 0), Function0<Any?> {
    /**
     * Delegates to the bound view model, and a receiver of another type throws ClassCastException.
     */
    override fun invoke() {
        (this.receiver as StudentsViewModel).confirmDeleteStudent()
    }
}
