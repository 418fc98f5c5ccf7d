package ir.telraren.app.feature.reports

/**
 * Looks up the item at position index; an index outside items throws.
 */
public class ItemContentTypeMapper2(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
