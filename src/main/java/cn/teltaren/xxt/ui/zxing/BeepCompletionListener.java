/*
 * Rewinds the beep player to its start each time playback completes, so the next start() plays the
 * whole sound again.
 */
package cn.teltaren.xxt.ui.zxing;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    BeepCompletionListener(CaptureActivity activ) {
        activity = activ;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
