/*
 * Supplies a function that returns a class book's id as its value.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.domain.model.ClassBook

private val BookIdSelector: (ClassBook) -> String = { it.id }
