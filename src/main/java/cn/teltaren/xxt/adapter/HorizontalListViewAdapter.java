/*
 * Shows the contacts chosen for a new group chat, each with a round picture and a name, from a
 * list the caller owns. A picture loads through Universal Image Loader when the contact has a URL;
 * otherwise the row shows the default face.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import contacts.cn.qtone.xxt.R;

/**
 * The contacts chosen for a new group chat: each one's picture and name.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Kept by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	private final List<ContactsInformation> list;

	public HorizontalListViewAdapter(Context context, List<ContactsInformation> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ContactsInformation getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.horizontal_contact_item, parent, false);
		}
		ContactsInformation contact = getItem(position);
		((TextView) convertView.findViewById(R.id.horizontal_contact_name)).setText(contact.getName());
		// Only a non-null string accepted by UIUtil.isUrl is loaded.
		if (contact.getAvatarThumb() != null && UIUtil.isUrl(contact.getAvatarThumb())) {
			ImageLoader.getInstance().displayImage(contact.getAvatarThumb(),
					(CircleImageView) convertView.findViewById(R.id.horizontal_contact_icon));
		} else {
			CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.horizontal_contact_icon);
			// Cancelling first stops an avatar requested for the contact this recycled row showed
			// earlier from replacing the default face after it is set.
			ImageLoader.getInstance().cancelDisplayTask(icon);
			icon.setImageResource(R.drawable.contact_face);
		}
		return convertView;
	}
}
