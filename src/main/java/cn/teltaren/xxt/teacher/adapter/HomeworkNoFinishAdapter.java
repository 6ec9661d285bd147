/*
 * Lists homework comments from people who did not finish, one row per NotFinishedComments item,
 * showing the author's name, the comment and an avatar. Each bind reuses the row's ViewHolder,
 * then looks the user id up in ContactsDBHelper, with the query chosen by user type, to find an
 * avatar thumbnail. The avatar is first reset to the default face and is replaced only when a
 * contact with a URL-shaped thumbnail is found. Rows with an unknown user type, no match or a
 * failed query therefore keep the default picture.
 */
package cn.teltaren.xxt.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.NotFinishedComments;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.List;

/**
 * 作业未完成评论Adapter
 */
public class HomeworkNoFinishAdapter extends ArrayAdapter<NotFinishedComments> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Layout inflated for each new row; it must contain civ_face_img, tv_name and tv_reason, or
     * findViewById leaves those holder fields null.
     */
    private int resourceId;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Same list handed to the superclass; getView reads rows from it by position, so it must stay
     * in step with the adapter's count.
     */
    private List<NotFinishedComments> objects;

    public HomeworkNoFinishAdapter(Context context, int textViewResourceId, List<NotFinishedComments> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.resourceId = textViewResourceId;
        this.objects = objects;
        // 展示图片的管理
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img).showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows cache their child views in a ViewHolder tag and recycled rows reuse it, so the
        // findViewById calls run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.faceImg = (CircleImageView) convertView.findViewById(R.id.civ_face_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotFinishedComments notFinished = objects.get(position);
        ContactsInformation infor = null;
        try {
            // Type 1 uses the student query and takes the first match from its list; types 2 and 3
            // get one record by student id; any other type leaves infor null.
            if (notFinished.getUserType() == 1) {
                List<ContactsInformation> inforList = ContactsDBHelper.getInstance(context).queryInfromationFromstud(
                        String.valueOf(notFinished.getUserId()));
                if (inforList != null && inforList.size() > 0) {
                    infor = inforList.get(0);
                }
            } else if (notFinished.getUserType() == 2 || notFinished.getUserType() == 3) {
                infor = ContactsDBHelper.getInstance(context).queryInfromationByStudentId(
                        String.valueOf(notFinished.getUserId()));
            }
        } catch (SQLException e) {
            // A failed query is only logged, so the row still binds and shows the default avatar.
            e.printStackTrace();
        }

        // Reset the recycled avatar view to the default face picture before binding this row.
        imageLoader.displayImage(null, holder.faceImg, options);
        if (infor != null) {
            // Loads the thumbnail only when it is non-empty and passes UIUtil.isUrl; otherwise the
            // default face set just above stays.
            if (!StringUtil.isEmpty(infor.getAvatarThumb()) && UIUtil.isUrl(infor.getAvatarThumb())) {
                // Tags the avatar view with the row position as text, e.g. "4" for position 4.
                holder.faceImg.setTag("" + position);
                imageLoader.displayImage(infor.getAvatarThumb(), holder.faceImg, options);
            }
        }

        holder.name.setText(notFinished.getUsername());
        holder.reason.setText(notFinished.getComment());
        return convertView;
    }

    public final class ViewHolder {
        TextView name;
        TextView reason;
        CircleImageView faceImg;
    }

}
