/*
 * Compose effect cleanup that stops playback on the held VideoView, if there is one, and then
 * drops the reference by setting the state to null.
 */
package ir.telraren.app.feature.lessonplan

import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class VideoPreviewLightboxDisposable(
    private val videoViewState: MutableState<VideoView?>,
) : DisposableEffectResult {
    override fun dispose() {
        videoViewState.value?.stopPlayback()
        videoViewState.value = null
    }
}
