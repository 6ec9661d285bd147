/*
 * Sends a message with what = 1 to the uiHandler of the activity that owns the countdown task,
 * reaching it through the task's outer field.
 */
package cn.teltaren.gdxxt.ui;

import android.os.Message;

/**
 * 向界面 Handler 发送倒计时消息（what = 1）
 */
class AdTickRunnable implements Runnable {

    final MainActivity.HuodongCountdownTask countdownTask;

    AdTickRunnable(MainActivity.HuodongCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    public void run() {
        Message msg = new Message();
        msg.what = 1;
        countdownTask.outer.uiHandler.sendMessage(msg);
    }

}
