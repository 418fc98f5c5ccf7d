/*
 * Lists the six steps of the lock UI, and their declaration order sets their ordinals.
 */
package ir.telraren.app.feature.lock

enum class LockUiStep { Unlock, Forgot, RecoveryCode, License, NewPin, ShowRecovery }
