package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.clearIntakeMessage(), bound to the given view model
class ClearIntakeMessageRef(target: Any) : FunctionReferenceImpl(0, target, StudentsViewModel::class.java, "clearIntakeMessage", "clearIntakeMessage()V", 0), Function0<Any?> {
    /**
     * Constructor arity 0 matches this no-argument invoke, and the receiver must be a
     * StudentsViewModel.
     */
    override fun invoke() {
        (this.receiver as StudentsViewModel).clearIntakeMessage()
    }
}
