package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.updateSearch(String), bound to the given view model
class SearchQueryRef(target: Any?) : FunctionReferenceImpl(1, target, StudentsViewModel::class.java, "updateSearch", "updateSearch(Ljava/lang/String;)V", 0), Function1<String, Any?> {
    /**
     * The receiver cast fails with ClassCastException unless the bound target is a
     * StudentsViewModel.
     */
    override fun invoke(query: String) {
        (this.receiver as StudentsViewModel).updateSearch(query)
    }
}
