package cn.teltaren.xxt.msgnotify.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;

import cn.teltaren.xxt.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import messagenotify.cn.qtone.xxt.R;

/**
 * A tapped picture opens in the viewer: a picture taken on the device by its file, a sent one by its
 * thumbnail. A picture deleted by its mark leaves the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAdapterMsgNotifyTest {

	@Test
	public void aTappedPictureOpensItsFileOrElseItsThumbnail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Image taken = new Image();
		// A real temporary file backs the path.
		taken.setFilePath(File.createTempFile("picture", ".jpg").getPath());
		Image sent = new Image();
		// The sent picture has no file path, only its original and thumb URLs.
		sent.setOriginal("http://127.0.0.1/files/a.jpg");
		sent.setThumb("http://127.0.0.1/files/a-thumb.jpg");
		GridView grid = new GridView(activity);
		ImageAdapterMsgNotify adapter = new ImageAdapterMsgNotify(activity, Arrays.asList(taken, sent), grid, 9);
		adapter.getView(0, null, grid).findViewById(R.id.dymic_image).performClick();
		assertEquals("file://" + taken.getFilePath(), shadowOf(activity).getNextStartedActivity().getStringArrayExtra("image_urls")[0]);
		adapter.getView(1, null, grid).findViewById(R.id.dymic_image).performClick();
		// The thumb is opened, not the original.
		assertEquals(sent.getThumb(), shadowOf(activity).getNextStartedActivity().getStringArrayExtra("image_urls")[0]);
	}

	@Test
	public void aDeletedPictureLeavesTheGrid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Image first = new Image();
		first.setFilePath(File.createTempFile("picture", ".jpg").getPath());
		Image second = new Image();
		second.setFilePath(File.createTempFile("picture", ".jpg").getPath());
		GridView grid = new GridView(activity);
		// A resizable copy is passed, as the delete must shrink the count from 2 to 1.
		ImageAdapterMsgNotify adapter = new ImageAdapterMsgNotify(activity, new ArrayList<Image>(Arrays.asList(first, second)), grid, 9);
		// A one-element array lets the anonymous observer increment a counter held by a local it
		// captures.
		int[] changes = new int[1];
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		View cell = adapter.getView(0, null, grid);
		// The long press comes before the tap on the delete mark.
		cell.findViewById(R.id.dymic_image).performLongClick();
		cell.findViewById(R.id.delete_markView).performClick();
		// Exactly one onChanged call, and the count drops from 2 to 1.
		assertEquals(1, changes[0]);
		assertEquals(1, adapter.getCount());
	}
}
