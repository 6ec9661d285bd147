/*
 * Feeds an endless Gallery of ad banners. The adapter reports Integer.MAX_VALUE items and maps
 * each position back onto the FoundAdsBean list with a modulo, so scrolling wraps around. Each
 * bound row loads the ad's thumbnail through the shared Volley ImageLoader. The row then tells the
 * ChangePointViewCallbackInterface which real index is showing, so the caller can move its page
 * indicator.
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

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.FoundAdsBean;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class FoundImageAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * Holds a reference to this adapter so the Handler below can refresh it.
     */
    FoundImageAdapter self;
    private int os = 0;
    private ChangePointViewCallbackInterface changePointViewCallback;
    private List<FoundAdsBean> imgs = new ArrayList<FoundAdsBean>();
    private ImageLoader mmimageLoader = RequestManager.getImageLoader();

    public FoundImageAdapter(Context context, List<FoundAdsBean> imgs,
                             ChangePointViewCallbackInterface changePointViewCallback) {
        super();
        this.context = context;
        this.self = this;
        this.changePointViewCallback = changePointViewCallback;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // A practically unbounded count lets the Gallery scroll in either direction without
        // reaching an end. Real indexes come from position % imgs.size() in getView.
        return Integer.MAX_VALUE;
    }

    public List<FoundAdsBean> getItems() {
        return this.imgs;
    }

    @Override
    public Object getItem(int position) {

        // Indexes the list with the raw position, without the wrap-around applied in getView.
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.found_ads_item, null);
            holder = new ViewHolder();
            // Gallery needs Gallery.LayoutParams on its children; both dimensions wrap the
            // content.
            convertView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            holder.imageView = (NetworkImageView) convertView
                    .findViewById(R.id.gallery_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // An empty list skips binding entirely, which also avoids a modulo by zero.
        if (imgs.size() > 0) {

            // With three ads, position 7 maps to 7 % 3 = 1, the second ad. The thumbnail is set
            // only when it is non-empty and looks like a URL; otherwise the recycled view keeps
            // whatever image it last had.
            if (!StringUtil.isEmpty(imgs.get(position % imgs.size()).getThumb())
                    && UIUtil.isUrl(imgs.get(position % imgs.size()).getThumb())) {
                holder.imageView.setImageUrl(imgs.get(position % imgs.size()).getThumb(),
                        mmimageLoader);
            }
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reports the wrapped index, not the raw Gallery position, so the indicator stays
            // within the list's range.
            changePointViewCallback.changePointView(position % imgs.size());

        }
        LogUtil.showLog("Position", position + "");
        return convertView;
    }

    /**
     * 改变指示点回调接口
     */
    public interface ChangePointViewCallbackInterface {

        public void changePointView(int position);
    }

    class ViewHolder {
        NetworkImageView imageView;
    }

    Intent intent;
    Uri uri;
    ImageView imageView;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Message code 0 redraws the Gallery from the current list. Any exception thrown
                // while handling a message is swallowed.
                switch (msg.what) {
                    case 0:
                        self.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
            }

        }

    };

}
