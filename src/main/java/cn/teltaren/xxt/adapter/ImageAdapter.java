/*
 * Feeds a Gallery an endless strip of four local banner drawables. Every adapter position is
 * mapped onto the imgs array by modulo. getView reuses recycled rows through a ViewHolder tag,
 * sets the banner image, and on every second call tells the MsgFragment which indicator dot to
 * highlight. A Handler refreshes the adapter whenever it receives message 0.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.xxt.ui.fragment.MsgFragment;

import java.util.List;

import msg.cn.qtone.xxt.R;

public class ImageAdapter extends BaseAdapter {

	// 定义整型数组 即图片源
	public static Integer[] imgs = {
			// 图片从本地获得
			R.drawable.msg_ad_one, R.drawable.msg_ad_two,
			R.drawable.msg_ad_three, R.drawable.msg_ad_four

	};

	private int scrollCount = 0;
	private MsgFragment msgFragment;

	private List<String> imageUrls;
	private Context context;
	Uri uri;
	ImageView imageView;
	Intent intent;
	ImageAdapter self;

	public ImageAdapter(Context context, MsgFragment msgFragment) {
		this.context = context;
		self = this;
		this.msgFragment = msgFragment;
	}

	class ViewHolder {
		ImageView imageView;
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the Gallery scroll as if it never ends, while positions
		// wrap back onto the four images.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, position 6 with four images gives 6 % 4 = 2, which is the third drawable.
		return imgs[position % imgs.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// convertView为null的时候初始化convertView。
		if (null == convertView) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item, null);
			holder = new ViewHolder();
			convertView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(imgs[position % imgs.length]);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// scrollCount counts getView calls, not scroll gestures, so only the even-numbered calls
		// (0, 2, 4…) move the indicator dot.
		if (scrollCount % 2 == 0) {
			msgFragment.changePointView(position % imgs.length);
			LogUtil.showLog("Position", "" + position);
		}
		scrollCount++;
		return convertView;
	}

	/**
	 * Message what 0 refreshes the adapter through self; other values do nothing, and any
	 * exception is swallowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					self.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}

		}
	};

}
