package ir.telraren.app.feature.reports

/**
 * Looks up the item at index p1; an index outside items throws.
 */
public class ItemContentTypeMapper2(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  public override fun invoke(p1: Int): Any? = contentType(items[p1])
}
