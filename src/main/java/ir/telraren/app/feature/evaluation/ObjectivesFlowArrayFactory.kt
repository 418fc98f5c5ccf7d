/*
 * Builds a null-filled array with one slot per supplied flow.
 */
package ir.telraren.app.feature.evaluation

import kotlinx.coroutines.flow.Flow

class ObjectivesFlowArrayFactory(
    private val flowArray: Array<Flow<*>>,
) : () -> Array<List<*>?> {
    override fun invoke(): Array<List<*>?> = arrayOfNulls(flowArray.size)
}
