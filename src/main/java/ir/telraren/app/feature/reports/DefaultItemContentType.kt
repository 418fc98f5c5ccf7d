/*
 * Returns null as the content type for every item, whatever it is.
 */
package ir.telraren.app.feature.reports

public object DefaultItemContentType : (Any?) -> Nothing? {
  public override fun invoke(item: Any?): Nothing? = null
}
