/*
 * Turns message 1 from CompleteStatusActivity into a call to homeworkCompleteSituation, which
 * chains the second report request; it ignores any other message.
 */
package cn.teltaren.xxt.teacher.ui.report;

import android.os.Handler;
import android.os.Message;

public class CompleteStatusHandler extends Handler{

	private final CompleteStatusActivity activity;
	
	CompleteStatusHandler(CompleteStatusActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.homeworkCompleteSituation();
			break;

		default:
			break;
		}
	}
	
	

}
