package ir.telraren.app.feature.reports

/**
 * Gives every item a null key, so the list keeps its default keys.
 */
public object DefaultItemKey : (Any?) -> Nothing? {
  public override fun invoke(item: Any?): Nothing? = null
}

/** Default content type of a lazy list item: null for every item. */
private object DefaultContentType : Function1<Any?, Any?> {
    /**
     * The same null type for every item makes all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null

}
