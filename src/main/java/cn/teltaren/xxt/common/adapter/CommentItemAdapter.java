/*
 * Shows a homework's comments in a list and sends like, unlike and delete requests for them. The
 * constructor sorts the comments newest first. getView fills each row with avatar, name, text with
 * inline emoji images, picture grid, replies, like count and time, and wires the row's buttons. A
 * tap stores its target: the comment in deleteCampusnews or the row position in praiseCampusnews.
 * It then opens a progress dialog and calls HomeWorkRequestApi with this adapter as the callback.
 * onGetResult closes the dialog and updates that stored target according to the returned code, so
 * each reply acts on whatever target was stored last.
 */
package cn.teltaren.xxt.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.common.ui.reply.HomeworkReplyActivity;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemAdapter extends ArrayAdapter<CommentHomeworkBean>implements IApiCallBack{
	private List<CommentHomeworkBean> list;

	/**
	 * Long-press menu entries; index 0 is the copy action handled in the content long-click
	 * listener.
	 */
	String[] items = { "复制" };
	Context mContext;
	private LayoutInflater inflater;

	private DisplayImageOptions options;
	/**
	 * 网络图片加载的类
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Comment chosen in the delete dialog; onGetResult removes it from list by object reference.
	 */
	CommentHomeworkBean deleteCampusnews;
	/**
	 * Position of the row whose like button was last tapped; onGetResult indexes list with it, so
	 * that position must still hold the same comment when the reply arrives.
	 */
	int praiseCampusnews;//赞事情
	/**
	 * Read once when the adapter is built and compared with each comment's author to decide
	 * whether the delete action is shown.
	 */
	private int userId = BaseApplication.getRole().getUserId();
	private OnItemButtonClickListener mListener = null;
	/**
	 * Sent with every delete and like request and passed on to the reply screen.
	 */
	long homeworkId;

	/**
	 * A null list is replaced by an empty one so getCount and getItem work; a non-null list is
	 * kept by reference and sorted in place, so the caller's list is reordered too.
	 */
	public CommentItemAdapter(Context context,long homeworkId,List<CommentHomeworkBean> list) {
		super(context, (int)homeworkId, list);
		this.mContext = context;
		this.homeworkId = homeworkId;
		this.inflater = LayoutInflater.from(context);
		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
		if(null==list){
			this.list=new ArrayList<CommentHomeworkBean>();
		}else{
			this.list=list;
		}
		// Newest first by getDt, with equal times ordered by ascending username: dt 200 comes
		// before dt 100, and two comments at 100 from "a" and "b" come out "a", "b".
		Collections.sort(this.list, new Comparator<CommentHomeworkBean>() {
			@Override
			public int compare(CommentHomeworkBean t1, CommentHomeworkBean t2) {
				return t1.getDt() > t2.getDt() ? -1 : t1.getDt() < t2.getDt() ? 1 : t1.getUsername().compareTo(t2.getUsername());
			}
		});
	}

	/**
	 * Replaces the backing list without sorting it and without calling notifyDataSetChanged, so
	 * the caller has to refresh the view.
	 */
	public void setList(List<CommentHomeworkBean> list) {
		this.list = null;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentHomeworkBean getItem(int i) {
		return list.get(i);
	}

	/**
	 * The row position doubles as the item id.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Inflates a row only when there is none to recycle and caches its child views in a ViewHolder
	 * tag, so every later bind skips the findViewById lookups.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder=null;
		List<Object> spanList=new ArrayList<Object>();
		if (view == null) {
			view = inflater.inflate(R.layout.hk_comment_item, null);
			holder = new ViewHolder();
			holder.study_icon = (CircleImageView) view.findViewById(R.id.school_dynamic_picture);
			holder.messageLayout = (LinearLayout) view.findViewById(R.id.comment_message_layout);
			holder.title = (TextView) view.findViewById(R.id.school_dynamic_title);
			holder.content = (TextView) view.findViewById(R.id.school_dynamic_content);
			holder.time = (TextView) view.findViewById(R.id.school_dynamic_time);
			holder.likes = (TextView) view.findViewById(R.id.school_dynamic_praise_number);
			holder.likesPicture = (ImageView) view.findViewById(R.id.school_dynamic_praise);
			holder.comments = (TextView) view.findViewById(R.id.school_dynamic_comment_number);
			holder.commentsPicture = (ImageView) view.findViewById(R.id.school_dynamic_comment);
			holder.images = (LinearLayout) view.findViewById(R.id.album_image_layout);
			holder.deleteTv = (TextView) view.findViewById(R.id.tv_delete);
			holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView_pic);
			holder.replyList = (NoScrollListView) view.findViewById(R.id.lv_reply_list);
			holder.llCommentEmpty=(LinearLayout) view.findViewById(R.id.llCommentEmpty);
			holder.contentLl=(LinearLayout) view.findViewById(R.id.comment_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final CommentHomeworkBean item = getItem(position);

		// A flag of 1 shows only the empty placeholder and skips the rest of the binding, so the
		// content views keep whatever an earlier bind left in them while hidden.
		if(item.getHasCommont()==1){
			holder.contentLl.setVisibility(View.GONE);
			holder.llCommentEmpty.setVisibility(View.VISIBLE);
		}else{
			holder.llCommentEmpty.setVisibility(View.GONE);
			holder.contentLl.setVisibility(View.VISIBLE);

			holder.replyList.setAdapter(new ReplyItemAdapter(mContext, item.getReplyItems()));
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			// Thumb URLs feed the grid and original URLs feed the full-size browser, both filled
			// at the same index so a tapped cell opens the matching original.
			if (item.getImages() != null && item.getImages().size() > 0) {
				String [] urls=new String[item.getImages().size()];
				final String[] urls0=new String[item.getImages().size()];
				int i=0;
				for(Image image:item.getImages()){
					urls[i]=image.getThumb();
					urls0[i]=image.getOriginal();
					i++;
				}
				MyGridAdapter adapter=new MyGridAdapter(urls,mContext);
				holder.gridView.setAdapter(adapter);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position,urls0);
					}
				});
			}else{
				// Clearing the adapter stops a recycled row from showing another comment's
				// pictures.
				holder.gridView.setAdapter(null);
			}
			imageLoader.displayImage(item.getUserThumb(), holder.study_icon, options);

			holder.title.setText(item.getUsername());
			// Text holding a "<f...>" token is split into plain text and emoji pieces; any other
			// text is set directly.
			if (item.getComment() != null
					&& item.getComment().contains("<f")
					&& item.getComment().contains(">")) {
				holder.content.setText("");
				String c = item.getComment();
				List<Object> list0 = new ArrayList<Object>();
				List<String> list1 = new ArrayList<String>();
				String s1 = "<f[\\w]*>";
				Pattern p1 = Pattern.compile(s1);
				Matcher m1 = p1.matcher(item.getComment());
				// 将符合正则表达式的部分导入集合
				while (m1.find()) {
					list1.add(m1.group());
				}
				// One pass per matched token; each pass cuts off a 6-character token plus the text
				// up to the next "<". For "hi<f001>yo": c does not start with "<f", so "hi" is
				// added, then "<f001>", and because this is the last token the rest "yo" is added,
				// giving ["hi", "<f001>", "yo"].
				for (int i = 0; i < list1.size(); i++) {
					if(c.startsWith("<f")){
						list0.add(c.substring(0, 6));
						c=c.substring(6,c.length());
						if(c.length()>0&&!c.startsWith("<f")){
							if(c.contains("<f")&&c.contains(">")){
								int t=c.indexOf("<");
								list0.add(c.substring(0,t));
								c=c.substring(t, c.length());
							}else{
								list0.add(c);
							}
						}
					}else{
						int t=c.indexOf("<");
						list0.add(c.substring(0, t));
						String cc=c.substring(t, c.length());
						list0.add(cc.substring(0, 6));
						c=cc.substring(6,cc.length());
						if(i==list1.size()-1&&c.length()>0){
							list0.add(c);
						}
					}
				}


				// spanList is filled with nulls to the same length as list0 so that set(i2, …)
				// lines up each emoji with its token's position.
				for (int i1 = 0; i1 < list0.size(); i1++) {
						spanList.add(null);
				}
				for (int i2 = 0; i2 < list0.size(); i2++) {
					if (list0.get(i2).toString().startsWith("<f")) {
						String t = list0.get(i2).toString().replace("<", "")
								.replace(">", "");
						// After the brackets are removed, characters 1 to 3 are the three after
						// "f": "<f001>" becomes "f001" and then "001", which is passed to
						// emoji.getImg.
						t = t.substring(1, 4);
						spanList.set(i2, emoji.getImg(mContext, t));
					}
					LogUtil.showLog("mesitem", "-------->"
							+ list0.get(i2).toString());
				}
				// Tokens are replaced by their emoji objects and plain pieces stay as strings;
				// appending them in order rebuilds the comment, and the cast requires emoji.getImg
				// to return a CharSequence.
				for (int i3 = 0; i3 < spanList.size(); i3++) {
					if (spanList.get(i3) != null)
						list0.set(i3, spanList.get(i3));
				}
				for (int i4 = 0; i4 < list0.size(); i4++) {
					holder.content.append((CharSequence) list0.get(i4));
				}
			} else {
				holder.content.setText(item.getComment());
			}
			holder.likes.setText(item.getLikeCount() + "");
			String nowTime = item.getDt() + "";

			// The getDt value is turned into a date, formatted as a string and then reformatted by
			// getDynamicFormateDate for display.
			holder.time.setText(DateUtil.getDynamicFormateDate(DateUtil
					.dateToString(DateUtil
							.getDate(Long.parseLong(nowTime)))));
			holder.images.removeAllViews();
			if (item.getIsLike() == 0) {
				holder.likesPicture
						.setBackgroundResource(R.drawable.school_dynamic_praise_n);
			} else {
				holder.likesPicture
						.setBackgroundResource(R.drawable.school_dynamic_praise_s);
			}
			holder.likesPicture.setTag(position + "");
			holder.likesPicture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The position is stored before the request is sent because onGetResult needs
					// it to find the comment to update.
					praiseCampusnews = position;
					if (item.getIsLike() == 0) {
						sendPraise(item);
					} else {
						cancalPraise(item);
					}
				}
			});
			holder.content.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long press offers copying the raw comment text, including any "<f...>"
					// tokens; returning false leaves the event unconsumed.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
								case 0:

									StringUtil.copy(
											item.getComment(), mContext);
									ToastUtil.showToast(mContext, "内容已复制！");
									break;

								default:
									break;
							}
						}
					});
					builder.create().show();
					return false;
				}
			});


			// The delete label and its listener are set only for the current user's own comments;
			// for other users the text is blank and the listener is null, so a tap does nothing.
			if(userId==item.getUserId()){
				holder.deleteTv.setText("删除");
			}else{
				holder.deleteTv.setText("");
			}
			holder.deleteTv.setTag(position + "");
			holder.deleteTv.setOnClickListener(userId!=item.getUserId() ? null : new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("操作提示");
					builder.setMessage("是否删除此评论？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// The comment is stored before the request so that onGetResult
									// can remove it afterwards.
									deleteCampusnews = item;
									deleteComment(deleteCampusnews);
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
								}
							});
					builder.show();
				}
			});

			holder.comments.setTag(position + "");
			holder.comments.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the reply screen for this comment; the cast requires the adapter's
					// context to be an Activity.
					Bundle bundle=new Bundle();
					bundle.putLong("homeworkId",homeworkId);
					bundle.putLong("commentId",item.getId());
					IntentUtil.startActivity((Activity) mContext,HomeworkReplyActivity.class,bundle);
				}
			});
		}

		return view;
	}

	/**
	 * A cancellable progress dialog covers the request and is closed in onGetResult.
	 */
	final void deleteComment(CommentHomeworkBean item){
		DialogUtil.showProgressDialog(mContext, "正在删除评论，请稍候...");
		DialogUtil.setDialogCancelable(true);
		HomeWorkRequestApi.getInstance().HomeworkDeleteComment(mContext, homeworkId, item.getId(), this);
	}
	/**
	 * Flag 1 asks for a like; cancalPraise sends the same call with flag 0.
	 */
	final void sendPraise(CommentHomeworkBean item){
		DialogUtil.showProgressDialog(mContext, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		HomeWorkRequestApi.getInstance().HomeworkPraise(mContext, homeworkId, item.getId(), 1, this);
	}
	final void cancalPraise(CommentHomeworkBean item){
		DialogUtil.showProgressDialog(mContext, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		HomeWorkRequestApi.getInstance().HomeworkPraise(mContext, homeworkId, item.getId(), 0, this);
	}

	public interface OnItemButtonClickListener {

		public void onItemButtomClick(View view, int position);
	}

	public void setOnItemButtonClickListener(
			OnItemButtonClickListener listener) {
		this.mListener = listener;
	}


	/**
	 * Child views of one row, created once per inflated view and reused while the view is
	 * recycled.
	 */
	public static class ViewHolder {
		CircleImageView study_icon;
		LinearLayout messageLayout;
		TextView time;
		TextView likes;
		TextView comments;
		TextView content;
		TextView title;
		LinearLayout images;
		TextView deleteTv;
		ImageView likesPicture;
		ImageView commentsPicture;
		NoScrollGridView gridView;
		NoScrollListView replyList;
		LinearLayout contentLl;
		LinearLayout llCommentEmpty;
	}

	/**
	 * The progress dialog is closed for every code, including codes that match no branch and leave
	 * the list unchanged.
	 */
	@Override
	public void onGetResult(String action, String code, JSONObject result, int taskId) {
		DialogUtil.closeProgressDialog();
		if(code.equals("10046")){//删除评论回复
			this.list.remove(deleteCampusnews);
			notifyDataSetChanged();
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
		}else if(code.equals("10045")){//点赞回复成功
			// A successful like raises the count by one and sets the flag, so the row redraws with
			// the selected icon.
			this.list.get(praiseCampusnews).setLikeCount(this.list.get(praiseCampusnews).getLikeCount() + 1);
			Toast.makeText(mContext, "已赞", Toast.LENGTH_SHORT).show();
			this.list.get(praiseCampusnews).setIsLike(1);
			notifyDataSetChanged();
		}else if (code.equals("10048")) {// 取消已赞回复成功
			this.list.get(praiseCampusnews).setLikeCount(this.list.get(praiseCampusnews).getLikeCount() - 1);
			Toast.makeText(mContext, "已取消赞", Toast.LENGTH_SHORT).show();
			this.list.get(praiseCampusnews).setIsLike(0);
			notifyDataSetChanged();
		}else if(code.equals("10067")){
			try {
				Toast.makeText(mContext, result.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.list.remove(deleteCampusnews);
			notifyDataSetChanged();
		}else if(code.equals("10068")){//刷新
				if(this.list.get(praiseCampusnews).getIsLike()==0){
					this.list.get(praiseCampusnews).setLikeCount(this.list.get(praiseCampusnews).getLikeCount() + 1);
					this.list.get(praiseCampusnews).setIsLike(1);
				}else{
					this.list.get(praiseCampusnews).setLikeCount(this.list.get(praiseCampusnews).getLikeCount() - 1);
					this.list.get(praiseCampusnews).setIsLike(0);
				}
				notifyDataSetChanged();
		}
	}

	/**
	 * 显示原图界面
	 * @param position
	 * @param urls0
	 */
	final void imageBrower(int position, String[] urls0) {
		// 激活图片浏览器
		IntentProjectUtil.startActivityByActionNameStringValue((Activity)mContext,
				IntentStaticString.ImagePagerActivityStr, "image_index",
				position, "image_urls", urls0);
	}
}
