/*
 * Key function that returns null for every book it receives.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.domain.model.ClassBook

private val NullItemKey: (ClassBook) -> Nothing? = { null }
