/*
 * Packages removal of a lifecycle observer as the cleanup result that a Compose DisposableEffect
 * returns.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Runs when the effect is disposed, so the observer stops getting lifecycle events.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
