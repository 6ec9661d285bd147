/*
 * Feeds a list view with campus news posts and lets the viewer like, unlike or delete a post
 * through HomeschooleRequestApi. The constructor sorts the list by descending dt string, and
 * getView binds each row through a recycled ViewHolder, lays out a thumbnail grid and wires the
 * click handlers. Before a request starts, the handlers record their target in deleteCampusnews or
 * praiseCampusnews. ApiCallBack.onGetResult then changes that item in place, removes it or shows
 * an error, and refreshes the list. Tapping a thumbnail opens ImagePagerActivity with the
 * original-size URLs of that post.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.emoji.EmojiConversionUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.http.homeschoole.HomeschooleRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.MyGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.widget.DynamicCommentPopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import homecircles.cn.qtone.xxt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的话题列表适配器
 * 
 */
public class MyTopicAdapter extends BaseAdapter {
	/**
	 * Adapter for the current user's own topic list. The dynamic delete request uses a shared
	 * callback that finds its target through deleteCampusnews; each like request gets its own.
	 */
	private int userId;
	/**
	 * Universal Image Loader singleton; it is initialised with the default configuration in the
	 * constructor before any row asks it for an avatar.
	 */
	private ImageLoader imageLoader;
	private OnItemButtonClickListener mListener = null;
	Context mContext;
	private LayoutInflater inflater;
	private List<CampusNews> list;
	/**
	 * Avatar options: the same placeholder drawable is shown while loading, on failure and for a
	 * null or empty URI, and results are cached in memory and on disc.
	 */
	private DisplayImageOptions options;
	DynamicCommentPopupWindow menuWindow;
	ApiCallBack api;
	
	/**
	 * A null list is replaced by an empty one, so getCount returns 0 rather than throwing. A
	 * non-null list is sorted in place, so the caller's own list is reordered too.
	 */
	public MyTopicAdapter(Context mContext,List<CampusNews> list) {
		super();
		// Read once here and compared with each post's owner in getView to decide whether the
		// delete label shows.
		userId=BaseApplication.getRole().getUserId();
		imageLoader = ImageLoader.getInstance();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		if(null == list){
			this.list = new ArrayList<CampusNews>();
		}else{
			this.list = list;
		}
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showImageOnFail(R.drawable.person_face_img)
		.showStubImage(R.drawable.person_face_img)
		.showImageForEmptyUri(R.drawable.person_face_img)
		.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Plain String comparison with t2 first gives descending lexicographic order, e.g.
		// "1700000000500" sorts before "1700000000100". A null dt on any item would throw
		// NullPointerException here.
		Collections.sort(this.list,  new Comparator<CampusNews>() {
			@Override
			public int compare(CampusNews t1, CampusNews t2) {
				return t2.getDt().compareTo (t1.getDt());
			}
		});
		api = new ApiCallBack();
	}

	/**
	 * Swaps the backing list as given. Unlike the constructor, it neither sorts nor replaces null,
	 * and the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setList(List<CampusNews> list) {
		this.list = null;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CampusNews getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids shift when a post is removed.
		return position;
	}
	
	@SuppressLint("NewApi") 
	@Override
	public View getView( final int position, View convertView,
			ViewGroup parent) {
		List<View> convertViewList = new ArrayList<View>();
		List<View> noScrollGridViewList = new ArrayList<View>();
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder is stored in the
		// view's tag so later calls skip the findViewById lookups.
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.school_dynamic_item,
					null);
			holder = new ViewHolder();
			holder.study_icon = (CircleImageView) convertView
					.findViewById(R.id.school_dynamic_picture);
			holder.title = (TextView) convertView
					.findViewById(R.id.school_dynamic_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.school_dynamic_content);
			holder.time=(TextView)convertView.findViewById(R.id.school_dynamic_time);
			
			holder.likes = (TextView) convertView
					.findViewById(R.id.school_dynamic_praise_number);
			holder.likesPicture = (ImageView) convertView
					.findViewById(R.id.school_dynamic_praise);
			holder.comments = (TextView) convertView
					.findViewById(R.id.school_dynamic_comment_number);
			holder.commentsPicture = (ImageView) convertView
					.findViewById(R.id.school_dynamic_comment);
			holder.images = (LinearLayout) convertView
					.findViewById(R.id.album_image_layout);
			holder.deleteTv = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's post rather than whatever the
		// recycled view shows later.
		final CampusNews campus = getItem(position);
		
		holder.images.removeAllViews();
		Collection<Image> image = campus.getImages();
		
		holder.gridView.setClickable(false);
		holder.gridView.setPressed(false);
		holder.gridView.setTag(""+position);

		// Thumbnail and original URLs are copied in the collection's iteration order, so grid
		// index i opens original i in the viewer.
		if (null != image && image.size() > 0) {
			Iterator<Image> it = image.iterator();
			final String[] imgs = new String[image.size()];
			final String[] imgsOrigin = new String[image.size()];

			int b = 0;
			while (it.hasNext()) {
				Image img = it.next();
				imgs[b] = img.getThumb();
				imgsOrigin[b] = img.getOriginal();
				b++;
			}
			DisplayMetrics dm = MyTopicAdapter.this.mContext.getResources()
					.getDisplayMetrics();
			// Each grid column is 72dp converted to pixels, e.g. 144 px on a density-2.0 screen.
			int imageWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72, dm);
			// With three or more images the grid is three columns wide (432 px at density 2.0) and
			// wraps rows. The next branch matches exactly two images, giving two columns, and a
			// single image falls through to a wrap-content single column.
			if(image.size()>2){
				holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth*3,LinearLayout.LayoutParams.WRAP_CONTENT));  
				holder.gridView.setNumColumns(3);
			}else if(image.size()>1 && image.size()<3){
				holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth*imgs.length,LinearLayout.LayoutParams.WRAP_CONTENT));  
				holder.gridView.setNumColumns(imgs.length);
			}else{
				holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));  
				holder.gridView.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT); 
				holder.gridView.setNumColumns(imgs.length);
			}
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MyGridAdapter(imgs,MyTopicAdapter.this.mContext));
			// The position passed here is the image's index within the grid, not the list row.
			holder.gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					imageBrower(position, imgsOrigin);
				}
			});
		}else{
			// Hiding the grid keeps a recycled row from showing the previous post's images.
			holder.gridView.setVisibility(View.GONE);
		}
		// isLike 0 shows the unselected praise drawable; any other value shows the selected one.
		if(campus.getIsLike()==0){
			holder.likesPicture.setBackgroundResource(R.drawable.school_dynamic_praise_n);
		}else{
			holder.likesPicture.setBackgroundResource(R.drawable.school_dynamic_praise_s);
		}
		holder.likesPicture.setTag(position+"");
		holder.likesPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like request reads this row index when it is sent.
				praiseCampusnews=position;
				// The current isLike value decides whether the tap sends a like or cancels one.
				if(campus.getIsLike()==0){
					sendPraise(campus.getDynamicId());
				}else{
					cancalPraise(campus.getDynamicId());
				}
			}
		});
		// The label text appears only when the post's owner is the logged-in user; other rows get
		// an empty label.
		holder.deleteTv.setText( userId == campus.getUserId() ? "删除" : "");
		holder.deleteTv.setTag(position+"");
		holder.deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the dialog opens because the shared callback reads this field when
				// the delete response arrives.
				deleteCampusnews=campus;
				DialogUtil.createMsgDialog(MyTopicAdapter.this.mContext, "", "确认删除吗？", "取消", "确定", new DialogUtil.DialogClickListener() {

					@Override
					public void OnCancelButtonClick() {

					}

					@Override
					public void OnCertainButtonClick() {
						 // The progress dialog stays up until onGetResult closes it.
						 DialogUtil.showProgressDialog(MyTopicAdapter.this.mContext, "数据提交中，请稍候...");
						 DialogUtil.setDialogCancelable(true);
						 HomeschooleRequestApi.getInstance().deleteHomeschooleDynamic(MyTopicAdapter.this.mContext, campus.getDynamicId(),  MyTopicAdapter.this.api);
					}
				}).show();
			}
		});

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();

		// The avatar is requested only for a non-empty value that UIUtil accepts as a URL;
		// otherwise the placeholder is shown.
		if(!StringUtil.isEmpty(campus.getUserThumb()) && UIUtil.isUrl(campus.getUserThumb())){
			imageLoader.displayImage(
					campus.getUserThumb(),
					holder.study_icon, this.options);
		}else{
			imageLoader.displayImage(null, holder.study_icon, this.options);
		}

		holder.title.setText(campus.getUserName());

		String sendTime = campus.getDt();
		// dt is parsed as a long number; a non-numeric value throws NumberFormatException.
		holder.time.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(sendTime))));
		// The text is cleared first because the emoji spans are appended and the view may hold a
		// recycled row's content.
		holder.content.setText("");
		ArrayList<CharSequence> spans = EmojiConversionUtil.getInstace().convertEmoji(campus.getContent());
		for(int i=0;i<spans.size();i++){
			holder.content.append(spans.get(i));
		}
		holder.likes.setText(""+campus.getLikeCount());
		holder.comments.setText(""+campus.getCommentCount());
		return convertView;
	}

	/**
	 * 打开图片查看大图
	 * @param position
	 * @param urls2
	 */
	final void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(MyTopicAdapter.this.mContext, ImagePagerActivity.class);
		
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		MyTopicAdapter.this.mContext.startActivity(intent);
	}

	/**发送点赞请求
	 * @param dynamicId 点赞的动态ID
	 */
	final void sendPraise(int dynamicId) {
		DialogUtil.showProgressDialog(MyTopicAdapter.this.mContext, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		ApiCallBack cb = new ApiCallBack();
		cb.praiseTarget = list.get(praiseCampusnews);
		HomeschooleRequestApi.getInstance().homeschoolePraise(MyTopicAdapter.this.mContext,dynamicId, 1, cb);
	}
	
	/**
	 * Mirrors sendPraise for the cancel request, with its own callback fixed to the tapped post.
	 */
	final void cancalPraise(int dynamicId) {
		DialogUtil.showProgressDialog(MyTopicAdapter.this.mContext, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		ApiCallBack cb = new ApiCallBack();
		cb.praiseTarget = list.get(praiseCampusnews);
		HomeschooleRequestApi.getInstance().homeschooleCancelPraise(MyTopicAdapter.this.mContext, dynamicId, 1, cb);
	}

	/**
	 * Holds one row's child views so getView can rebind them without repeated lookups.
	 */
	public static class ViewHolder {
		CircleImageView study_icon;
		TextView title;
		TextView content;
		TextView time;
		ImageView commentsPicture;
		ImageView likesPicture;
		TextView likes;
		TextView comments;
		LinearLayout  images;
		NoScrollGridView gridView;
		TextView   deleteTv;
	}

	/**
	 * Single slot, so if several deletes are started, the one whose button was tapped last is the
	 * one the shared callback removes.
	 */
	CampusNews deleteCampusnews;
	class ApiCallBack implements IApiCallBack{

		/**
		 * Set only on the per-request callbacks built by sendPraise and cancalPraise; on the
		 * shared instance used for deletes it stays null.
		 */
		CampusNews praiseTarget;

		private ApiCallBack() {
		}

		/**
		 * Closes the progress dialog first, whatever the outcome. A reply is handled only when id
		 * is not 1 and jsonObject is non-null; otherwise a network-error toast is shown. Any
		 * requestCode other than the three below does nothing further. For example, code "10045"
		 * adds one to the target's like count and sets isLike to 1.
		 */
		@Override
		public void onGetResult(String errMsg, String requestCode,
				JSONObject jsonObject, int id) {
			DialogUtil.closeProgressDialog();
			 if(id!=1&&jsonObject!=null){
				 if(requestCode.equals("10046")){
					 // Removes the recorded post through List.remove, which matches with equals.
					 list.remove(deleteCampusnews);
					 MyTopicAdapter.this.notifyDataSetChanged();
					 Toast.makeText(MyTopicAdapter.this.mContext, "删除成功", Toast.LENGTH_SHORT).show();
				 }else if(requestCode.equals("10045")){
					 praiseTarget.setLikeCount(praiseTarget.getLikeCount()+1);
					 Toast.makeText(MyTopicAdapter.this.mContext, "已赞", Toast.LENGTH_SHORT).show();
					 praiseTarget.setIsLike(1);
					 MyTopicAdapter.this.notifyDataSetChanged();
					 
				 }else if(requestCode.equals("10048")){
					 // Decrements the count by one and clears isLike, the reverse of the branch
					 // above.
					 praiseTarget.setLikeCount(praiseTarget.getLikeCount()-1);
					 Toast.makeText(MyTopicAdapter.this.mContext, "已取消赞", Toast.LENGTH_SHORT).show();
					 praiseTarget.setIsLike(0);
					 MyTopicAdapter.this.notifyDataSetChanged();
					 
				 }
			 }else{
				 ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
			 }
			 
		}
		
	}
	/**
	 * Index into list of the row whose praise icon was tapped last; sendPraise and cancalPraise
	 * turn it into the callback's target.
	 */
	int praiseCampusnews;

	// 回调接口
	public interface OnItemButtonClickListener {
		void onItemButtomClick(View v, int position);
	}

	/**
	 * Stores the listener in mListener, replacing any earlier one.
	 */
	public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
		this.mListener = listener;
	}

}
