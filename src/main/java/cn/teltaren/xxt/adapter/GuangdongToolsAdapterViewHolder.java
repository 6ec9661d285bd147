package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.view.CircleImageView;

/**
 * The views of one tool row and the tool it shows; the tool adapters tag each row with it, and
 * the tool click listener reads the tool back from the tag.
 */
public class GuangdongToolsAdapterViewHolder {
    TextView hudongNewMsgName;
    CircleImageView hudong_icon;
    TextView unread_count;
    ImageView mimageview;
    View dividing_line;
    ToolsBean toolsBean;

    public ToolsBean getToolsBean() {
        return toolsBean;
    }
    public void setToolsBean(ToolsBean toolsBean) {
        this.toolsBean = toolsBean;
    }
}
