/*
 * Compose effect cleanup for the recording lightbox. It stops and releases the recorder, releases
 * the player, and only then nulls both states, so each release still sees its object. A step whose
 * state is already null is skipped.
 */
package ir.telraren.app.feature.lessonplan

import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class AudioRecordLightboxDisposable(
    private val scope: DisposableEffectScope,
    private val recorderState: MutableState<MediaRecorder?>,
    private val playerState: MutableState<MediaPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        // stop() throws when the recorder is not recording; release it either way
        runCatching { recorderState.value?.stop() }
        recorderState.value?.release()
        playerState.value?.release()
        recorderState.value = null
        playerState.value = null
    }
}
