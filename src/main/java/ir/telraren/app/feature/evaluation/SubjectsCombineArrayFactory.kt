/*
 * Supplies a fresh array of nulls with one slot per flow in the array.
 */
package ir.telraren.app.feature.evaluation

import kotlinx.coroutines.flow.Flow

internal class SubjectsCombineArrayFactory(
    private val flowArray: Array<Flow<List<String>>>,
) : () -> Array<List<String>?> {

    override fun invoke(): Array<List<String>?> = arrayOfNulls(flowArray.size)
}
