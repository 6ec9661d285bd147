/*
 * Shows a grid of contacts, each cell with a round avatar and a name. Cells reuse their child
 * views through a ViewHolder kept in the tag. The avatar loads through the shared Volley image
 * loader only when the thumbnail is a non-empty URL; otherwise a null URL is set on the avatar
 * view.
 */
package cn.teltaren.xxt.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.util.List;

public class ReportGridViewAdapter extends ArrayAdapter<ContactsInformation> {
	private List<ContactsInformation> objects;
	private LayoutInflater inflater;
	private int resource; // item/row resource id

	private Context mContext;

	/**
	 * Volley image loader from RequestManager; every cell hands it to its avatar view for loading.
	 */
	private ImageLoader mmimageloader = RequestManager.getImageLoader();

	public ReportGridViewAdapter(Context context, int resouce,
			List<ContactsInformation> objects) {
		super(context, resouce, objects);
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.objects = objects;
		this.resource = resouce;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_text);
			holder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsInformation item = objects.get(position);
		// A null item leaves the reused cell's old avatar and name in place.
		if (item != null) {
			
			// Only a non-empty string that UIUtil accepts as a URL is loaded. Passing null
			// otherwise resets the reused view instead of keeping the previous contact's avatar.
			if(!StringUtil.isEmpty(item.getAvatarThumb())&&UIUtil.isUrl(item.getAvatarThumb())){
				holder.circleImageView.setImageUrl(item.getAvatarThumb(), mmimageloader);
			} else {
				holder.circleImageView.setImageUrl(null, mmimageloader);
			}
			holder.name.setText(item.getName());
		}
		return convertView;
	}

	public final class ViewHolder {
		CircleImageView circleImageView;
		TextView name;
	}

}
