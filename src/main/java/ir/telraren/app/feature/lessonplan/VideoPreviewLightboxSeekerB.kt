/*
 * Callable that takes a position and forwards it, together with its captured duration, position
 * and view states, to videoPreviewLightboxSeekTo. The states are shared, so updates reach the
 * caller.
 */
package ir.telraren.app.feature.lessonplan

import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class VideoPreviewLightboxSeekerB(
    private val duration: MutableIntState,
    private val currentPosition: MutableIntState,
    private val videoView: MutableState<VideoView?>,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        videoPreviewLightboxSeekTo(duration, currentPosition, videoView, position)
    }
}
