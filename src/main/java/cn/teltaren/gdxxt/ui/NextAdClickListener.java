/*
 * Skips to the next popup ad: it advances popupIndex, swaps in a fresh countdown timer and
 * restarts a full countdown from popupSeconds.
 */
package cn.teltaren.gdxxt.ui;

import android.view.View;

import java.util.Timer;

/**
 * 下一条广告 listener
 */
class NextAdClickListener implements View.OnClickListener {

    final MainActivity activity;

    NextAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.popupIndex++;
        activity.popupTimer.cancel();
        // A cancelled java.util.Timer rejects new tasks, so a new instance is needed.
        activity.popupTimer = new Timer();
        activity.popupSecondsLeft = this.activity.popupSeconds;
        activity.countdownTask = activity.new HuodongCountdownTask();
        activity.popupTimer.schedule(activity.countdownTask, 1000L, 1000L);
    }

}
