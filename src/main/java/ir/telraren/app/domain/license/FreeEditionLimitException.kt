/*
 * An IllegalStateException subtype that carries a caller-supplied message for free-edition limit
 * errors.
 */
package ir.telraren.app.domain.license

class FreeEditionLimitException(message: String) : IllegalStateException(message)
