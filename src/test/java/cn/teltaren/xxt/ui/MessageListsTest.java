package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.utils.MsgUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import msg.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The system messages and the term weeks against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

	@Before
	public void setUp() throws Exception {
		OpenHelperManager.setHelperNull();
		StandIn.server();
	}

	@Test
	public void systemMessagesAreListedNewestFirstAndCountedRead() throws Exception {
		StandIn.actAs(2002);
		ShareData.newSystemMsgNumber = "2";
		SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
		StandIn.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("0", ShareData.newSystemMsgNumber);
		RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(first, 0);
		assertEquals("和校园新版本已发布，欢迎体验", ((TextView) first.itemView.findViewById(R.id.system_msg_content)).getText().toString());
	}

	private static void pick(TermWeekSettingActivity activity, int id, Calendar day) {
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker_dialog_picker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.date_picker_dialog_right).performClick();
	}

	@Test
	public void termWeeksSetHereAreSavedOnTheServerAndSyncedBack() throws Exception {
		StandIn.actAs(1001);
		TermWeekSettingActivity set = Robolectric.buildActivity(TermWeekSettingActivity.class).setup().get();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -30);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 100);
		pick(set, R.id.term_start_time_linear, start);
		pick(set, R.id.term_end_time_linear, end);
		assertEquals("本学期周数: 19周", ((TextView) set.findViewById(R.id.term_week_count)).getText().toString());
		set.findViewById(R.id.complete_setting_btn).performClick();
		StandIn.await(() -> StandIn.server().store().data().toString().contains(String.valueOf(MsgUtils.getEndTermWeek(set, set.role))));

		StandIn.actAs(1002);
		TermWeekSettingActivity other = Robolectric.buildActivity(TermWeekSettingActivity.class).setup().get();
		other.findViewById(R.id.term_week_sync_btn).performClick();
		final TextView endText = (TextView) other.findViewById(R.id.term_end_time);
		StandIn.await(() -> endText.getText().toString().equals(DateUtil.getStandardFormatTime(end.getTimeInMillis())));
		assertEquals("本学期周数: 19周", ((TextView) other.findViewById(R.id.term_week_count)).getText().toString());
	}
}
