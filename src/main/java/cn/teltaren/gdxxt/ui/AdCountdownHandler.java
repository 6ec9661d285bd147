package cn.teltaren.gdxxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.xxtUitl.image.ImageLoaderTools;

import java.util.Timer;

/**
 * 广告倒计时处理器
 * 每收到一次计时消息刷新弹窗广告
 */
class AdCountdownHandler extends Handler {

    /**
     * Runs once per second via AdTickRunnable. popupIndex is the ad on screen, and
     * popupSecondsLeft is its remaining time.
     */
    final MainActivity activity;

    AdCountdownHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // Closes the popup when the index has run past the list
                if(activity.huodongList.size() <= activity.popupIndex) {
                    activity.popupTimer.cancel();
                    activity.huodongPopup.dismiss();
                }

                // Sets the popup image. And moves the shown image index up to it
                if(activity.shownImageIndex != activity.popupIndex &&
                        activity.huodongList.size() > activity.popupIndex) {
                    // The picture loads only while shownImageIndex differs from popupIndex. The
                    // increment makes them equal, so each ad's picture is set once until the index
                    // advances.
                    ImageLoaderTools.displayImage(activity.huodongList.get(activity.popupIndex).getPictureUrl(), activity.activityImage);
                    ++activity.shownImageIndex;
                }

                // Sets the skip text to 'close'
                if(activity.popupIndex == activity.huodongList.size() - 1) {
                    activity.skipButton.setText("关闭");
                }

                // sets the popup time text to the ad dialog timer
                activity.activityTime.setText(String.valueOf(activity.popupSecondsLeft));
                // decrement the popup ad dialog timer
                --activity.popupSecondsLeft;

                // When the dialog timer has run out
                if(activity.popupSecondsLeft <= 0) {
                    // close the popup once the index reaches the end of the list
                    if(activity.huodongList.size() == activity.popupIndex) {
                        activity.popupTimer.cancel();
                        activity.huodongPopup.dismiss();
                    } else {
                        // increment popup index
                        ++activity.popupIndex;
                        // A cancelled Timer cannot be scheduled again, so a new one restarts the 1
                        // s ticks for the next ad.
                        activity.popupTimer.cancel();
                        activity.popupTimer = new Timer();
                        activity.popupSecondsLeft = activity.popupSeconds;
                        activity.countdownTask = activity.new HuodongCountdownTask();
                        activity.popupTimer.schedule(activity.countdownTask, 1000L, 1000L);
                    }
                }

            // Case 1 falls through to here, which only breaks.
            default:
                break;
        }
    }

}
