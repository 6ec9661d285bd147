package cn.teltaren.ssp.xxtUitl.audio;

import android.content.Context;
import android.media.MediaPlayer;

import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;

import java.io.File;

/**
 * Plays the voice messages downloaded to the audio folder, one at a time, and tells the listener
 * when a playback starts and when it ends.
 */
public class AudioUtility {
	private final Context context;
	private final ChatAudioStatusListener listener;
	private MediaPlayer player;
	private String audioOnPlay;

	public AudioUtility(Context context, ChatAudioStatusListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** The file name playing, or null. */
	public String getAudioOnPlay() {
		return audioOnPlay;
	}

	/** Plays the file of that name in the audio folder (or at that path), stopping what plays. */
	public void playAudio(String fileName) {
		if (player != null) {
			stopPlayAudio();
		}
		String path = fileName.startsWith(File.separator) ? fileName
				: FileManager.getAudioCachePath(context) + File.separator + fileName;
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayAudio();
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayAudio();
			return;
		}
		audioOnPlay = fileName;
		listener.onPlayStart();
	}

	public void stopPlayAudio() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			player.release();
			player = null;
		}
		audioOnPlay = null;
		listener.onPlayStop();
	}
}
