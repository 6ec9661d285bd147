/*
 * Lists the MediaStore pictures, newest first, in a three-column grid whose thumbnails
 * NativeImageLoader decodes in the background, and keeps the checked paths in the checked list as
 * the user taps. The 完成 button either copies that list into Util.getCheckList() and finishes, or,
 * for the browser, runs uploadNext. uploadNext uploads the pictures one at a time and collects
 * each answer's addresses in originals and thumbs until both hold one per checked path. The
 * listing is read once in onCreate and again after the permission answer, since the first read can
 * fail without permission.
 */
package cn.teltaren.xxt.ui.pic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择图片: the phone's pictures, newest first; a tap checks or unchecks one, up to
 * "pictureMaxCount", and the paths of "albumSelectedPicture" start checked. 完成 leaves the checked
 * paths in Util.getCheckList(), which the homework screens read in onResume. The browser
 * ("formIdentify" BrowserActivity, or none from its choose_album link) reads no list: for it the
 * pictures are uploaded and their addresses broadcast as "com.xxt.axw.send.pic". 返回 chooses nothing.
 */
public class PickPictureActivity extends XXTBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, NativeImageLoader.NativeImageCallBack {
	/**
	 * Paths in tap order; uploads follow this order, and the two arrays below line up with it by
	 * index.
	 */
	private final List<String> checked = new ArrayList<String>();
	/**
	 * Grows by one address per successful upload, so its length is also the index of the next path
	 * to send.
	 */
	private final JSONArray originals = new JSONArray();
	private final JSONArray thumbs = new JSONArray();
	private int maxCount;
	private String formIdentify;
	private GridView grid;
	/** The phone's pictures (file paths). */
	private XXTWrapBaseAdapter<String> adapter;
	private Point cell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pick_picture_activity);
		// Emptied first so that paths left from an earlier pick never reach the homework screens;
		// after 返回 it stays empty.
		Util.getCheckList().clear();
		// Without the extra there is in effect no limit.
		maxCount = getIntent().getIntExtra("pictureMaxCount", Integer.MAX_VALUE);
		formIdentify = getIntent().getStringExtra("formIdentify");
		if (getIntent().getStringArrayListExtra("albumSelectedPicture") != null) {
			checked.addAll(getIntent().getStringArrayListExtra("albumSelectedPicture"));
		}
		// The phone's pictures other than the app's own are listed once the user lets the app read them.
		String read = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, read) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { read }, 1);
		}
		// A third of screenWidth each way, so the loader samples each picture down to about one
		// grid cell.
		cell = new Point(screenWidth / 3, screenWidth / 3);
		grid = (GridView) findViewById(R.id.pick_picture_grid);
		adapter = new XXTWrapBaseAdapter<String>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.pick_picture_item, parent, false);
				}
				String path = getItem(position);
				ImageView image = (ImageView) convertView.findViewById(R.id.pick_picture_image);
				// The tag ties the view to its path, so onImageLoader can find it after a
				// background load and skip a recycled view that now shows another picture.
				image.setTag(path);
				// A cached bitmap shows at once; otherwise null clears the old picture until the
				// callback arrives.
				image.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(path, cell, PickPictureActivity.this));
				convertView.findViewById(R.id.pick_picture_check).setVisibility(checked.contains(path) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		load();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.pick_picture_back).setOnClickListener(this);
		findViewById(R.id.pick_picture_ok).setOnClickListener(this);
	}

	@Override
	public void onImageLoader(Bitmap bitmap, String path) {
		// findViewWithTag returns null once the cell has scrolled away or been reused, and a
		// failed decode gives a null bitmap; both cases are ignored.
		ImageView image = (ImageView) grid.findViewWithTag(path);
		if (bitmap != null && image != null) {
			image.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = adapter.getItem(position);
		// Unchecking is always allowed, but checking a new path is refused with a toast at the
		// limit. For example, with pictureMaxCount 3 and three paths checked, a fourth tap only
		// shows the toast.
		if (checked.contains(path)) {
			checked.remove(path);
		} else if (checked.size() >= maxCount) {
			ToastUtil.showToast(mContext, "最多只能选择" + maxCount + "张图片");
		} else {
			checked.add(path);
		}
		// Redraws every cell so the check marks match the list.
		adapter.notifyDataSetChanged();
	}

	private void load() {
		List<String> pictures = new ArrayList<String>();
		Cursor cursor;
		// Only SecurityException is caught, so a read without permission shows an empty grid.
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (SecurityException e) {
			// Nothing may be read until the user allows it; the list is loaded again then.
			cursor = null;
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only projected column, and holds the file path.
				pictures.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter.clear();
		adapter.appendToList(pictures);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Reloads whether or not permission was granted; without it the query fails again and the
		// grid stays empty.
		load();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pick_picture_back) {
			finish();
		} else if (formIdentify == null || "BrowserActivity".equals(formIdentify)) {
			DialogUtil.showProgressDialog(this, "正在上传图片，请稍候...");
			uploadNext();
		} else {
			Util.getCheckList().addAll(checked);
			finish();
		}
	}

	/** Uploads the checked pictures one after another, then hands their addresses to the browser. */
	private void uploadNext() {
		// Done once there is one address per checked path. With nothing checked this is true at
		// once, and empty arrays are broadcast.
		if (originals.length() == checked.size()) {
			DialogUtil.closeProgressDialog();
			Intent intent = new Intent("com.xxt.axw.send.pic");
			intent.putExtra("images", originals.toString());
			intent.putExtra("thumImages", thumbs.toString());
			UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
			finish();
			return;
		}
		ImageSendRequestApi.getInstance().imageSendMobile(this, "jxq", role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", new File(checked.get(originals.length())), new IApiCallBack() {
					@Override
					public void onGetResult(String url, String cmd, JSONObject json, int code) {
						if (code == 0 && json != null) {
							originals.put(json.optString("original"));
							thumbs.put(json.optString("thumb"));
							uploadNext();
						} else {
							// The addresses already collected stay, so a new tap on 完成 resumes
							// from the picture that failed.
							DialogUtil.closeProgressDialog();
							ToastUtil.showToast(mContext, "图片上传失败,请重试！");
						}
					}
				});
	}
}
