package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.db.FoundDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import found.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/** The discover tab and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoundListTest {

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		StandIn.actAs(2001);
	}

	@Test
	public void discoverTabListsTheStandInsAppsAndCachesThem() throws Exception {
		final FoundNewActivity activity = Robolectric.buildActivity(FoundNewActivity.class).setup().get();
		StandIn.await(() -> activity.cplist.size() == 3);
		List<String> names = new ArrayList<>();
		for (FoundCpBean cp : activity.cplist) {
			names.add(cp.getName());
		}
		assertEquals("[同步课堂, 口算练习, 英语听读]", names.toString());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_recycleview);
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals(3, FoundDBHelper.getInstance(activity).queryFoundCpBean().size());
		assertEquals(2, FoundDBHelper.getInstance(activity).queryFoundAdsBean().size());
	}
}
