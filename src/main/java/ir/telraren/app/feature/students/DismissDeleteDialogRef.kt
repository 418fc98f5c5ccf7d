package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.dismissDeleteDialog(), bound to the given view model
class DismissDeleteDialogRef(target: Any) : FunctionReferenceImpl(0, target, StudentsViewModel::class.java, "dismissDeleteDialog", "dismissDeleteDialog()V", 0), Function0<Any?> {
    /**
     * Delegates to the bound view model, and a receiver of another type throws ClassCastException.
     */
    override fun invoke() {
        (this.receiver as StudentsViewModel).dismissDeleteDialog()
    }
}
