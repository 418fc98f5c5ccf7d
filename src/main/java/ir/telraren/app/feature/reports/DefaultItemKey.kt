package ir.telraren.app.feature.reports

/**
 * Gives every item a null key, so the list keeps its default keys.
 */
public object DefaultItemKey : (Any?) -> Nothing? {
  public override fun invoke(item: Any?): Nothing? = null
}
