/*
 * No-argument callable that passes its captured view, position and fullscreen states to
 * videoPreviewLightboxExitFullscreen. These are the caller's own state objects, so updates reach
 * the caller.
 */
package ir.telraren.app.feature.lessonplan

import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class VideoPreviewLightboxExitA(
    private val videoView: MutableState<VideoView?>,
    private val currentPosition: MutableIntState,
    private val isFullscreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        videoPreviewLightboxExitFullscreen(videoView, currentPosition, isFullscreen)
    }
}
