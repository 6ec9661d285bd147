/*
 * Binds contact search results (ContactsInformation) into list rows, each with an avatar, name,
 * signature, role label, and either call/SMS/chat buttons or a selection checkbox. Items come from
 * the XXTWrapBaseAdapter base through getItem. formeIdentify picks the mode: 0 shows the buttons,
 * any other value shows the checkbox with the bean's checked flag. The buttons carry their row's
 * bean as a tag, and their listeners compare it with BaseApplication.getRole().getUserId() to
 * refuse acting on oneself. Group rows (types 20 and 21) show a member count and never show the
 * buttons.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import attendance.cn.qtone.xxt.R;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.XXTFinalString;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactSearch4AttendanceListViewAdapter extends XXTWrapBaseAdapter<ContactsInformation> {

    /**
     * Uses the shared Universal Image Loader instance, so memory and disc caches are shared with
     * the rest of the app.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * For person avatars: cached in memory and on disc, with person_face_img shown while loading,
     * on failure and for an empty URI.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Row-mode flag set by setType. When it is 2, the sort label is hidden on every row regardless
     * of the bean. The local variable of the same name in getView shadows it.
     */
    private int type;
    Context mActivity;
    private Handler mmhandler;
    private String pkName;
    private int formeIdentify;
    private int userType;
    /**
     * Same caching as options, but every placeholder is othergroup_bg, for group rows.
     */
    private DisplayImageOptions groupOptions;

    public ContactSearch4AttendanceListViewAdapter(Context activity, Handler mhandler, String pkName, int formeIdentify, int usertype) {
        inflater = LayoutInflater.from(activity);
        mActivity = activity;
        this.pkName = pkName;
        this.mmhandler = mhandler;
        groupOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnFail(R.drawable.othergroup_bg)
                .showStubImage(R.drawable.othergroup_bg)
                .showImageForEmptyUri(R.drawable.othergroup_bg)
                .build();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                .showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img)
                .build();
        this.userType = usertype;
        this.formeIdentify = formeIdentify;
    }

    /**
     * Changes the selection mode. The new value takes effect on rows bound after the next redraw.
     */
    public void setIndentify(int indeitify) {
        this.formeIdentify = indeitify;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ContactsInformation bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contact_expadapter, arg2, false);
        }

        CircleImageView imgAvatar = (CircleImageView) convertView.findViewById(R.id.contacts_icon);
        ImageView ib_msg = (ImageView) convertView.findViewById(R.id.contacts_msg);
        ImageView ib_chat = (ImageView) convertView.findViewById(R.id.contacts_chat);
        ImageView ib_phone = (ImageView) convertView.findViewById(R.id.contacts_phone);
        TextView tvSearchName = (TextView) convertView.findViewById(R.id.contactsName_tv);
        TextView tvSearchClass = (TextView) convertView.findViewById(R.id.contactsStuName_tv);
        TextView mindstate = (TextView) convertView.findViewById(R.id.contactMoodState_tv);
        CheckBox mcheckbox = (CheckBox) convertView.findViewById(R.id.contacts_radioButton);
        TextView msort = (TextView) convertView.findViewById(R.id.contactSort_tv);

        // The checkbox is neither clickable nor focusable so that touches reach the list row,
        // which lets the row's item click handle selection.
        mcheckbox.setClickable(false);
        mcheckbox.setFocusable(false);

        // 点击事件中通过 tag 取回联系人
        ib_chat.setTag(bean);
        ib_msg.setTag(bean);
        ib_phone.setTag(bean);

        int type = bean.getType();

        ib_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactsInformation bean = (ContactsInformation) v.getTag();
                Message msg = new Message();
                // 判断是否是自己
                if (bean.getId() == BaseApplication.getRole().getUserId()) {
                    Toast.makeText(mActivity, "不能给自己打电话", Toast.LENGTH_LONG).show();
                }
            }
        });

        ib_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsInformation bean = (ContactsInformation) v.getTag();
                // 判断是否是自己
                if (bean.getId() == BaseApplication.getRole().getUserId()) {
                    Toast.makeText(mActivity, "不能给自己发短信", Toast.LENGTH_LONG).show();
                } else {
                    // 跳转到发送短信界面
                    if (BaseApplication.getRole().getUserType() == 2 || BaseApplication.getRole().getUserType() == 3) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("address", bean.getPhone());
                        sendIntent.putExtra("sms_body", "");
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        mActivity.startActivity(sendIntent);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("personContacts", bean);
                        IntentProjectUtil.startActivityByActionName((Activity) mActivity, IntentStaticString.SendMsgAndSmsActivityStr, bundle);

                    }

                }
            }
        });

        ib_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsInformation bean = (ContactsInformation) v.getTag();
                if (bean.getId() == BaseApplication.getRole().getUserId()) {
                    Toast.makeText(mActivity, "不能给自己通话", Toast.LENGTH_LONG).show();
                }
            }
        });

        // 设置心情
        mindstate.setText(bean.getSignature());
        // 设置名称
        tvSearchName.setText(bean.getName());
        // 设置类型
        if (bean.getType() == 2) {
            // Parent rows (type 2) show the student name in parentheses, for example "(张三)". Other
            // types keep the text but hide the view.
            tvSearchClass.setText("(" + bean.getStuName() + ")");
            tvSearchClass.setVisibility(View.VISIBLE);
        } else {
            tvSearchClass.setText(bean.getStuName());
            tvSearchClass.setVisibility(View.GONE);
        }
        // The bean's showSort flag sets the label first, and the check on this.type below can then
        // override it. This order lets mode 2 always win.
        if (bean.isShowSort()) {
            msort.setVisibility(View.VISIBLE);
        } else {
            msort.setVisibility(View.GONE);
        }
        if (this.type == 2) {
            msort.setVisibility(View.GONE);
        }

        // 显示头像
        int icotype = bean.getType();
        String urlPhoto = bean.getAvatarThumb();
        // A remote load is attempted only for a non-empty string that UIUtil.isUrl accepts. Group
        // rows first clear the bitmap and background so a recycled person avatar does not linger,
        // then load through groupOptions.
        if (!StringUtil.isEmpty(urlPhoto) && UIUtil.isUrl(urlPhoto)) {
            if (icotype != 21 && icotype != 20) {
                imageLoader.displayImage(urlPhoto, imgAvatar, options);
            } else {
                imgAvatar.setImageBitmap(null);
                imgAvatar.setBackgroundDrawable(null);
                imageLoader.displayImage("yyyy", imgAvatar, groupOptions);
            }
        } else {
            // Without a usable URL, group rows get othergroup_bg and other rows get person_face_img.
            if (icotype == 21 || icotype == 20) {
                imgAvatar.setImageResource(R.drawable.othergroup_bg);
            } else {
                imgAvatar.setImageResource(R.drawable.person_face_img);
            }
        }
        //显示标签
        if (icotype == 1) {
            msort.setText("老师");
        } else if (icotype == 2) {
            msort.setText("家长");
        } else if (icotype == 3) {
            msort.setText("学生");
        } else if (icotype == 21 || icotype == 20) {
            msort.setText("群组");
            mcheckbox.setVisibility(View.VISIBLE);
            tvSearchClass.setText("(" + bean.getStudentId() + "人)");
            tvSearchClass.setVisibility(View.VISIBLE);
            // 群组不显示操作按钮
            ib_phone.setVisibility(View.GONE);
            ib_chat.setVisibility(View.GONE);
            ib_msg.setVisibility(View.GONE);
        }

        // When xxtEnable is 0, the SMS button is tinted with ENBLERGB and disabled. Otherwise it
        // is restored and enabled.
        if (bean.getXxtEnable() == 0) {
            // A freshly tinted drawable is built on every bind for rows with xxtEnable 0.
            ib_msg.setBackgroundDrawable(ImageUtil.changeDrawableColor(mActivity, R.drawable.contact_smsg_ico, XXTFinalString.ENBLERGB));
            ib_msg.setEnabled(false);
        } else {
            ib_msg.setBackgroundResource(R.drawable.contact_smsg_ico);
            ib_msg.setEnabled(true);
        }

        // Rows are recycled, so both branches set the visibility of every control explicitly. In
        // single-select mode the checkbox that a group row turned visible above is hidden again.
        // The buttons come back only for non-group rows, so group rows keep them hidden.
        if (formeIdentify == 0) {//单选则，复选框隐藏
            mcheckbox.setVisibility(View.GONE);
            if (icotype != 21 && icotype != 20) {
                ib_phone.setVisibility(View.VISIBLE);
                ib_chat.setVisibility(View.VISIBLE);
                ib_msg.setVisibility(View.VISIBLE);
            }
        } else {
            mcheckbox.setVisibility(View.VISIBLE);//多选则，复选框显示
            ib_phone.setVisibility(View.GONE);
            ib_chat.setVisibility(View.GONE);
            ib_msg.setVisibility(View.GONE);
            // The checkbox is reset from the bean on every bind so a recycled row does not carry
            // over another contact's checked state.
            if (bean.isCheck()) {
                mcheckbox.setChecked(true);
            } else {
                mcheckbox.setChecked(false);
            }
        }
        return convertView;
    }


    /**
     * 该部分是UI相关的存储
     */
    public static class ContactSearchHolder {
        //多选框
        CheckBox mcheckbox;
        // 头像
        CircleImageView imgAvatar;
        // 姓名
        TextView tvSearchName;
        //多个群组
        TextView seacr_contacts_group;
        ContactsInformation mbean;


    }
}
