package ir.telraren.app.feature.reports

/**
 * Unlike ItemKeyMapper, key may return null here; p1 must be a valid index into items.
 */
public class ItemKeyMapper2(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  public override fun invoke(p1: Int): Any? = key(items[p1])
}
