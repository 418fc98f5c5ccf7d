package ir.telraren.app.feature.students

import kotlin.jvm.internal.FunctionReferenceImpl

// Callable reference to StudentsViewModel.updateSearch(String), bound to the given view model
class SearchQueryRefAlt(target: Any?) : FunctionReferenceImpl(1, target, StudentsViewModel::class.java, "updateSearch", "updateSearch(Ljava/lang/String;)V", 0), Function1<String, Any?> {
    /**
     * Casts the bound receiver on every call, so a target of another type throws here.
     */
    override fun invoke(query: String) {
        (this.receiver as StudentsViewModel).updateSearch(query)
    }
}
