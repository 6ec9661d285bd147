/*
 * Binds each group message to a row showing sender, a text preview, a formatted time and a status
 * icon. getView reads the message at the given position from the list passed to the constructor,
 * which is the same list handed to ArrayAdapter. Rows are recycled through a ViewHolder stored as
 * the view's tag. The icon is drawn grey when the message is marked read and in its original
 * colours otherwise.
 */
package cn.teltaren.xxt.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.image.ChangeImageColorUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import hw.cn.teltaren.xxt.R;

import java.util.List;

public class HomeworkNoticeAdapter extends ArrayAdapter<SendGroupsMsgBean> {

	private List<SendGroupsMsgBean> objects;
	private int resourceId;
	private Context context;

	private LayoutInflater inflater;

	public HomeworkNoticeAdapter(Context context, int textViewResourceId, List<SendGroupsMsgBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.resourceId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout's own layout params are not
			// applied; the ListView gives the row default params instead.
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.homework_notice_item_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.homework_notice_item_name);
			viewHolder.text = (TextView) convertView.findViewById(R.id.homework_notice_item_text);
			viewHolder.time = (TextView) convertView.findViewById(R.id.homework_notice_item_time);
			// The holder is stored on the row so a recycled convertView can skip the four
			// findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SendGroupsMsgBean message = objects.get(position);

		viewHolder.name.setText(message.getSenderName());

		String text = message.getContent();
		// When there is no text, a media placeholder is shown instead. The image check runs
		// second, so a message with both audio and images shows the image placeholder. With
		// neither, the empty or null content is shown as it is.
		if (StringUtil.isEmpty(text)) {
			if (message.getAudios() != null && message.getAudios().size() > 0) {
				text = "[音频]";
			}
			if (message.getImages() != null && message.getImages().size() > 0) {
				text = "[图片]";
			}

		}
		viewHolder.text.setText(text);
		// getDt() is turned into a string and then parsed as a long, so its decimal form must be a
		// whole number or parseLong throws NumberFormatException.
		String dt = String.valueOf(message.getDt());
		viewHolder.time.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(dt))));

		// Only the value 1 counts as read; any other value shows the icon in its original colours.
		if (message.getIsReaded() == 1) {

			// The background bitmap is decoded again on every bind, in both branches.
			Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_msg_count_bg);
			// ARGB value: fully opaque, with equal mid-level red, green and blue, so the tinted
			// icon is a neutral grey.
			int grayColor = 0xff888888;

			Bitmap grayBitmap = ChangeImageColorUtil.getAlphaBitmap(srcBitmap, grayColor);
			viewHolder.icon.setBackgroundDrawable(new BitmapDrawable(grayBitmap));

		} else {

			Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_msg_count_bg);

			viewHolder.icon.setBackgroundDrawable(new BitmapDrawable(srcBitmap));

		}

		return convertView;
	}

	/**
	 * Holds the row's child views so each rebind reuses them; it is created only when a new row is
	 * inflated.
	 */
	public static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView text;
		TextView time;
	}

}
