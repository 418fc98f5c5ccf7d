/*
 * Compose effect cleanup that releases the held MediaPlayer, if there is one, and then clears the
 * state so the released player is no longer referenced.
 */
package ir.telraren.app.feature.lessonplan

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AudioPreviewLightboxDisposable(
    private val playerState: MutableState<MediaPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        playerState.value?.release()
        playerState.value = null
    }
}
