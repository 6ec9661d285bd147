/*
 * Drives a RecyclerView that mixes section headers with product cards, using one layout whose two
 * halves are toggled. An entry's id decides its view type. The ids "notopen", "open" and "opening"
 * become headers titled with the matching status, and any other id becomes a card. A card shows
 * the thumbnail, a shortened description and the name. It also shows one set of action buttons
 * chosen from its pay state and experience type. The image and the action buttons carry their
 * adapter position as a tag. They all share this adapter as click listener, and clicks are
 * forwarded to the registered OnRecycleViewItemClickListener with that position.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.FoundCpBean;

import com.android.volley.toolbox.ImageLoader;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;

public class FoundManagerAdapter extends RecyclerView.Adapter<ManagerViewHolder> implements View.OnClickListener{
    private ArrayList<FoundCpBean> mDatas;
    private ImageLoader mmimageLoader = RequestManager.getImageLoader();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; clicks are then ignored.
     */
    private OnRecycleViewItemClickListener onRecycleViewItemClickListener = null;

    public FoundManagerAdapter(Context context, ArrayList<FoundCpBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 单击事件回调接口
     */
    public interface OnRecycleViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.onRecycleViewItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are marked only by these three reserved id strings. Types 0, 1 and 2 are
        // headers, and 3 is a normal card.
        if ("open".equals(mDatas.get(position).getId())) {
            return 1;
        } else if ("opening".equals(mDatas.get(position).getId())) {
            return 2;
        } else if ("notopen".equals(mDatas.get(position).getId())) {
            return 0;
        } else {
            return 3;
        }
    }

    @Override
    public ManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; onBindViewHolder hides the unused half, so
        // both halves must be reset on every bind.
        View view=mInflater.inflate(R.layout.found_manager_item,parent,false);
        ManagerViewHolder holder=new ManagerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ManagerViewHolder holder, int position) {
        FoundCpBean bean;
        if (getItemViewType(position) == 3) {
           holder. item_layout.setVisibility(View.VISIBLE);
            holder.top_layout.setVisibility(View.GONE);
            bean = mDatas.get(position);

            if (!StringUtil.isEmpty(bean.getThumb())
                    && UIUtil.isUrl(bean.getThumb())) {
                holder.image.setImageUrl(bean.getThumb(), mmimageLoader);
            }
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag holds the adapter position that onClick later hands to the listener.
            holder.image.setTag(position);
            holder.image.setOnClickListener(this);

            String descString = bean.getDesc();
            // Descriptions longer than 20 characters are cut to their first 20. For example, a
            // 25-character text keeps characters 0 to 19 with no ellipsis.
            if (!TextUtils.isEmpty(descString) && descString.length() > 20) {
                descString = descString.substring(0, 20);
            }
            holder.description.setText(descString);
            holder.name.setText(bean.getName());

            // Pay state 0 uses the experience type to choose the button. Type 1 shows open. Type 2
            // shows experience while the experience flag is 1, and otherwise shows the ended label
            // plus order. Type 3 shows order. Each branch hides the other buttons because the
            // holder may be recycled. Other experience types, and pay states other than 0, 1 and
            // 2, leave the buttons as the previous binding set them.
            if (bean.getIsPay() == 0) {
                if (bean.getExperienceType() == 1) {
                    holder.open.setVisibility(View.VISIBLE);
                    holder.open.setTag(position);
                    holder.open.setOnClickListener(this);

                    holder.experience.setVisibility(View.GONE);
                    holder.experience_end.setVisibility(View.GONE);
                    holder.opening.setVisibility(View.GONE);
                    holder.order.setVisibility(View.GONE);
                } else if (bean.getExperienceType() == 2) {
                    if (bean.getIsExperience() == 1) {
                        holder.experience.setVisibility(View.VISIBLE);
                        holder.experience.setTag(position);
                        holder.experience.setOnClickListener(this);

                        holder.experience_end.setVisibility(View.GONE);
                        holder.order.setVisibility(View.GONE);
                        holder.opening.setVisibility(View.GONE);
                        holder.open.setVisibility(View.GONE);
                    } else {
                        holder.experience_end.setVisibility(View.VISIBLE);
                        holder.order.setVisibility(View.VISIBLE);
                        holder.order.setTag(position);
                        holder.order.setOnClickListener(this);

                        holder.experience.setVisibility(View.GONE);
                        holder.opening.setVisibility(View.GONE);
                        holder.open.setVisibility(View.GONE);
                    }
                } else if (bean.getExperienceType() == 3) {
                    holder.order.setVisibility(View.VISIBLE);
                    holder.order.setTag(position);
                    holder.order.setOnClickListener(this);

                    holder.experience.setVisibility(View.GONE);
                    holder.experience_end.setVisibility(View.GONE);
                    holder.opening.setVisibility(View.GONE);
                    holder.open.setVisibility(View.GONE);
                }
            } else if (bean.getIsPay() == 2) {
                // Pay state 2 shows the opening label with no click handler attached.
                holder.opening.setVisibility(View.VISIBLE);
                holder.experience.setVisibility(View.GONE);
                holder.experience_end.setVisibility(View.GONE);
                holder.order.setVisibility(View.GONE);
                holder.open.setVisibility(View.GONE);
            } else if (bean.getIsPay() == 1) {
                holder.open.setVisibility(View.VISIBLE);
                holder.open.setTag(position);
                holder.open.setOnClickListener(this);

                holder.experience.setVisibility(View.GONE);
                holder.experience_end.setVisibility(View.GONE);
                holder.order.setVisibility(View.GONE);
                holder.opening.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 0
                || getItemViewType(position) == 1
                || getItemViewType(position) == 2) {

            holder.item_layout.setVisibility(View.GONE);
            holder.top_layout.setVisibility(View.VISIBLE);

            // Header titles read "opened", "opening" and "not opened", matching view types 1, 2
            // and 0.
            if (getItemViewType(position) == 1) {
                holder.themeTitle.setText("已开通");
            } else if (getItemViewType(position) == 2) {
                holder.themeTitle.setText("开通中");
            } else if (getItemViewType(position) == 0) {
                holder.themeTitle.setText("未开通");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecycleViewItemClickListener != null) {
            // The tag must be an Integer set during binding. Every view that registers this
            // listener also gets a position tag.
            onRecycleViewItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }
}
