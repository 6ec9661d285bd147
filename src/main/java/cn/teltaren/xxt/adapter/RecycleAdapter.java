/*
 * Binds FoundCpBean items to recycle_hot_item cards in a RecyclerView and reports taps to an
 * OnRecycleViewItemClickListener. onBindViewHolder fills the image, subtitle, price, view count
 * and parents text. It then uses from, fixed at construction, to pick which action buttons show.
 * With 1, it chooses among open, order, experience, opening and open_group from the user type and
 * the item's pay and experience fields. With 2, it hides the button row and makes the whole card
 * clickable. Clickable views are tagged with their position and routed to onClick, which hands the
 * view and position to the listener.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.ui.BaseApplication;

import com.android.volley.toolbox.ImageLoader;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener{

	private Context mContext;
	private OnRecycleViewItemClickListener onRecycleViewItemClickListener=null;
	private LayoutInflater mInflater;
	private ArrayList<FoundCpBean> mDatas;
	/**
	 * Values 1 and 2 select button layouts in onBindViewHolder. Any other value shows only the
	 * shared fields.
	 */
	private int from = 0; // 判断从哪个页面跳转过来的
	private ImageLoader mmimageLoader = RequestManager.getImageLoader();
	public RecycleAdapter(Context context, ArrayList<FoundCpBean> datas,int type) {
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
		from = type;
	}

	public void setOnItemClickListener(
			OnRecycleViewItemClickListener onRecycleViewItemClickListener) {
		this.onRecycleViewItemClickListener = onRecycleViewItemClickListener;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = null;
			// Inflating with the parent but attachToRoot false gives the card the parent's layout
			// params and leaves attaching it to RecyclerView.
			View view = mInflater.inflate(R.layout.recycle_hot_item, parent,
					false);
			holder = new MyViewHolder(view);
		return holder;
	}

	/**
	 * Unlike the constructor, this redraws at once through notifyDataSetChanged.
	 */
	public void setList(ArrayList<FoundCpBean> datas){
		mDatas = datas;
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		if(getItemViewType(position)==0||getItemViewType(position)==1){
			FoundCpBean info = mDatas.get(position);
			// The image is loaded only for a non-empty URL. Otherwise the recycled view's image
			// is cleared.
			if (!StringUtil.isEmpty(info.getThumb())&&UIUtil.isUrl(info.getThumb())) {
				holder.image.setImageUrl(info.getThumb(), mmimageLoader);
			} else {
				holder.image.setImageUrl(null, mmimageLoader);
			}
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			// onClick reads this position back as an Integer, so every view given this adapter as
			// its listener needs such a tag first.
			holder.image.setTag(position);
			holder.image.setOnClickListener(this);
			holder.subtitle.setText(info.getSubTitle());
			// A price of 0 shows as free ("免费"). Any other price is shown followed by "元/月" (per
			// month).
			holder.price.setText((info.getPrice()==0)?"免费":info.getPrice()+"元/月");
			holder.order_count.setText(info.getUsers()+"人已浏览");
			holder.parent_order.setText(info.getLearningParents());
			holder.linearLayout.setTag(position);
			holder.linearLayout.setOnClickListener(this);
			
			if(from==1){
				// openneednull is reset to visible on each bind because two branches below hide it
				// and the holder may be recycled.
				holder.openneednull.setVisibility(View.VISIBLE);
				// Users of type 1, and items with experience type 1, get only the open button
				// before pay state is checked.
				if(BaseApplication.getRole().getUserType()==1||info.getExperienceType()==1){
					holder.experience_end.setVisibility(View.GONE);
					
					holder.open.setVisibility(View.VISIBLE);
					holder.order.setVisibility(View.GONE);
					holder.opening.setVisibility(View.GONE);
					holder.experience.setVisibility(View.GONE);
					holder.open.setTag(position);
					holder.open.setOnClickListener(this);
					holder.open_group.setVisibility(View.GONE);
				}else if(info.getIsPay()==0){
					if(info.getExperienceType()==1){
						holder.open.setVisibility(View.VISIBLE);
						holder.open.setTag(position);
						holder.open.setOnClickListener(this);
						holder.experience.setVisibility(View.GONE);
						holder.experience_end.setVisibility(View.GONE);
						holder.opening.setVisibility(View.GONE);
						holder.order.setVisibility(View.GONE);
						holder.open_group.setVisibility(View.GONE);
					}else if(info.getExperienceType()==2){
						// For experience type 2, an item with isExperience 1 offers the experience
						// button. Otherwise the trial shows as ended (experience_end); item types
						// 7 and 8 then offer open_group, and other types offer the order button.
						if(info.getIsExperience()==1){
							holder.experience.setVisibility(View.VISIBLE);
							holder.experience.setTag(position);
							holder.experience.setOnClickListener(this);
							holder.experience_end.setVisibility(View.GONE);
							holder.order.setVisibility(View.GONE);
							holder.opening.setVisibility(View.GONE);
							holder.open.setVisibility(View.GONE);
							holder.open_group.setVisibility(View.GONE);
						}else {
							if(info.getType()==7||info.getType()==8){
								holder.openneednull.setVisibility(View.GONE);
								holder.experience_end.setVisibility(View.VISIBLE);
								holder.order.setVisibility(View.GONE);
								holder.experience.setVisibility(View.GONE);
								holder.opening.setVisibility(View.GONE);
								holder.open.setVisibility(View.GONE);
								
								holder.open_group.setVisibility(View.VISIBLE);
								holder.open_group.setTag(position);
								holder.open_group.setOnClickListener(this);
							}else {
								holder.openneednull.setVisibility(View.GONE);
								holder.experience_end.setVisibility(View.VISIBLE);
								holder.order.setVisibility(View.VISIBLE);
								holder.order.setTag(position);
								holder.order.setOnClickListener(this);
								holder.experience.setVisibility(View.GONE);
								holder.opening.setVisibility(View.GONE);
								holder.open.setVisibility(View.GONE);
								holder.open_group.setVisibility(View.GONE);
							}
						}
					}else if(info.getExperienceType()==3){
						// Experience type 3 goes straight to the order button.
						holder.experience_end.setVisibility(View.GONE);
						holder.order.setVisibility(View.VISIBLE);
						holder.order.setTag(position);
						holder.order.setOnClickListener(this);
						holder.experience.setVisibility(View.GONE);
						holder.opening.setVisibility(View.GONE);
						holder.open.setVisibility(View.GONE);
						holder.open_group.setVisibility(View.GONE);
						}
				}else if(info.getIsPay()==2){
					// isPay 2 shows opening, which gets no click listener, and isPay 1 shows open.
					// Other isPay values leave the buttons as the recycled holder had them.
					holder.opening.setVisibility(View.VISIBLE);
					holder.experience.setVisibility(View.GONE);
					holder.experience_end.setVisibility(View.GONE);
					holder.order.setVisibility(View.GONE);
					holder.open.setVisibility(View.GONE);
					holder.open_group.setVisibility(View.GONE);
					}else if(info.getIsPay()==1){
					holder.open.setVisibility(View.VISIBLE);
					holder.open.setTag(position);
					holder.open.setOnClickListener(this);
					holder.experience.setVisibility(View.GONE);
					holder.experience_end.setVisibility(View.GONE);
					holder.order.setVisibility(View.GONE);
					holder.opening.setVisibility(View.GONE);
					holder.open_group.setVisibility(View.GONE);
					}
			}else if(from==2){
				// In mode 2 the button row is hidden, and the whole ll_all area reports the tap
				// instead.
				holder.ll_button.setVisibility(View.GONE);
				holder.ll_all.setTag(position);
                holder.ll_all.setOnClickListener(this);
			}
		}else if(getItemViewType(position)==2){
			holder.top_tv.setText("限时免费");
		}else if(getItemViewType(position)==3){
			holder.top_tv.setText("热门订购");
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	

	/**
	 * item点击事件的监听器
	 */
	public interface OnRecycleViewItemClickListener {
		/**
		 * postion is the adapter position stored in the tapped view's tag.
		 */
		public void onItemClick(View view, int postion);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if(onRecycleViewItemClickListener != null) {
			onRecycleViewItemClickListener.onItemClick(v,(Integer)v.getTag());
		}
	}
	

}
