/*
 * Renders contact-group rows from a caller-supplied list of ContactsGroupDetails, each showing the
 * group name, a count line and a type-specific icon. The constructor tints four icons once with
 * GUANGDONGRGB and ZHEJIANGRGB so rows don't recolour bitmaps while scrolling. getView picks the
 * icon and count wording from the group type. setPkName must be called before the first getView,
 * because the branches for types 1, 2, 20, 21 and 22 call pkName.equals.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.config.XXTFinalString;

import contacts.cn.qtone.xxt.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, not copied, and getCount, getItem and getView all read
     * it directly.
     */
    private List<ContactsGroupDetails> list = null;
    private Context mContext;

    /**
     * Opened in the constructor on the "login.xml" preferences file with mode 0 (private). sp is
     * always null at that point, so the null check always passes.
     */
    private SharedPreferences sp;

    private String pkName;



    /**
     * Icons prefixed gd_ are tinted with GUANGDONGRGB and those prefixed zj_ with ZHEJIANGRGB.
     * Each is built once per adapter and shared by every row.
     */
    private BitmapDrawable gd_teacher_Drawable;
    private BitmapDrawable zj_teacher_Drawable;

    private BitmapDrawable gd_person_contacts_Drawable;
    private BitmapDrawable zj_person_contacts_Drawable;

    private BitmapDrawable gd_discussion_group_Drawable;
    private BitmapDrawable zj_discussion_group_Drawable;

    private BitmapDrawable gd_public_account_Drawable;
    private BitmapDrawable zj_public_account_Drawable;

    public ContactAdapter(Context mContext, List<ContactsGroupDetails> list) {
        this.mContext = mContext;
        this.list = list;

        if (sp == null) {
            sp = mContext.getSharedPreferences("login.xml", 0);
        }



        // changeDrawableColor may return null, which getView's type-1 branch handles by falling
        // back to the untinted resource.
        gd_teacher_Drawable = ImageUtil.changeDrawableColor(mContext, R.drawable.teacher_contacts_icon, XXTFinalString.GUANGDONGRGB);
        zj_teacher_Drawable = ImageUtil.changeDrawableColor(mContext, R.drawable.teacher_contacts_icon, XXTFinalString.ZHEJIANGRGB);

        gd_person_contacts_Drawable = ImageUtil.changeDrawableColor(mContext, R.drawable.person_contacts_icon, XXTFinalString.GUANGDONGRGB);
        zj_person_contacts_Drawable = ImageUtil.changeDrawableColor(mContext, R.drawable.person_contacts_icon, XXTFinalString.ZHEJIANGRGB);


        gd_discussion_group_Drawable= ImageUtil.changeDrawableColor(mContext,R.drawable.discussion_group_icon,  XXTFinalString.GUANGDONGRGB);
        zj_discussion_group_Drawable= ImageUtil.changeDrawableColor(mContext,R.drawable.discussion_group_icon,  XXTFinalString.ZHEJIANGRGB);

        gd_public_account_Drawable= ImageUtil.changeDrawableColor(mContext,R.drawable.public_account_icon,  XXTFinalString.GUANGDONGRGB);
        zj_public_account_Drawable= ImageUtil.changeDrawableColor(mContext,R.drawable.public_account_icon,  XXTFinalString.ZHEJIANGRGB);
    }
    /**
     * 设置包名
     */
    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsGroupDetails contacts = list.get(position);
        if (convertView == null) {
            // create view root
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item, null);
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.name);
        TextView tv_number = (TextView) convertView.findViewById(R.id.nameNumber);
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.contacts_icon);

        // The group type selects both the icon and the count wording. Types not listed below keep
        // the default count text and leave the icon as the recycled view had it.
        int contactsType = contacts.getGroupType();
        // Default count text is number + "位" + name. For example, groupNumber 12 and name "老师"
        // give "12位老师". Types 20/21 replace this with "个", and types 22 and 24 clear it.
        tv_number.setText(contacts.getGroupNumber() + "位" + contacts.getGroupName());
        // The tinted icons apply only when pkName is "teltaren.xxt.gz". For other packages no branch
        // sets the icon background.
        if (contactsType == 1) {
            if (pkName.equals("teltaren.xxt.gz")) {
                if (gd_teacher_Drawable != null) {
                    iv_icon.setBackgroundDrawable(gd_teacher_Drawable);
                } else {
                    // The untinted resource is used when tinting produced no drawable.
                    iv_icon.setBackgroundResource(R.drawable.teacher_contacts_icon);
                }
            }
        } else if (contactsType == 2) {
            if (pkName.equals("teltaren.xxt.gz")) {
                iv_icon.setBackgroundDrawable(gd_person_contacts_Drawable);
            }
        } else if(contactsType == 20
                || contactsType == 21 ) {
            tv_number.setText(contacts.getGroupNumber() + "个" + contacts.getGroupName());
            if (pkName.equals("teltaren.xxt.gz")) {
                iv_icon.setBackgroundDrawable(gd_discussion_group_Drawable);
            }
        } else if(contactsType == 22) {
            if (pkName.equals("teltaren.xxt.gz")) {
                iv_icon.setBackgroundDrawable(gd_public_account_Drawable);
            }
            tv_number.setText("");
        } else if(contactsType == 24) {
            // Clearing the background stops a recycled view from showing the icon of an earlier
            // row.
            iv_icon.setBackgroundDrawable(null);
            tv_number.setText("");
        }
        // The name is set last and unconditionally, so every type shows it.
        tv_name.setText(contacts.getGroupName());

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ContactsGroupDetails getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the list order does.
        return position;
    }

}
