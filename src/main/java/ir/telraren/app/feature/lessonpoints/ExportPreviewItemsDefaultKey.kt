/*
 * Key function that returns null for every item, whatever its value.
 */
package ir.telraren.app.feature.lessonpoints

private object ExportPreviewItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
    }
