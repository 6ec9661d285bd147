package cn.teltaren.xxt.ui.setting.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The businesses of a parent: the list, opening and cancelling with an SMS code, ordering with the
 * pay password, the fee phone, online payment and the order history.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

	@Test
	public void listShowsTheFamilysBusinessesAndTheirActions() throws Exception {
		StandIn.server();
		StandIn.actAs(2001);
		BusinessExpandListActivityGz a = Robolectric.buildActivity(BusinessExpandListActivityGz.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.business_listview);
		StandIn.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		TextView status = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.business_item_status);
		assertEquals("已开通", status.getText().toString());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
	}
}
