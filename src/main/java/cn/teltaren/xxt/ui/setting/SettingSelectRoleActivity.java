/*
 * Lets the user choose which of the account's roles to act as, then routes either to the main
 * activity or, when an "id" extra other than "88" was passed, to the auth activity. onCreate reads
 * preferences and intent extras and wires the list. init then picks the role automatically when
 * there is exactly one and type is not "2". Tapping a row shows a progress dialog and runs
 * changeRole on a worker thread, which updates the application's current role, saves the default
 * flag and the "selectUserId" preference, and stops MQTT. It then posts message 1 so that routing
 * happens on the main thread.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.xxt.adapter.ChangeRoleAdapter;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationAddRoleActivity;

import com.chinaMobile.MobileAgent;

import java.util.List;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class SettingSelectRoleActivity extends XXTBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IApiCallBack {
    ChangeRoleAdapter adapter;
    private BaseApplication app;
    private List<Role> roles;
    private String pageName;
    private ListView roleList = null;
    private TextView addUser;
    private SharedPreferences loginsharepreferences;
    private ImageView back;
    private int selectUserId;
    /**
     * Stays empty unless a non-empty "id" extra arrives. Empty or "88" means go to the main
     * activity; any other value opens the auth activity with this value as its "id" extra.
     */
    private String cpId = "";
    SharedPreferences sp = null;
    /**
     * getBundle overwrites this with the "type" extra, so it can become null. It is only compared
     * through "2".equals, which handles null.
     */
    private String type = "1";
    /**
     * A value of 4 suppresses launching the main activity, so the screen just finishes.
     */
    private int fromType = 0;
    /**
     * Serialized login data whose items' isDefault flags are rewritten when a role is chosen. It
     * stays null if deserializing throws, and then both default-saving methods do nothing.
     */
    private LoginBean bean = null;

    /**
     * Order matters: getBundle must fill type, fromType and cpId before init reads them, and
     * initView must find roleList before init sets its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_role_activity);
        getBundle();
        initView();
        init();
    }

    private void getBundle() {
        // Mode 0 is Context.MODE_PRIVATE. changeRole later writes through this same sp, and
        // completeTipUi reads from it.
        sp = getSharedPreferences("login.xml", 0);
        selectUserId = sp.getInt("selectUserId", 0);
        type = getIntent().getStringExtra("type");
        fromType = getIntent().getIntExtra("fromType", 0);
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            cpId = id;
        }
    }

    private void initView() {
        app = (BaseApplication) this.getApplicationContext();
        roleList = (ListView) findViewById(R.id.lv_role);
        back = (ImageView) findViewById(R.id.btn_back);
        addUser = (TextView)findViewById(R.id.choose_role_add_user);
        back.setOnClickListener(this);
        addUser.setOnClickListener(this);
        roleList.setOnItemClickListener(this);
        addUser.setVisibility(View.GONE);
    }

    private void init() {
        roles = BaseApplication.getItems();
        try {
            bean = RoleSerializableUtil.deserializePerson(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With exactly one role and type not "2" (for example one role and type "1"), that role
        // becomes current and default, and the screen routes on without showing the list. Type "2"
        // always shows the list, even for a single role.
        if (roles != null && roles.size() == 1 && !"2".equals(type)) {
            BaseApplication app = (BaseApplication) this.getApplication();
            BaseApplication.setRole(roles.get(0));
            saveFirstRoleAsDefault();
            DatabaseHelper.exitDb(roles.get(0).getUserId(), roles.get(0)
                    .getUserType());
            // Here the main activity opens with "currentTab" set to 2, unlike
            // noOpenRegistFunction, which passes no bundle.
            if (TextUtils.isEmpty(cpId) || "88".equals(cpId)) {
                if (fromType != 4) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentTab", 2);
                    IntentProjectUtil.startActivityByActionName(this,
                            IntentStaticString.MainActivityStr, bundle);
                }
            } else {
                IntentProjectUtil.startActivityByActionNameStringValue(this,
                        IntentStaticString.AuthActivityStr, "id", cpId);
            }
            // Execution continues after finish(), so the adapter below is still created and set.
            finish();
        }
        pageName = this.getPackageName();
        adapter = new ChangeRoleAdapter(this, roles);
        roleList.setAdapter(adapter);
    }

    /**
     * Sets the flag on item 0 only and leaves the other items untouched. An empty item list throws
     * inside the try and is only logged.
     */
    private void saveFirstRoleAsDefault() {
        if(bean != null){
            try {
                bean.getItems().get(0).setIsDefault(1);
                RoleSerializableUtil.serializePerson(mContext, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position is the tapped row index and is used directly as an index into the bean's items. The
     * item at position gets 1 and every other item gets 0. For example, position 1 of three items
     * gives 0,1,0, and a position past the end gives all zeros. The bean is then written back.
     */
    private void saveRoleAsDefault(int position){
        try{
            if(bean == null || bean.getItems().size()<1){
                return;
            }
            for (int i = 0; i < bean.getItems().size(); i++) {
                if(i == position){
                    bean.getItems().get(i).setIsDefault(1);
                }else{
                    bean.getItems().get(i).setIsDefault(0);
                }
            }
            RoleSerializableUtil.serializePerson(mContext, bean);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if("2".equals(type)){
                finish();
            }else{
                IntentUtil.startActivity(SettingSelectRoleActivity.this,
                        LoginActivity.class);
                finish();
            }
        } else if (id == R.id.choose_role_add_user) {
            // A non-empty "uname" that is a mobile number opens RegistrationAddRoleActivity, any
            // other non-empty value shows the re-login dialog, and an empty value does nothing.
            SharedPreferences sharedPreferences = SettingSelectRoleActivity.this
                    .getSharedPreferences("login.xml", Context.MODE_PRIVATE);
            String account = sharedPreferences.getString("uname", "");
            if (!StringUtil.isEmpty(account)) {
                if(StringUtil.isMobileNumber(account)){
                    IntentUtil.startActivity(SettingSelectRoleActivity.this,
                            RegistrationAddRoleActivity.class);
                }else{
                    completeUi(SettingSelectRoleActivity.this);
                }
            }
        }
    }

    /**
     * Static, so it can be shown from any context. The re-login button casts that context to
     * Activity, however, so callers must pass an Activity.
     */
    public static void completeUi(final Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content is replaced after show(), because the AlertDialog installs its own layout
        // when first shown and would overwrite a layout set earlier.
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
        TextView tv_title = (TextView) window.findViewById(R.id.public_exit_tile);
        tv_title.setVisibility(View.VISIBLE);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        String app_name = context.getResources().getString(R.string.gd_app_name);
        content.setText("您需要用手机号码登录，才能添加新的家长角色！ ");
        // The layout's cancel view carries the re-login action, while the submit view only
        // dismisses the dialog.
        cancle.setText("重新登录");
        submit.setText("取消");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears "ischeck" in auto.xml with a synchronous commit before LoginActivity is
                // started.
                SharedPreferences auto=context.getSharedPreferences("auto.xml",Context.MODE_APPEND);
                SharedPreferences.Editor editor=auto.edit();
                editor.putBoolean("ischeck", false);
                editor.commit();
                IntentUtil.startActivity(context, LoginActivity.class);
                alertDialog.dismiss();
                ((Activity)context).finish();
                BaseApplication.getInstance().finishActivity();
            }
        });

    }


    /**
     * arg2 is the tapped row position. The dialog is made non-cancelable so the user cannot act
     * while changeRole runs off the main thread.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long id) {
        DialogUtil.showProgressDialog(this,"切换角色中，请稍候...");
        DialogUtil.setDialogCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                changeRole(arg2);
                // Sent only after changeRole returns. It hands control back to the main thread,
                // where the dialog can be closed and the next activity started.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Created when the activity is constructed on the main thread, so it handles messages on the
     * main looper. Only what == 1 does anything; other values, such as the 2 that changeRole
     * sends, fall to default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogUtil.closeProgressDialog();
                    noOpenRegistFunction();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. It sets roles[position] as the application's current role and
     * copies it into the inherited role field, then saves the default flags and resets
     * Contacts_Utils.msgs. It also passes the new user id and type to DatabaseHelper.exitDb,
     * stores selectUserId, clears the MQTT running flag and calls destoryMqtt.
     */
    final void changeRole(int position) {
        // Skipped when no role is set yet, so the before-values keep whatever they held.
        if(BaseApplication.getRole()!=null){
            BaseApplication.setBeforeuserid(BaseApplication.getRole().getUserId());
            BaseApplication.setBeforeusertype(BaseApplication.getRole().getUserType());
        }
        BaseApplication app = (BaseApplication) this.getApplication();
        BaseApplication.setRole(roles.get(position));
        role = BaseApplication.getRole();
        saveRoleAsDefault(position);
        handler.sendEmptyMessage(2);
        cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils.msgs = null;
        DatabaseHelper.exitDb(role.getUserId(), role.getUserType());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectUserId", role.getUserId());
        editor.commit();
        BaseApplication.setIsrunningMqtt(false);
        BaseApplication.destoryMqtt();

    }

    final void enterMain() {
        noOpenRegistFunction();
    }


    /**
     * The last routing step, reached from the handler and from the tip dialog's defer button. An
     * empty cpId or "88" goes to the main activity unless fromType is 4; otherwise the auth
     * activity receives cpId as "id". Both branches finish this screen.
     */
    final void noOpenRegistFunction() {
        if (TextUtils.isEmpty(cpId) || "88".equals(cpId)) {
            cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils.msgs = null;
            if (fromType != 4) {
                IntentProjectUtil.startActivityByActionName(this,IntentStaticString.MainActivityStr);
            }
            finish();
        } else {
            IntentProjectUtil.startActivityByActionNameStringValue(this,IntentStaticString.AuthActivityStr, "id", cpId);
            finish();
        }
    }

    /**
     * Only the first BACK press (repeat count 0) is handled here and returns true. Held repeats
     * and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if("2".equals(type)){
                finish();
            }else{
                IntentUtil.startActivity(SettingSelectRoleActivity.this,
                        LoginActivity.class);
                finish();
            }
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    protected void sendTjMessage(String module_id, String module_name,
                                 int module_type, String parentId, String pageName) {
    }

    /**
     * Here submit is the go-now action and cancel defers, the reverse of how completeUi uses the
     * same views. Deferring continues with noOpenRegistFunction.
     */
    public void completeTipUi(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
        TextView tv_title = (TextView) window.findViewById(R.id.public_exit_tile);
        tv_title.setVisibility(View.VISIBLE);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        String app_name = context.getResources().getString(R.string.gd_app_name);
        content.setText("所选的角色没有完善信息，可继续完善");
        submit.setText("立即前往");
        cancle.setText("以后再说");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                noOpenRegistFunction();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored "uname" and "upwd" are decoded with CustomDES3Util before being
                // passed on. If decoding the account throws, the password is left encoded.
                String account = sp.getString("uname", "");
                String pwd = sp.getString("upwd", "");
                try {
                    if (!account.equals(""))
                        account = CustomDES3Util.decode(account);
                    if (pwd != null)
                        pwd = CustomDES3Util.decode(pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle b = new Bundle();
                // Type 3 together with the inherited role field's user type and account id opens
                // the registration activity. changeRole sets that field when a role is selected.
                b.putInt("type", 3);
                b.putInt("UserType", role.getUserType());
                b.putInt("accountId", role.getAccountId());
                b.putString("password", pwd);
                b.putString("account", account);
                IntentProjectUtil.startActivityByActionName(SettingSelectRoleActivity.this,
                        IntentStaticString.RegistrationActivityStr, b);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileAgent.onResume(this);
    }

    @Override
    public void onGetResult(String s, String s1, JSONObject jsonObject, int i) {
        if (i == 0
                && "50005".equals(s1)) {

        }
    }

    /**
     * Same rule as the back button and onKeyDown: type "2" just closes, and any other type opens
     * LoginActivity before finishing.
     */
    @Override
    public void onBackPressed() {
        if ("2".equals(type)) {
            finish();
        } else {
            IntentUtil.startActivity(SettingSelectRoleActivity.this,
                    LoginActivity.class);
            finish();
        }
    }
}
