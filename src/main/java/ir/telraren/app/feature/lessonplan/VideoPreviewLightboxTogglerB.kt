/*
 * No-argument callable that passes its captured view and playing-flag states to
 * videoPreviewLightboxTogglePlayPause, using the caller's own state objects.
 */
package ir.telraren.app.feature.lessonplan

import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class VideoPreviewLightboxTogglerB(
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        videoPreviewLightboxTogglePlayPause(videoView, isPlaying)
    }
}
