package cn.teltaren.xxt.listener;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.teltaren.ssp.xxtUitl.audio.AudioUtility;

/**
 * Shows which voice message plays: the tapped voice icon runs the playing animation while its
 * file plays, and gets its icon back when it stops.
 */
public class ChatAudioStatusListener {
	private AudioUtility audioUtility;
	private ImageView playView;
	private AnimationDrawable animation;
	private Drawable icon;

	public ChatAudioStatusListener(Context context) {
	}

	public void setAudioUtility(AudioUtility audioUtility) {
		this.audioUtility = audioUtility;
	}

	/** The icon that shows the next playback; the one that showed a playback still going gets its icon back. */
	public void init(ImageView view, AnimationDrawable animation) {
		if (playView != null && audioUtility != null && audioUtility.getAudioOnPlay() != null) {
			onPlayStop();
		}
		this.playView = view;
		this.animation = animation;
		this.icon = view.getDrawable();
	}

	/** The icon of the playback going on or last shown. */
	public ImageView getPlayView() {
		return playView;
	}

	public void onPlayStart() {
		if (playView != null && animation != null) {
			playView.setImageDrawable(animation);
			animation.start();
		}
	}

	public void onPlayStop() {
		if (animation != null) {
			animation.stop();
		}
		if (playView != null && icon != null) {
			playView.setImageDrawable(icon);
		}
	}
}
