package ir.telraren.app.feature.reports

/**
 * Unlike ItemKeyMapper, key may return null here; index must be a valid position in items.
 */
public class NullableItemKeyMapper(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  public override fun invoke(index: Int): Any? = key(items[index])
}
