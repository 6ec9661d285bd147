/*
 * Fills a grid with class album cells, each showing the album cover above its name. The data comes
 * from XXTWrapBaseAdapter. The cover's height is derived from the width passed to the constructor.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import classalbum.cn.qtone.xxt.R;

import cn.teltaren.xxt.bean.ClassAlbum;
import cn.teltaren.xxt.ui.ClassAlbumActivity;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.view.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GridViewAdapter extends XXTWrapBaseAdapter<ClassAlbum> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private Activity activity;

	private int width;
	private DisplayImageOptions options;
	private LinearLayout.LayoutParams linearParams;

	public GridViewAdapter(Context context, ClassAlbumActivity activity, int width) {
		super();
		this.context = context;
		this.width = width;
		this.activity = activity;

		options = ImageUtil.getDisplayImageOptions();
		// Initialises the global image loader singleton with a default configuration whenever an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public static class ViewHolder {
		ImageView study_icon;
		AlwaysMarqueeTextView study_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.myclass_gridview_item, null);
			vh = new ViewHolder();
			vh.study_icon = (ImageView) convertView.findViewById(R.id.study_icon);
			vh.study_name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.study_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Albums come from the list held by XXTWrapBaseAdapter.
		ClassAlbum data = getItem(position);
		// The height is half of (width - 16), which leaves room for spacing between two columns.
		// For example, a width of 720 gives (720 - 16) / 2 = 352.
		int heiht = (width - 16) / 2;
		// The cast requires study_icon to sit inside a LinearLayout in myclass_gridview_item. The
		// field is overwritten on every call and carries no state between rows.
		linearParams = (LinearLayout.LayoutParams) vh.study_icon.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = heiht;
		vh.study_icon.setLayoutParams(linearParams);
		imageLoader.displayImage(data.getCover(), vh.study_icon, options);
		// CENTER_CROP fills the fixed-height cell and trims whatever overflows, instead of
		// stretching the cover.
		vh.study_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		vh.study_name.setText(data.getName());
		return convertView;
	}

}
