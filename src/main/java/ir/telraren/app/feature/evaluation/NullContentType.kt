/*
 * Content-type function that returns null for every item it receives.
 */
package ir.telraren.app.feature.evaluation

private val NullContentType: (Any?) -> Any? = { null }
