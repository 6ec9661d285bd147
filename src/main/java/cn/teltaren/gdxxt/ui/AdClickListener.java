/*
 * Handles a tap on the popup ad: if the ad at popupIndex exists and its jump flag is 1, it opens
 * BrowserActivity at that ad's jump URL. In every case it then cancels the countdown timer and
 * dismisses the popup.
 */
package cn.teltaren.gdxxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.BrowserActivity;

/**
 * 广告点击listener
 * listener for ad click action, go to the ad target url
 */
class AdClickListener implements View.OnClickListener {

    final MainActivity activity;

    AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The size check runs first, so get(popupIndex) is never reached once the index has run
        // past the end, for example index 3 in a list of 3.
        if(activity.popupIndex < activity.huodongList.size() && activity.huodongList.get(activity.popupIndex).getIsJump() == 1) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            Bundle stringBundle = new Bundle();
            stringBundle.putString("url", activity.huodongList.get(activity.popupIndex).getJumpUrl());
            stringBundle.putString("title", "");
            stringBundle.putInt("type", 2);
            stringBundle.putBoolean("isOnly", true);
            intent.putExtras(stringBundle);
            activity.startActivity(intent);
        }
        activity.popupTimer.cancel();
        activity.huodongPopup.dismiss();
    }

}
