package ir.telraren.app.feature.reports

/**
 * Looks up the item at position index; an index outside items throws.
 */
public class ItemKeyMapper(
  private val key: (Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any? {
  public override fun invoke(index: Int): Any? = key(items[index])
}
