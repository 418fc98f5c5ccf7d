/*
 * Turns a list index into a key by applying key to items[index].
 */
package ir.telraren.app.feature.objectives

class ObjectiveDetailItemKeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(items[index])
}
