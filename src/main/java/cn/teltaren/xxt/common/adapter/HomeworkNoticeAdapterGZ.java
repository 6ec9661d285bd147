/*
 * Binds each group message to a row with a title, a body and a time. The content is split at its
 * first full-width colon: the part before it becomes the title and the part after becomes the
 * body. Rows are recycled through a ViewHolder kept in the view's tag. The time is formatted the
 * same way as in the other notice adapter.
 */
package cn.teltaren.xxt.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import hw.cn.teltaren.xxt.R;

import java.util.List;

public class HomeworkNoticeAdapterGZ extends ArrayAdapter<SendGroupsMsgBean> {

	private List<SendGroupsMsgBean> objects;
	private int resourceId;
	private Context context;

	private LayoutInflater inflater;

	public HomeworkNoticeAdapterGZ(Context context, int textViewResourceId, List<SendGroupsMsgBean> objects) {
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
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();

			viewHolder.text = (TextView) convertView.findViewById(R.id.homework_notice_item_text);
			viewHolder.time = (TextView) convertView.findViewById(R.id.homework_notice_item_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.homework_notice_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SendGroupsMsgBean message = objects.get(position);

		// Text before the full-width colon is the title, the rest is the body
		String text = message.getContent();
		// Worked example: "Math：page 3" gives the body "page 3" and the title "Math". Only the
		// first colon splits the text, so any later colons stay in the body.
		if (text != null && text.indexOf("：")!=-1) {
			String s = text.substring(text.indexOf("：")+1);
			viewHolder.content.setText(s);
			text = text.substring(0,text.indexOf("："));
		}else {
			// The body is cleared explicitly because a recycled row would otherwise keep the
			// previous message's body.
			viewHolder.content.setText("");
		}
		
		// This also covers content that starts with the colon: the title is then empty, so the
		// media placeholder is used when the message has audio or images, and the image
		// placeholder wins when it has both.
		if (StringUtil.isEmpty(text)) {
			if (message.getAudios() != null && message.getAudios().size() > 0) {
				text = "[音频]";
			}
			if (message.getImages() != null && message.getImages().size() > 0) {
				text = "[图片]";
			}
		}
		
		viewHolder.text.setText(text);
		
		// getDt() must print as a whole number, or parseLong throws.
		String dt = String.valueOf(message.getDt());
		viewHolder.time.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(dt))));
		return convertView;
	}

	public static class ViewHolder {
		TextView text;
		TextView time;
		TextView content;
	}

}
