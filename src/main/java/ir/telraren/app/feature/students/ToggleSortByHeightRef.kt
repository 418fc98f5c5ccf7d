package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.toggleSortByHeight(), bound to the given view model
class ToggleSortByHeightRef(target: Any) : FunctionReferenceImpl(0, target, StudentsViewModel::class.java, "toggleSortByHeight", "toggleSortByHeight()V", 0), Function0<Any?> {
    /**
     * Delegates to the bound view model, and a receiver of another type throws ClassCastException.
     */
    override fun invoke() {
        (this.receiver as StudentsViewModel).toggleSortByHeight()
    }
}
