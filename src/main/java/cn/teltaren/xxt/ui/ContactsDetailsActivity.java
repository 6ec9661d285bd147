/*
 * Shows one contact's profile, or the signed-in user's own profile, and lets the user call,
 * message or chat with that contact or replace their own avatar. onCreate fills the views from the
 * ContactsInformation passed in the intent extras or, for the own profile, from the inherited
 * role, then starts server requests whose replies all arrive in onGetResult and are told apart by
 * their code string. Avatar replacement runs as a chain: the picker popup launches the camera or
 * gallery, onActivityResult sends the image to the system crop activity, the cropped bitmap is
 * saved and uploaded, the upload reply is passed through the handler to a profile update request,
 * and that request's reply updates the cached role and the contacts database before the activity
 * finishes. The image field carries the uploaded picture's addresses between those last two
 * replies, so the update reply must arrive after the upload reply.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.ssp.xxtUitl.url.ContentUriToFileUriUtil;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.Classes;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.ContactsInformationDetailBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.KechengItem;
import cn.teltaren.xxt.bean.KechengList;
import cn.teltaren.xxt.bean.Subjects;
import cn.teltaren.xxt.bean.UploadFacePicBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.config.XXTFinalString;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.listener.PhoneButtonOnClickListener;
import cn.teltaren.xxt.view.CallCtdPopuWindow;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.android.volley.toolbox.ImageLoader;

import contacts.cn.qtone.xxt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the profile buttons and as the callback for every request it
 * starts, so onClick and onGetResult each switch over many unrelated cases.
 */
public class ContactsDetailsActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {
    private TextView tv_shortnumber;
    private RelativeLayout relativeShortNumber;

    private ImageView back;
    private TextView perfect;
    /**
     * Chooses where the student name, short number and student number come from: "2" reads them
     * from the viewed contact and "1" from the signed-in role. onCreate replaces this default with
     * the intent's "type" extra.
     */
    private String type = "2";
    CallCtdPopuWindow moreMenuPopu;
    /**
     * The contact being shown. In the own-profile case onCreate builds or overwrites it from role,
     * and loaddata and the click handlers read it after that.
     */
    private ContactsInformation userDetails;
    private TextView studentsName;// 所带班级
    private TextView stuNumber;// 所授课程
    private TextView user_phone;
    private String name;
    private RelativeLayout studentNumber_layout;
    private View child_phone_layout;
    private View detail_info_linear_layout;
    /**
     * Set in onGetResult from the upload reply and read again when the later profile update reply
     * arrives, to store the new thumbnail address.
     */
    private Image image;
    /**
     * Request codes that onActivityResult switches on: gallery pick is 0, camera capture is 1 and
     * crop result is 2.
     */
    private static final int CLIPIMAGE_REQUEST_CODE = 3;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private CircleImageView detail_user_icon;// 头像
    private TextView detail_name;
    private TextView detail_number;
    SelectPicPopupWindow menuWindow; // 自定义的弹出框类
    private String userPhone;
    private RelativeLayout serverNumberLayout;
    private TextView serverNumberTv;
    private RelativeLayout feePhoneLayout;
    private TextView feePhoneTv;
    private TextView tipTv;
    /**
     * Rows for the fee details, shown or hidden by the code 100024 reply according to the business
     * type.
     */
    private RelativeLayout orderbusinesee__layout, orderway_layout, endtime_layout;
    private TextView order_business, order_way, end_time;
    /**
     * Built on the first call to showOperationPanle and reused after that.
     */
    PopupWindow operationPopupWindow;

    /**
     * Wires up the views. Only when the intent carried extras does it choose between the
     * own-profile view and someone else's profile, fill the text rows and set up the bottom action
     * buttons. loaddata runs last in both cases.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_details_activity);
        //设置登录账号和密码
        sp = this.getSharedPreferences("login.xml", Activity.MODE_PRIVATE);
        perfect = (TextView) this.findViewById(R.id.detais_perfect_information);
        perfect.setOnClickListener(this);
        back = (ImageView) this.findViewById(R.id.detais_back);
        studentNumber_layout = (RelativeLayout) this.findViewById(R.id.studentNumber_layout);
        child_phone_layout = this.findViewById(R.id.child_phone_layout);
        // Starts hidden, and the own-profile branch hides it again.
        child_phone_layout.setVisibility(View.GONE);
        detail_info_linear_layout = this.findViewById(R.id.detail_info_linear_layout);
        detail_info_linear_layout.setOnClickListener(this);
        back.setOnClickListener(this);
        serverNumberLayout = (RelativeLayout) this.findViewById(R.id.server_number_layout);
        serverNumberTv = (TextView) this.findViewById(R.id.server_number);
        feePhoneLayout = (RelativeLayout) this.findViewById(R.id.fee_phone_layout);
        feePhoneTv = (TextView) this.findViewById(R.id.fee_phone);
        tipTv = (TextView) this.findViewById(R.id.tips_txt);
        orderbusinesee__layout = (RelativeLayout) this.findViewById(R.id.orderbusiness_phone_layout);
        orderway_layout = (RelativeLayout) this.findViewById(R.id.orderway_phone_layout);
        endtime_layout = (RelativeLayout) this.findViewById(R.id.endtime_phone_layout);
        order_business = (TextView) this.findViewById(R.id.order_business);
        order_way = (TextView) this.findViewById(R.id.order_way);
        end_time = (TextView) this.findViewById(R.id.end_time);
        Bundle extras = this.getIntent().getExtras();
        ImageLoader imageLoader;
        if (extras != null) {
            type = extras.getString("type");
            detail_user_icon = (CircleImageView) findViewById(R.id.detail_user_icon);
            userDetails = (ContactsInformation) extras.getSerializable("userdetais");
            // Own-profile case: no contact was passed, or the contact's id and type both match the
            // signed-in role. For example, a role with id 42 and type 2 matches only a contact
            // with id 42 and type 2; the same id with type 1 is treated as another person.
            if (userDetails == null || (role.getUserId() == userDetails.getId() && role.getUserType() == userDetails.getType())) {//查看自己的资料
                // Hides the bottom strip of actions for the own profile.
                LinearLayout ll = (LinearLayout) findViewById(R.id.detailDown_layout);
                ll.setVisibility(View.GONE);
                if (userDetails == null) {
                    userDetails = new ContactsInformation();
                }
                // Every displayed field is copied from role, so the own profile shows the
                // signed-in account's cached data even when a contact object was passed in.
                userDetails.setId(role.getUserId());
                userDetails.setType(role.getUserType());
                userDetails.setPhone(role.getPhone());
                userDetails.setName(role.getUsername());
                userDetails.setAvatarThumb(role.getAvatarThumb());
                userDetails.setRelation(role.getRelation());
                userDetails.setStudentId((int) role.getStudentId());
                userDetails.setStuName(role.getStuName());
                userDetails.setStuNumber(role.getStuNumber());
                userDetails.setSignature(role.getSignature());
                userDetails.setShortPhone(role.getShortPhone());
                TextView title = (TextView) this.findViewById(R.id.title);
                title.setText("我的资料");
                // Only the own profile makes the avatar clickable, and that click is the entry to
                // the avatar replacement chain.
                detail_user_icon.setOnClickListener(this);
                child_phone_layout.setVisibility(View.GONE);
                imageLoader = RequestManager.getImageLoader();
                // The thumbnail is loaded only when it is non-empty and UIUtil.isUrl accepts it;
                // otherwise the image view keeps its layout default.
                if (!StringUtil.isEmpty(userDetails.getAvatarThumb())) {
                    if (UIUtil.isUrl(userDetails.getAvatarThumb())) {
                        detail_user_icon.setImageUrl(userDetails.getAvatarThumb(), imageLoader);
                    }
                }
                // For user types 2 and 4 the bind-phone status is requested and the fee row is
                // hidden here. The onGetResult branch for code 100024 makes the row visible again
                // when its reply holds a "state" key.
                if (role != null && (role.getUserType() == 2 || role.getUserType() == 4)) {
                    LoginRequestApi.getInstance().getBindPhoneStatus(this, role.getPhone(), this);
                    feePhoneLayout.setVisibility(View.GONE);
                }
            } else {
                // Someone else's profile: the contact comes from the same "userdetais" extra that
                // was read above.
                userDetails = (ContactsInformation) extras.getSerializable("userdetais");
                imageLoader = RequestManager.getImageLoader();
                if (!StringUtil.isEmpty(userDetails.getAvatarThumb())) {
                    if (UIUtil.isUrl(userDetails.getAvatarThumb())) {
                        detail_user_icon.setImageUrl(userDetails.getAvatarThumb(), imageLoader);
                    }
                }
            }
            LinearLayout ll = (LinearLayout) this.findViewById(R.id.detailsdown_layout);
            studentsName = (TextView) findViewById(R.id.studentsName);
            tv_shortnumber = (TextView) findViewById(R.id.tv_shortnumber);
            relativeShortNumber = (RelativeLayout) findViewById(R.id.relative_short_number);
            // The short number row stays hidden even though its text is filled below.
            relativeShortNumber.setVisibility(View.GONE);

            // With type "1" both texts come from role, so they describe the signed-in account's
            // student whichever contact is shown. Any type value other than "1" or "2" leaves both
            // texts as laid out.
            if (type.equals("2")) {
                studentsName.setText(userDetails.getStuName());//学生姓名
                tv_shortnumber.setText(userDetails.getShortPhone());//学生手机短号
            } else if (type.equals("1")) {
                studentsName.setText(role.getStuName());//学生姓名
                tv_shortnumber.setText(role.getShortPhone());//学生手机短号
            }
            TextView user_signature = (TextView) findViewById(R.id.user_signature);
            user_signature.setText(userDetails.getSignature());
            stuNumber = (TextView) findViewById(R.id.stuNumber);
            String stuNumberStr = "";
            if (type.equals("1")) {
                stuNumberStr = role.getStuNumber();
            } else if (type.equals("2")) {
                stuNumberStr = userDetails.getStuNumber();
            }
            // A null or empty student number is shown as an empty string.
            if (stuNumberStr != null && stuNumberStr.length() > 0) {
                stuNumber.setText(stuNumberStr);
            } else {
                stuNumber.setText("");
            }
            TextView user_relation = (TextView) findViewById(R.id.user_relation);
            user_relation.setText(userDetails.getRelation());
            user_phone = (TextView) findViewById(R.id.user_phone);
            String phone = userDetails.getPhone();
            if (phone != null && phone.length() > 0) {
                user_phone.setText(phone);
            } else {
                user_phone.setText("");
            }
            userPhone = userDetails.getPhone();

            TextView contacts_name = (TextView) findViewById(R.id.studentParents);
            name = userDetails.getName();

            TextView user_type1 = (TextView) findViewById(R.id.parentsName);
            // When the contact has no name, the stored login account name is shown instead. It is
            // decoded with CustomDES3Util only when non-empty, and a decode failure leaves the
            // name row untouched.
            if (!StringUtil.isEmpty(name)) {
                contacts_name.setText(name);
            } else {
                String username = "";
                SharedPreferences settings = this.getSharedPreferences("login.xml", Activity.MODE_PRIVATE);
                try {
                    username = settings.getString("uname", "");
                    if (!username.equals("")) {
                        username = CustomDES3Util.decode(username);
                    }
                    contacts_name.setText(username);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Maps the contact type to a label: 1 teacher, 2 parent, 3 student. Any other value
            // leaves the layout text.
            if (userDetails.getType() == 1) {
                user_type1.setText("教师");
            } else if (userDetails.getType() == 2) {
                user_type1.setText("家长");
            } else if (userDetails.getType() == 3) {
                user_type1.setText("学生");
            }
            // For a teacher contact the two rows are relabelled as classes taught and courses
            // taught. Replies to the loaddata requests can then overwrite the student values
            // written above.
            if (userDetails.getType() == 1) {//如果是老师更改标签
                detail_name = (TextView) findViewById(R.id.detail_name);
                detail_name.setText("所带班级");
                detail_number = (TextView) findViewById(R.id.detail_number);
                detail_number.setText("所授课程");
                View relation_layout = findViewById(R.id.relation_layout);
                relation_layout.setVisibility(View.GONE);
            }
            // Only a teacher viewer, user type 1, keeps the SMS button and the phone row.
            if (role.getUserType() != 1) {
                View detailsSendSMS = findViewById(R.id.detailsSendSMS);
                detailsSendSMS.setVisibility(View.GONE);
                View phone_layout = findViewById(R.id.phone_layout);
                phone_layout.setVisibility(View.GONE);
            }

            final TextView detailsCallPhone = (TextView) findViewById(R.id.detailsCallPhone);
            // Clicks on the call button go to PhoneButtonOnClickListener, which receives the
            // contact, and not to this activity's onClick.
            PhoneButtonOnClickListener phoneButtonOnClickListener = new PhoneButtonOnClickListener(this, userDetails);
            detailsCallPhone.setOnClickListener(phoneButtonOnClickListener);
            TextView detailsSendSMS = (TextView) findViewById(R.id.detailsSendSMS);
            detailsSendSMS.setOnClickListener(this);
            TextView detailsChat = (TextView) findViewById(R.id.detailsChat);
            detailsChat.setOnClickListener(this);

            TextView oneDetailsChat = (TextView) findViewById(R.id.oneDetailsChat);
            oneDetailsChat.setOnClickListener(this);
            oneDetailsChat.setTextColor(getResources().getColor(R.color.app_theme_color1));

            TextView oneDetailsSms = (TextView) findViewById(R.id.oneDetailsSms);
            oneDetailsSms.setOnClickListener(this);
            oneDetailsSms.setTextColor(getResources().getColor(R.color.app_theme_color1));

            //显示老师底部按钮
            Util.showGzModule(userDetails, detailsCallPhone, detailsSendSMS, detailsChat);
            // A contact whose XxtEnable is 0 gets a recoloured, disabled SMS button. This runs
            // after Util.showGzModule has set up the bottom buttons.
            if (userDetails.getXxtEnable() == 0) {
                detailsSendSMS.setCompoundDrawablesWithIntrinsicBounds(ImageUtil.changeDrawableColor(mContext, R.drawable.contact_smsg_ico, XXTFinalString.ENBLERGB), null, null, null);
                detailsSendSMS.setTextColor(XXTFinalString.ENBLERGB);
                detailsSendSMS.setEnabled(false);
            }
        }
        // Runs even when no extras arrived.
        loaddata();
    }

    /**
     * 准备数据
     */
    private void loaddata() {
        // Only teacher contacts trigger requests. Their replies reach onGetResult, where the
        // branches that parse ClassList and KechengList fill the relabelled rows.
        if (userDetails.getType() == 1) {//老师
            //获取所带班级
            SettingApi.getInstance().getClassList(this, this);
            SettingApi.getInstance().getKechengList(this, this);
        }
    }

    /**
     * Shows the call options popup for this contact at the bottom of the screen. dismiss uses
     * moreMenuPopu, so it depends on this having run first.
     */
    private void initMorePopuMenu(View v) {
        moreMenuPopu = new CallCtdPopuWindow(ContactsDetailsActivity.this, userDetails);
        moreMenuPopu.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the window alpha back to 1 and then closes the call popup.
     */
    private void dismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        moreMenuPopu.dismiss();
    }

    /**
     * Dispatches by view id. Several ids share a case, so the top and bottom variants of the chat
     * and SMS buttons behave the same.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detais_back) {
            finish();
        } else if (id == R.id.detailsCallPhone) {//打电话
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still has
            // to press call. userPhone was copied from the contact in onCreate.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + userPhone));
            startActivity(phoneIntent);
        } else if (id == R.id.detailsSendSMS || id == R.id.oneDetailsSms) {
            // Parents (2) and students (3) use the device's SMS app with the contact's number
            // prefilled. Every other user type opens the in-app teacher message screen, which
            // receives the contact as "personContacts".
            if (BaseApplication.getRole().getUserType() == 2 || BaseApplication.getRole().getUserType() == 3) {
                //家长,学生发短信
                Intent msgIntent = new Intent(Intent.ACTION_VIEW);
                msgIntent.putExtra("address", userDetails.getPhone());
                msgIntent.putExtra("sms_body", "");
                msgIntent.setType("vnd.android-dir/mms-sms");
                startActivity(msgIntent);
            } else {
                //老师,校长,管理发短信
                Bundle bundle = new Bundle();
                bundle.putSerializable("personContacts", userDetails);
                IntentProjectUtil.startActivityByActionName(ContactsDetailsActivity.this, IntentStaticString.GZTeacherCreateMsgNotifyActivity, bundle);
            }
        } else if (id == R.id.call_close) {
            dismiss();
        } else if (id == R.id.user_phone) {
            // Offers a call dialog only when the contact has a non-empty phone.
            if (userDetails.getPhone() != null && !userDetails.getPhone().equals("")) {
                UIUtil.phoneCallDialog(mContext, userDetails.getPhone());
            }
        } else if (id == R.id.general_call_phone) {//直接拨打
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + userPhone));
            startActivity(phoneIntent);
            dismiss();
        } else if (id == R.id.detailsChat || id == R.id.oneDetailsChat) {
            //聊天
            Bundle bundle = new Bundle();
            bundle.putSerializable("personContacts", userDetails);
            IntentProjectUtil.startActivityByActionName(ContactsDetailsActivity.this, IntentStaticString.ChatActivityStr, bundle);
        } else if (id == R.id.detail_user_icon) {//头像点击
            // User type 4 gets a prompt instead of the picture picker.
            if (role.getUserType() == 4) {
                ToastUtil.showToast(this, "注册为和校园用户即可使用");
                return;
            }

            // The popup's buttons go to itemsOnClick, which starts the camera or gallery step of
            // the avatar chain.
            menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
            //显示窗口  
            menuWindow.showAtLocation(v, Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        } else if (id == R.id.detais_perfect_information) {//完善资料
            // rememberPwd must run first so that userName and pwd hold the stored account and the
            // decoded password that the registration screen receives.
            rememberPwd();
            Bundle b = new Bundle();
            b.putInt("type", 3);
            b.putInt("UserType", role.getUserType());
            b.putInt("accountId", role.getAccountId());
            b.putString("password", pwd);
            b.putString("account", userName);
            IntentProjectUtil.startActivityByActionName(this, IntentStaticString.RegistrationActivityStr, b);
        } else if (id == R.id.detail_info_linear_layout) {
            //在此防止穿口点击
        }
    }

    /**
     * Opens BrowserActivity with the url, a fixed type of 1 and the title under the "id" key, and
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    protected void gotoWebView(String url, String title) {
        Intent intent = null;
        intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", title);
        startActivity(intent);
    }

    /**
     * Assigned in onCreate to the "login.xml" preferences file; rememberPwd reads the account
     * fields from it.
     */
    private SharedPreferences sp = null;
    private String userName = "";
    private String pwd = "";

    /**
     * Fills userName with the raw stored "uname" and pwd with the decoded "upwd". If decoding
     * throws, pwd keeps its previous value, which starts out empty.
     */
    private void rememberPwd() {
        userName = sp.getString("uname", "");
        String password = sp.getString("upwd", "");
        if (password != null) {
            try {
                pwd = CustomDES3Util.decode(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 为弹出窗口实现监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        // Closes the popup before handling the choice, so it is gone whichever button was pressed.
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    // With mounted storage, the camera is told to write the full image to
                    // IMAGE_FILE_NAME in the image cache directory. onActivityResult reads that
                    // same path for CAMERA_REQUEST_CODE. Without mounted storage no output
                    // location is given.
                    intentFromCapture.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(FileManager.getImageCachePath(mContext),
                                    IMAGE_FILE_NAME)));
                }
                startActivityForResult(intentFromCapture,
                        CAMERA_REQUEST_CODE);
            } else if (id == R.id.btn_pick_photo) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery,
                        IMAGE_REQUEST_CODE);
            }
        }

    };
    /**
     * Shared name of the camera output file: the capture intent writes it, cropping reads it, and
     * a successful avatar change deletes it.
     */
    static String IMAGE_FILE_NAME = "faceImage.jpg";

    /*
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so read-only or absent storage counts as unavailable.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * deletetempfile deletes the files in this list after each upload reply is parsed.
     */
    private ArrayList<File> detelefile = new ArrayList<File>();

    /**
     * Deletes each listed file and ignores failures. The list is not cleared, so a later call goes
     * over the same files again.
     */
    private void deletetempfile() {
        for (File f : detelefile) {
            f.delete();
        }
    }

    /**
     * Drives the middle of the avatar chain: picked or captured images go to startPhotoZoom, and
     * the crop result goes to getImageToView. Every result other than RESULT_CANCELED is
     * processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The content URI is resolved to a file path because both the size check and
                    // startPhotoZoom decode from a path.
                    Uri uri1 = data.getData();

                    String path = ContentUriToFileUriUtil.getPath(mContext, uri1);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    int height;
                    int width;
                    if (bitmap != null) {
                        // Because both sides are halved, the original must exceed 120 pixels on
                        // each side. For example, a 200x100 image halves to 100x50 and is rejected
                        // because 50 is not above 60. If the file cannot be decoded, the check is
                        // skipped and cropping is still attempted.
                        height = bitmap.getHeight() / 2;
                        width = bitmap.getWidth() / 2;
                        if (height <= 60 || width <= 60) {
                            ToastUtil.showToast(getApplicationContext(), "图片宽度或者高度太小，请重新选择！");
                            return;
                        }
                    }

                    Uri uri = Uri.fromFile(new File(path));
                    startPhotoZoom(uri);

                    break;
                case CAMERA_REQUEST_CODE:
                    // Reads back the file that the capture intent was told to write, or shows a
                    // toast when storage is not mounted.
                    if (hasSdcard()) {
                        File tempFile = new File(FileManager.getImageCachePath(mContext)
                                + File.separator + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    // The crop activity returns the bitmap in the extras because startPhotoZoom
                    // asked for return-data.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Decodes an image file into a Bitmap and closes the stream in all cases. It returns null when
     * the file is missing, and BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                bitmap = BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    File file;

    /**
     * Takes the cropped bitmap from the "data" extra, saves it to a file and starts the upload
     * with this activity as callback. It shows the new picture right away, before the server
     * answers.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photoBmp = (Bitmap) extras.getParcelable("data");
            final BitmapDrawable drawable = new BitmapDrawable(photoBmp);
            // onGetResult closes this progress dialog on a failure, on an unparsable upload reply,
            // or after the profile update succeeds.
            DialogUtil.showProgressDialog(ContactsDetailsActivity.this, "正在更换头像，请稍候...");
            DialogUtil.setDialogCancelable(true);
            //建一个头像文件专门用来上传头像
            file = saveMyBitmap(photoBmp);
            //上传头像
            ImageSendRequestApi.getInstance().imageSendMobile(this, "image/userpic", BaseApplication.getRole().getAreaAbb(), BaseApplication.getRole().getUserId() + "",
                    BaseApplication.getRole().getUserType() + "", file, this);

            // 设置时长 15 秒，将临时文件删除掉
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Deletes the saved upload file 15 seconds later on the main thread, whether or not
            // the upload has finished by then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }, 15 * 1000);
            // The view shows the local crop at once; the server's thumbnail address is stored only
            // later, in the update reply branch.
            detail_user_icon.setImageDrawable(drawable);
        }
    }

    /**
     * Writes the bitmap as PNG to a timestamp-named file in the image cache directory; PNG is
     * lossless, so the quality value of 100 is ignored. If the file cannot be created or opened,
     * it returns the File without writing anything.
     */
    public File saveMyBitmap(Bitmap bitmap) {
        String picName = DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
        String filePath = FileManager.getImageCachePath(mContext) + File.separator + picName;
        File f = new File(filePath);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
            return f;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }


    /**
     * 剪切图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // 获取图片的高度和宽度
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        // Decodes the whole image only to check its size. Either side below 60 pixels stops here
        // with a toast, and a file that cannot be decoded skips the check.
        int imgHeight;
        int imgWidth;
        if (bitmap != null) {
            imgHeight = bitmap.getHeight();
            imgWidth = bitmap.getWidth();
            if (imgHeight < 60 || imgWidth < 60) {
                ToastUtil.showToast(getApplicationContext(), "图片宽带或者高度太小，请重新选择！");
                return;
            }
        }
        // Asks for a 1:1 crop scaled to 320x320 and returned in the result intent's "data" extra.
        // getImageToView reads that extra under RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Handles every reply. A status code of 1 or a null body is treated as a network failure.
     * Otherwise the reply code picks the branch, and any code not listed is treated as the avatar
     * upload reply.
     */
    @Override
    public void onGetResult(String url, String code, JSONObject jsonObject, int statusCode) {
        if (statusCode != 1 && jsonObject != null) {
            // Final step of the avatar chain. It reads image, which the upload branch set earlier,
            // writes the new thumbnail to the cached role and the local contacts row, removes the
            // camera file and closes the screen.
            if (code.equals("10007")) {//更改头像
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                //设置缓存
                BaseApplication.getRole().setAvatarThumb(image.getThumb());
                //更改数据库
                try {
                    ContactsDBHelper.getInstance(mContext).modifycontactsinformation(String.valueOf(role.getUserId()), role.getUserType(), image.getThumb());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                DialogUtil.closeProgressDialog();
                //删除临时文件
                File f = new File(FileManager.getImageCachePath(mContext) + File.separator + IMAGE_FILE_NAME);
                f.delete();
                finish();
            } else if (code.equals("50001")) {
                // Replaces the shared static buffer before parsing, so it holds only this reply's
                // class names, each followed by a comma. For classes A and B the row reads "A,B,".
                Contacts_Utils.suodaibanji = new StringBuffer();
                ClassList cl = (ClassList) JsonUtil.parseObject(jsonObject.toString(), ClassList.class);
                if (cl != null && cl.getItems() != null) {
                    for (ClassItem item : cl.getItems()) {
                        Contacts_Utils.suodaibanji.append(item.getName() + ",");
                    }
                    if (studentsName != null) {
                        studentsName.setText(Contacts_Utils.suodaibanji.toString());
                    }
                }
            } else if (code.equals("50002")) {
                // Works like the class list but for course names. Here an empty result leaves the
                // row's previous text.
                Contacts_Utils.suodaikecheng = new StringBuffer();
                KechengList kl = (KechengList) JsonUtil.parseObject(jsonObject.toString(), KechengList.class);
                if (kl != null && kl.getItems() != null) {
                    for (KechengItem item : kl.getItems()) {
                        Contacts_Utils.suodaikecheng.append(item.getName() + ",");
                    }
                    if (stuNumber != null && Contacts_Utils.suodaikecheng.toString().length() > 0) {
                        stuNumber.setText(Contacts_Utils.suodaikecheng.toString());
                    }
                }
            } else if (code.equals("100626")) {
                // Unlike the two branches above, names are joined with commas only between them,
                // so classes A and B give "A,B". An empty subject list keeps the old course text,
                // while an empty class list blanks the class row.
                StringBuffer sbk = new StringBuffer();
                StringBuffer sbc = new StringBuffer();
                ContactsInformationDetailBean cidBean = (ContactsInformationDetailBean) JsonUtil.parseObject(jsonObject.toString(), ContactsInformationDetailBean.class);
                if (cidBean != null) {
                    if (cidBean.getSubjects() != null) {
                        for (Subjects subjects : cidBean.getSubjects()) {
                            if (sbk.length() != 0) {
                                sbk.append(",");
                            }
                            sbk.append(subjects.getName());
                        }
                        if (stuNumber != null) {
                            if (sbk.length() > 0) {
                                stuNumber.setText(sbk.toString());

                            }
                        }
                    }
                    if (cidBean.getClasses() != null) {
                        for (Classes classes : cidBean.getClasses()) {
                            if (sbc.length() != 0) {
                                sbc.append(",");
                            }
                            sbc.append(classes.getName());
                        }
                        if (studentsName != null) {
                            studentsName.setText(sbc.toString());
                        }
                    }
                }
            } else if ("100024".equals(code)) {
                // Only replies holding a "state" key fill the fee rows. The layout is made visible
                // first, and the business type then decides which rows appear.
                if (jsonObject.has("state")) {
                    feePhoneLayout.setVisibility(View.VISIBLE);
                    int businessType = 0;
                    String businessName = "";
                    String phone = "";
                    String expireDate = "";
                    // This local is used only for the log line below; the branches call
                    // role.getIsMobileNumber() again.
                    int isMobileNumber = role.getIsMobileNumber();
                    try {

                        // If any of these four reads throws, the rest of this try block is
                        // skipped, including the row setup, and the defaults above stay in place.
                        // expireDate is parsed to a long before it is passed to
                        // DateUtil.getMillisecondFormatTime.
                        businessType = jsonObject.getInt("businessType");
                        expireDate = jsonObject.getString("expireDate");
                        businessName = jsonObject.getString("businessName");
                        phone = jsonObject.getString("phone");
                        // With isMobileNumber 1, business types 1, 2 and 3 each set their rows.
                        // With 0, only types 2 and 3 do, and type 2 there leaves the end time row
                        // as it was.
                        if (role.getIsMobileNumber() == 1) {
                            if (businessType == 1) {//体验用户
                                feePhoneLayout.setVisibility(View.VISIBLE);
                                orderbusinesee__layout.setVisibility(View.VISIBLE);
                                orderway_layout.setVisibility(View.VISIBLE);
                                endtime_layout.setVisibility(View.VISIBLE);//到期时间
                                order_business.setText(businessName);
                                order_way.setText("体验用户");
                                end_time.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                            } else if (businessType == 2) {//包年包月
                                feePhoneLayout.setVisibility(View.VISIBLE);
                                orderbusinesee__layout.setVisibility(View.VISIBLE);
                                orderway_layout.setVisibility(View.VISIBLE);
                                endtime_layout.setVisibility(View.GONE);
                                order_business.setText(businessName);
                                order_way.setText("手机包月");
                            } else if (businessType == 3) {//在线付费
                                feePhoneLayout.setVisibility(View.VISIBLE);
                                orderbusinesee__layout.setVisibility(View.VISIBLE);
                                orderway_layout.setVisibility(View.VISIBLE);
                                endtime_layout.setVisibility(View.VISIBLE);
                                order_business.setText(businessName);
                                order_way.setText("在线付费");
                                end_time.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                            }
                        } else if (role.getIsMobileNumber() == 0) {
                            if (businessType == 2) {//包年包月
                                feePhoneLayout.setVisibility(View.VISIBLE);
                                orderbusinesee__layout.setVisibility(View.VISIBLE);
                                orderway_layout.setVisibility(View.VISIBLE);
                                order_business.setText(businessName);
                                order_way.setText("手机包月");
                            } else if (businessType == 3) {//在线付费
                                feePhoneLayout.setVisibility(View.VISIBLE);
                                orderbusinesee__layout.setVisibility(View.VISIBLE);
                                orderway_layout.setVisibility(View.VISIBLE);
                                endtime_layout.setVisibility(View.VISIBLE);
                                order_business.setText(businessName);
                                order_way.setText("在线付费");
                                end_time.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                            }
                        }
                        // Long.parseLong(phone) throws NumberFormatException for a non-numeric
                        // phone. That skips the remaining log lines but not the rows already set.
                        LogUtil.showLog("app", "付费号码为:" + Long.parseLong(phone));
                        LogUtil.showLog("app", "到期时间为:" + DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                        LogUtil.showLog("app", "订购的业务为:" + businessName);
                        LogUtil.showLog("app", "业务类型为:" + businessType);
                        LogUtil.showLog("app", "是否是移动号码:" + isMobileNumber);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // Runs whether or not the parse above succeeded. For user type 4 this block
                    // comes last, so it ends with the monthly label shown and the end time row
                    // hidden, whatever the business type chose.
                    tipTv.setText("");
                    if (role.getUserType() == 4) {
                        orderway_layout.setVisibility(View.VISIBLE);
                        endtime_layout.setVisibility(View.GONE);
                        order_way.setText("手机包月");
                    }


                    try {
                        // On the success state, the fee phone comes from the reply and is empty
                        // when absent, and a non-empty serviceNumber reveals the server number row
                        // and the tip. Any other state shows the reply's "msg" as a toast.
                        if (jsonObject.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
                            if (jsonObject.has("phone")) {
                                phone = jsonObject.getString("phone");
                            } else {
                                phone = "";
                            }
                            feePhoneTv.setText(phone);
                            if (jsonObject.has("serviceNumber")) {
                                String serviceNumber = jsonObject.getString("serviceNumber");
                                if (serviceNumber != null && serviceNumber.length() > 0) {
                                    serverNumberLayout.setVisibility(View.VISIBLE);
                                    serverNumberTv.setText("" + serviceNumber);
                                    tipTv.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            UIUtil.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Default branch, taken for the upload reply. A parse failure or null bean closes
                // the progress dialog and ends the chain, and the temporary files are deleted in
                // both cases.
                UploadFacePicBean uf = null;
                try {
                    uf = (UploadFacePicBean) JsonUtil.parseObject(jsonObject.toString(), UploadFacePicBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    deletetempfile();
                }
                if (uf == null) {
                    DialogUtil.closeProgressDialog();
                    return;
                }
                // Stores the addresses in the image field before handing them to the handler,
                // because the later update reply reads image.getThumb().
                image = new Image();
                image.setOriginal(uf.getOriginal());
                image.setThumb(uf.getThumb());
                Message msg = new Message();
                msg.what = 3;
                msg.obj = image;
                handler.sendMessage(msg);
            }
        } else {
            // Failure path: shows the network toast through the handler and closes the progress
            // dialog.
            Message messag = new Message();
            messag.what = 1;
            handler.sendMessage(messag);
            DialogUtil.closeProgressDialog();
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on the looper of the thread
     * that constructed it. what 1 shows the network error toast, 2 the success toast, and 3 sends
     * the uploaded image's original and thumbnail addresses as a profile update whose reply comes
     * back to onGetResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//网络异常
                Toast.makeText(getApplicationContext(),
                        "网络连接异常...", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {//更换成功
                Toast.makeText(getApplicationContext(),
                        "更换头像成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Image img = (Image) msg.obj;
                //上传图片成功后，更改图片地址
                LoginRequestApi.getInstance().loginUserMaterialsModify(ContactsDetailsActivity.this,
                        img.getOriginal(), img.getThumb(), null, ContactsDetailsActivity.this);
            }
        }
    };

    /**
     * Replaces the characters at indexes 3 to 6 with asterisks and keeps the rest, so
     * "13812345678" becomes "138****5678". Shorter strings are masked only as far as they reach,
     * so "12345" becomes "123**".
     */
    private String addPhoneShield(String phone) {
        String resPhone = "";
        for (int i = 0; i < phone.length(); i++) {
            if (i > 2 && i < 7) {
                resPhone += "*";
            } else {
                resPhone += phone.charAt(i);
            }
        }
        return resPhone;
    }

    /**
     * Shows a popup with a copy action positioned relative to the anchor view. The window is built
     * on the first call and reused afterwards.
     */
    private void showOperationPanle(View view , final String content){
        if (operationPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.copy_popup, null);
            TextView copy = (TextView) contentView.findViewById(R.id.popup_copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or null content shows a notice instead of copying, and the popup
                    // closes in both cases.
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.showToast(mContext, "没有可复制的内容");
                    }else{
                        StringUtil.copy(content, mContext);
                        ToastUtil.showToast(mContext, "成功复制到粘贴板");
                    }
                    operationPopupWindow.dismiss();

                }
            });
            // The popup is half the screen width and as tall as its content. It is focusable and
            // outside-touchable with a background drawable set, so tapping elsewhere dismisses it.
            operationPopupWindow = new PopupWindow(contentView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            operationPopupWindow.setAnimationStyle(R.style.PopupAnimStyle);
            operationPopupWindow.setFocusable(true);
            operationPopupWindow.setOutsideTouchable(true);
            operationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The negative offset lifts the popup: with a 40-pixel anchor it sits 120 pixels above the
        // normal drop-down position.
        int yOffset = -3 * view.getHeight();
        operationPopupWindow.showAsDropDown(view, 0, yOffset);
    }

}
