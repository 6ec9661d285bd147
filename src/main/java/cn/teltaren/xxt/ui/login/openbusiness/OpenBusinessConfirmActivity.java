/*
 * Shows the parent roles already bound to a phone number, taken from the intent extras, in a
 * RecyclerView inside a ScrollView. From there the user can continue registering or go back to
 * login. Continuing forwards the phone and code strings to the native or the other-place activity,
 * chosen by the isGzMobile extra. onGetResult closes the progress dialog and, for code 100021,
 * parses a Verifiction.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.gz.Verifiction;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class OpenBusinessConfirmActivity extends XXTBaseActivity implements
        View.OnClickListener, IApiCallBack {

    private ImageView backBtn;
    private ScrollView scrollView;
    private Button registe;
    private Button returnLogin;
    private TextView hint;
    private RecyclerView mRecycleview;

    private RecycleAdapter mRecycleAdapter;

    /**
     * Stays null if the "roleList" extra is absent and is handed to the adapter as is.
     */
    private List<Role> roleList = null;
    /**
     * A single space by default, so the hint still reads as a sentence without a phone extra.
     */
    private String phoneStr = " ";
    private String codeStr = " ";

    private Bundle bundle;

    /**
     * False unless the extra says otherwise; it picks OpenBusinessOtherPlaceActivity by default.
     */
    private boolean isGzMobile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_business_confirm_activity);
        getBundle();
        initView();
    }

    /**
     * getExtras returns null when the intent has no extras. Each key is read only if present, so
     * the field defaults survive missing ones.
     */
    private void getBundle() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phoneStr")) {
                phoneStr = bundle.getString("phoneStr");
            }

            if (bundle.containsKey("codeStr")) {
                codeStr = bundle.getString("codeStr");
            }

            if (bundle.containsKey("roleList")) {
                // An unchecked cast: the extra must be an ArrayList of Role, or a
                // ClassCastException is thrown.
                roleList = (ArrayList<Role>) bundle.getSerializable("roleList");
            }

            if (bundle.containsKey("isGzMobile")) {
                isGzMobile = bundle.getBoolean("isGzMobile");
            }
        }
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        hint = (TextView) findViewById(R.id.hint);
        hint.setText("检测到"
                + phoneStr
                + "已绑定以下家长身份,如果你需要添加新的学生,请点击\"继续注册\";如果你忘记了账号密码,请点击\"返回登陆\"");
        backBtn = (ImageView) findViewById(R.id.btn_back);
        registe = (Button) findViewById(R.id.registe);
        returnLogin = (Button) findViewById(R.id.returnLogin);
        backBtn.setOnClickListener(this);
        registe.setOnClickListener(this);
        returnLogin.setOnClickListener(this);
        mRecycleview = (RecyclerView) findViewById(R.id.id_recycleview);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        // Nested scrolling is off so the enclosing ScrollView handles scroll gestures instead of
        // the list.
        mRecycleview.setNestedScrollingEnabled(false);
        manager.setSmoothScrollbarEnabled(true);
        mRecycleview.setLayoutManager(manager);
        mRecycleAdapter = new RecycleAdapter(this, roleList);
        mRecycleview.setAdapter(mRecycleAdapter);
        // Resets the ScrollView to its top once the list is laid out in it.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.registe) {  // 继续注册
            Intent intent = new Intent();
            // This local bundle shadows the field and carries only the phone and code strings
            // forward.
            Bundle bundle = new Bundle();
            bundle.putString("phoneStr", phoneStr);
            bundle.putString("codeStr", codeStr);
            intent.putExtras(bundle);
            if (isGzMobile) {
                intent.setClass(this, OpenBusinessNativeActivity.class);
            } else {
                intent.setClass(this, OpenBusinessOtherPlaceActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.returnLogin) {  // 返回登录
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            // Starts login without finishing this screen, so it stays on the back stack.
            startActivity(intent1);
        }
    }

    @Override
    public void onGetResult(String tag, String code, JSONObject result, int status) {
        DialogUtil.closeProgressDialog();
        // A null result is handled like status 1, with the network error toast. Parse failures for
        // 100021 are printed and swallowed.
        if (status != 1 && result != null) {
            if ("100021".equals(code)) {
                try {
                    Verifiction ver = JsonUtil.parseObject(result.toString(), Verifiction.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            UIUtil.showToast(this, "网络连接出错，请检查网络...");
        }
    }
}
