/*
 * Shows one catalogue item's detail page: it loads the item's details and a list of similar items
 * over the network, fills the views, and picks which action control to show (open, try, order,
 * group order, or an in-progress label). Requests go through FoundRequestApi with this activity as
 * the IApiCallBack. onGetResult parses each reply by its cmd and passes the result to mHandler,
 * which either calls setView or builds the recommendation list. The fields fcp, cpId, type and
 * from are shared state: initClass seeds them from the intent extras, the details reply completes
 * or refreshes fcp, and later clicks read them. Opening an app runs through openOrExperience,
 * openApp and cpLogin, and then the cmd 10084 reply launches the installed package.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.adapter.RecycleAdapter;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.view.FullyLinearLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现模块详情
 */

public class FoundDetailNewActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

    private ImageView btn_back;
    private TextView title;
    /**
     * Tapping this starts APKDownloadService with the url and name from the loaded details.
     */
    private TextView cp_download;

    private TextView sub_title;
    private ImageView cpImage;
    private TextView price;// 价格
    private TextView viewNum;// 浏览量
    private TextView match;// 匹配年龄段
    private TextView serviceTel;// 服务电话
    private TextView cp_content;
    private TextView provider;
    private LinearLayout cp_pic_layout;
    /**
     * Holds the download control. setView hides it for types 1 and 8 and when the package is
     * already installed, and onNewIntent shows it again before the next item loads.
     */
    private LinearLayout cpdetails_ll_download;

    /**
     * Scratch reference reused for every screenshot's params; it only ever holds the last image's
     * params.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * The intent's "from" value. initClass handles "1" and "2", and onNewIntent also handles
     * "list" and "banner". It is forwarded unchanged to openHtml and to AppOnceEnter.
     */
    private String from;
    private Bundle bundle;
    /**
     * Null when the page opens with "2" or "banner" until the details reply builds one. Most of
     * setView's branches read its isPay, experienceType, isExperience and type.
     */
    private FoundCpBean fcp;
    private String cpId;
    /**
     * Set by openApp and read in onGetResult when the cmd 10084 reply arrives.
     */
    private String packageName;
    /**
     * The launch entry taken from the details; openApp may replace it, and the login reply uses
     * it.
     */
    private String startActivity;
    TextView similar;//相似推荐title
    RecyclerView mRecycleview;
    /**
     * Collects items with status 2 or 4 from each recommendation reply. It is emptied only in
     * onNewIntent.
     */
    ArrayList<FoundCpBean> cplist = new ArrayList<FoundCpBean>();
    RecycleAdapter mRecycleAdapter;
    private ImageLoader mmimageLoader = ImageLoader.getInstance();
    private Context mContext;
    private TextView open;
    private TextView opening;
    private TextView order;
    private TextView experience;
    private TextView experience_end;
    private TextView open_group;
    /**
     * Seeded from fcp, then overwritten by each details reply and by checkExperience.
     * openOrExperience and the login reply both switch on it.
     */
    int type;
    private ImageView data_load_empty;
    View refresh_loading_layout;
    private ScrollView scrollview;
    /**
     * Set only when mHandler receives code 1, so it stays null until the details arrive. A
     * download tap before then does nothing.
     */
    FoundCpDetailsBean foundCpDetails;
    /**
     * Created in initView. Codes 1 and 2 are delivered by direct handleMessage calls from
     * onGetResult; codes 3 and 4 are posted by checkExperience.
     */
    Handler mHandler;
    /**
     * Stored by checkExperience when the fresh details allow a trial.
     */
    String experienceEndTime;
    String experienceStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cpdetail_new_activity);
        mContext = this;
        // initClass reads this bundle and starts the requests. initView then binds the views and
        // creates mHandler, which the replies use later through onGetResult.
        bundle = getIntent().getExtras();
        initClass();
        initView();
    }

    private void initClass() {
        // The extras must carry a non-null "from" string, because equals is called on it.
        from = bundle.getString("from");
        // "1" expects a serializable FoundCpBean under "fcp" and seeds cpId and type from it; "2"
        // expects only a String "id". Any other value starts no request, and the page stays on the
        // loading layout.
        if (from.equals("1")) {
            fcp = (FoundCpBean) bundle.getSerializable("fcp");
            cpId = fcp.getId();
            type = fcp.getType();
            getCpDetail();
        } else if (from.equals("2")) {
            cpId = bundle.getString("id");
            getCpDetailById();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.cpdetails_title);
        btn_back = (ImageView) findViewById(R.id.cpdetails_btn_back);
        data_load_empty = (ImageView) findViewById(R.id.cpdetails_data_load_empty);
        refresh_loading_layout = findViewById(R.id.cpdetails_refresh_loading_layout);
        scrollview = (ScrollView) findViewById(R.id.cpdetails_scrollview);
        // Stays hidden while the loading layout shows, until setView makes it visible.
        scrollview.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        cpImage = (ImageView) findViewById(R.id.id_image);
        price = (TextView) findViewById(R.id.id_price);
        viewNum = (TextView) findViewById(R.id.id_viewNum);
        match = (TextView) findViewById(R.id.id_match);
        serviceTel = (TextView) findViewById(R.id.serviceTel);
        cp_content = (TextView) findViewById(R.id.cpdetails_cp_content);
        provider = (TextView) findViewById(R.id.id_provider);
        sub_title = (TextView) findViewById(R.id.id_sub_title);
        experience = (TextView) findViewById(R.id.experience);
        experience_end = (TextView) findViewById(R.id.experience_end);
        open = (TextView) findViewById(R.id.open);
        open_group = (TextView) findViewById(R.id.open_group);
        opening = (TextView) findViewById(R.id.opening);
        order = (TextView) findViewById(R.id.order);
        cp_download = (TextView) findViewById(R.id.cpdetails_cp_download);
        cp_download.setOnClickListener(this);
        cp_pic_layout = (LinearLayout) findViewById(R.id.cpdetails_cp_pic_layout);
        cpdetails_ll_download = (LinearLayout) findViewById(R.id.cpdetails_ll_download);
        similar = (TextView) findViewById(R.id.similar);
        mRecycleview = (RecyclerView) findViewById(R.id.id_recycleview_detail);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        // Nested scrolling is turned off so the outer ScrollView does the scrolling for the
        // recommendation list.
        mRecycleview.setNestedScrollingEnabled(false);
        mRecycleview.setLayoutManager(manager);
        // Code 1 carries the details bean in obj and fills the page. Code 2 means cplist is ready.
        // Code 3 means a trial is allowed and opens the item. Code 4 means the trial has ended and
        // shows a dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    foundCpDetails = (FoundCpDetailsBean) msg.obj;
                    refresh_loading_layout.setVisibility(View.GONE);
                    setView(foundCpDetails);
                } else if (msg.what == 2) {
                    // A new adapter is built over cplist on each code 2; onNewIntent empties cplist.
                    if (cplist.size() > 0) {
                        similar.setVisibility(View.VISIBLE);
                        mRecycleAdapter = new RecycleAdapter(FoundDetailNewActivity.this, cplist, 2);
                        mRecycleview.setAdapter(mRecycleAdapter);
                        mRecycleAdapter.setOnItemClickListener(new RecycleAdapter.OnRecycleViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes cplist, which is the same list the adapter
                                // displays.
                                FoundCpBean bean = cplist.get(position);
                                Bundle bundleItem = new Bundle();
                                // "banner" is the value onNewIntent handles, and it then reads the
                                // item's id from "id". initClass has no branch for "banner".
                                bundleItem.putString("from", "banner");
                                bundleItem.putSerializable("id", bean.getId());
                                IntentUtil.startActivity(FoundDetailNewActivity.this, FoundDetailNewActivity.class,
                                        bundleItem);
                            }
                        });
                    } else {
                        similar.setVisibility(View.GONE);
                    }
                } else if (msg.what == 3) {
                    openOrExperience(foundCpDetails);
                } else if (msg.what == 4) {
                    experienceEndDialog();
                }
            }
        };
    }

    /**
     * Shown for code 4, when checkExperience finds the item is not a trial or the trial is no
     * longer available.
     */
    final void experienceEndDialog() {
        new AlertDialog.Builder(this).setTitle("提醒")
                .setMessage("该产品体验期已结束，需开通后使用")
                .setNegativeButton("好的", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fills the text and image views from the details, appends the screenshots, then chooses the
     * action control. The role check and the details' experienceType come first; after that, fcp's
     * server-refreshed fields decide.
     */
    protected void setView(FoundCpDetailsBean foundCpDetails) {
        refresh_loading_layout.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);
        title.setText(foundCpDetails.getName());
        if (foundCpDetails.getType() == 1 || foundCpDetails.getType() == 8) {
            cpdetails_ll_download.setVisibility(View.GONE);
        }
        // Uses the package name from fcp when it exists, otherwise the one from the details. An
        // installed package hides the download bar.
        if (IntentUtil.haveInstallApp(mContext, fcp == null ? foundCpDetails.getPackagename() : fcp.getPackagename())) {
            cpdetails_ll_download.setVisibility(View.GONE);
        }
        serviceTel.setText("服务热线:" + foundCpDetails.getServiceTel());
        cp_content.setText(foundCpDetails.getDesc());
        // Prefers fcp's integer price when fcp exists. For example, a price of 0 gives "0" and the
        // free label, while "15" gives "15元/月".
        String priceStr = fcp == null ? foundCpDetails.getPrice() : fcp.getPrice() + "";
        price.setText("0".equals(priceStr) ? "免费" : priceStr + "元/月");//0表示免费 其它就是收费

        viewNum.setText(foundCpDetails.getUsers() + " 人已订阅");
        match.setText("适合:" + foundCpDetails.getAges());
        provider.setText(foundCpDetails.getProvider());
        sub_title.setText(foundCpDetails.getSubTitle());
        mmimageLoader.displayImage(foundCpDetails.getThumb(), cpImage);
        // Each screenshot becomes an ImageView of 384 by 594 with 20 px margins, appended to
        // cp_pic_layout in array order.
        final String[] screenshots = foundCpDetails.getScreenshots();
        if (screenshots != null) {
            for (int i = 0; i < screenshots.length; i++) {
                // The loop index is copied to a final local so the click listener can open the
                // pager at this image.
                final int index = i;
                ImageView imageView = new ImageView(this);
                // addView comes before getLayoutParams so that the view already has the
                // LinearLayout params the cast below expects.
                cp_pic_layout.addView(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mmimageLoader.displayImage(screenshots[i], imageView);
                layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.bottomMargin = 20;
                layoutParams.topMargin = 20;
                layoutParams.leftMargin = 20;
                layoutParams.rightMargin = 20;
                layoutParams.width = 384;
                layoutParams.height = 594;
                imageView.setLayoutParams(layoutParams);

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //利用自有代码进行图片浏览
                        imageBrower(index, screenshots);
                    }
                });
            }
        }

        // A user type of 1, or experienceType 1 in the details, shows only the open control.
        // Otherwise fcp decides; on the "2" path the details reply created fcp before code 1 was
        // handled, so it is set by this point.
        if (BaseApplication.getRole().getUserType() == 1 || foundCpDetails.getExperienceType() == 1) {//老师 或 直接开通
            //直接开通，不需要体验
            experience_end.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
            order.setVisibility(View.GONE);
            opening.setVisibility(View.GONE);
            experience.setVisibility(View.GONE);
            open.setOnClickListener(this);
            open_group.setVisibility(View.GONE);
        } else if (BaseApplication.getRole().getUserType() == 1
                || fcp.getExperienceType() == 1) {
            //直接开通，不需要体验
            experience_end.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
            order.setVisibility(View.GONE);
            opening.setVisibility(View.GONE);
            experience.setVisibility(View.GONE);
            open.setOnClickListener(this);
            open_group.setVisibility(View.GONE);
        } else {
            // Worked case: isPay 0, experienceType 2, isExperience 0 and type 5 show the
            // trial-ended label and the order control. With type 7 or 8, the group control shows
            // instead of order. An isPay value other than 0, 1 or 2 leaves the controls as the
            // layout set them.
            if (fcp.getIsPay() == 0) {//没有开通
                if (fcp.getExperienceType() == 1) {//直接开通
                    open.setVisibility(View.VISIBLE);
                    open.setOnClickListener(this);
                    experience.setVisibility(View.GONE);
                    experience_end.setVisibility(View.GONE);
                    opening.setVisibility(View.GONE);
                    order.setVisibility(View.GONE);
                    open_group.setVisibility(View.GONE);
                } else if (fcp.getExperienceType() == 2) {//体验开通
                    if (fcp.getIsExperience() == 1) {//可以体验
                        experience.setVisibility(View.VISIBLE);
                        experience.setOnClickListener(this);
                        experience_end.setVisibility(View.GONE);
                        order.setVisibility(View.GONE);
                        opening.setVisibility(View.GONE);
                        open.setVisibility(View.GONE);
                        open_group.setVisibility(View.GONE);
                    } else {//不可以体验
                        //7试卷，8团购
                        if (fcp.getType() == 7 || fcp.getType() == 8) {
                            //不可以体验，需要订购
                            experience_end.setVisibility(View.VISIBLE);
                            order.setVisibility(View.GONE);
                            experience.setVisibility(View.GONE);
                            opening.setVisibility(View.GONE);
                            open.setVisibility(View.GONE);
                            open_group.setVisibility(View.VISIBLE);
                            open_group.setOnClickListener(this);
                        } else {
                            //不可以体验，需要订购
                            experience_end.setVisibility(View.VISIBLE);
                            order.setVisibility(View.VISIBLE);
                            order.setOnClickListener(this);
                            experience.setVisibility(View.GONE);
                            opening.setVisibility(View.GONE);
                            open.setVisibility(View.GONE);
                            open_group.setVisibility(View.GONE);
                        }
                    }
                } else if (fcp.getExperienceType() == 3) {//订购开通
                    order.setVisibility(View.VISIBLE);
                    order.setOnClickListener(this);
                    experience.setVisibility(View.GONE);
                    experience_end.setVisibility(View.GONE);
                    opening.setVisibility(View.GONE);
                    open.setVisibility(View.GONE);
                    open_group.setVisibility(View.GONE);
                }
            } else if (fcp.getIsPay() == 2) {//开通中
                opening.setVisibility(View.VISIBLE);
                experience.setVisibility(View.GONE);
                experience_end.setVisibility(View.GONE);
                order.setVisibility(View.GONE);
                open.setVisibility(View.GONE);
                open_group.setVisibility(View.GONE);
            } else if (fcp.getIsPay() == 1) {//开通成功
                open.setVisibility(View.VISIBLE);
                open.setOnClickListener(this);
                experience.setVisibility(View.GONE);
                experience_end.setVisibility(View.GONE);
                order.setVisibility(View.GONE);
                opening.setVisibility(View.GONE);
                open_group.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the image pager by its action string, passing the tapped index and the full URL
     * array.
     */
    final void imageBrower(int index, String[] urls) {
        IntentProjectUtil.startActivityByActionNameStringValue((Activity) mContext,
                IntentStaticString.ImagePagerActivityStr,
                "image_index",
                index,
                "image_urls",
                urls);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Dispatches on the clicked view's id.
        if (i == R.id.cpdetails_btn_back)
            this.onBackPressed();
        else if (i == R.id.cpdetails_cp_download) {
            Intent downloadIntent = new Intent(this, APKDownloadService.class);
            // The download needs the loaded details; without them the tap returns before any
            // service is started.
            if (foundCpDetails != null) {
                downloadIntent.putExtra("downloadUrl", foundCpDetails.getUrl());
                downloadIntent.putExtra("apkName", foundCpDetails.getName());
            } else {
                return;
            }

            startService(downloadIntent);

        } else if (v.getId() == R.id.open) {
            openOrExperience(foundCpDetails);
        } else if (v.getId() == R.id.order) {
            // Opens the order screen by action name and passes fcp as "FoundCpBean". When fcp is
            // null it is built from the details, and Integer.valueOf then requires the details
            // price to be an integer string.
            Intent intent = new Intent("BusinessOpenDetailGZActivity");
            if (fcp == null) {
                fcp = new FoundCpBean();
                fcp.setName(foundCpDetails.getName());
                fcp.setPrice(Integer.valueOf(foundCpDetails.getPrice()));
                fcp.setId(cpId);
            }
            intent.putExtra("FoundCpBean", fcp);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.experience) {
            // The trial control fetches the details again before opening, so the trial decision
            // uses current server values.
            checkExperience();
        } else if (v.getId() == R.id.open_group) {
            serviceGuide();
        }

    }

    /**
     * Requests the details with its own callback instead of the activity's, and shows no progress
     * dialog. Only a resultCode of 0 with a cmd 100830 reply leads to code 3 or code 4. A
     * resultCode of 1 shows a toast, and any other code does nothing.
     */
    private void checkExperience() {
        //接口
        FoundRequestApi.getInstance().CPDetails(this, cpId, new IApiCallBack() {
            @Override
            public void onGetResult(String serviceName, String relativeUrl, JSONObject jsonObject, int resultCode) throws JSONException {
                if (resultCode != 1) {
                    try {
                        if (jsonObject.getInt("cmd") != -1) {
                            if (resultCode == 0) {
                                switch (jsonObject.getInt("cmd")) {
                                    case 100830:
                                        // 获取CP详情
                                        FoundCpDetailsBean foundCpDetailsBean;

                                        try {
                                            foundCpDetailsBean = JsonUtil.parseObject(jsonObject.toString(),
                                                    FoundCpDetailsBean.class);
                                            // type is refreshed before the message is posted, so
                                            // openOrExperience on code 3 switches on the fresh
                                            // type.
                                            type = foundCpDetailsBean.getType();
                                            if (foundCpDetailsBean.getExperienceType() == 2//判断是不是体验开通
                                                    && foundCpDetailsBean.getIsExperience() == 1) {//不是体验过期
                                                experienceStartTime = foundCpDetailsBean.getExperienceStartTime();
                                                experienceEndTime = foundCpDetailsBean.getExperienceEndTime();

                                                // Code 3 opens using the foundCpDetails field from
                                                // the page load, not this fresh bean.
                                                mHandler.sendEmptyMessage(3);

                                            } else {
                                                mHandler.sendEmptyMessage(4);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(FoundDetailNewActivity.this, R.string.toast_request_fail);
                    }
                } else {
                    ToastUtil.showToast(FoundDetailNewActivity.this, R.string.toast_msg_get_fail);
                }
            }
        });

    }

    final void openOrExperience(FoundCpDetailsBean foundCpDetails) {

        // Types 1 and 8 open in the in-app browser. Types 4, 5 and 7 open the installed app, or
        // show a download hint if it is missing. Any other type does nothing.
        switch (type) {
            case 1://如果是HTML应用
            case 8://如果是模拟团购
                openHtml(foundCpDetails);
                break;
            case 4://如果是APP应用
            case 5://类型是本地应用
            case 7://如果是HTML试卷
                //查看用户是否安装，如果已安装应用，则启动该应用；未安装，则给出未安装该应用的提示
                if (IntentUtil.haveInstallApp(mContext, foundCpDetails.getPackagename())) {
                    openApp(foundCpDetails);
                } else {
                    //没有安装，给出提示
                    ToastUtil.showToast(mContext, "检测到您未安装" + foundCpDetails.getName() + "，请先下载！");
                }
                break;
        }
    }

    /**
     * 打开html应用
     */
    public void openHtml(FoundCpDetailsBean fcdb) {
        // FoundBrowserActivity receives the item id, the original from value, the name and the
        // type.
        Bundle bundle = new Bundle();
        bundle.putString("id", cpId);
        bundle.putString("from", from);
        bundle.putString("name", fcdb.getName());
        // 传递点击的应用类型，如果是普通应用，外接外部地址；若是学生后台提供的链接地址。
        bundle.putInt("type", fcdb.getType());
        IntentUtil.startActivity(this, FoundBrowserActivity.class, bundle);
    }

    /**
     * 打开APP应用
     */
    public void openApp(FoundCpDetailsBean fcdb) {
        // packageName starts as an empty string rather than null, so the equals checks here and in
        // onGetResult do not fail when the details have no package.
        packageName = "";
        if (fcdb.getPackagename() != null) {
            packageName = fcdb.getPackagename();
        } else if (fcdb.getPackagename() != null) {
            packageName = fcdb.getPackagename();
        }
        startActivity = fcdb.getStart();
        // For this one hard-coded package the start entry is replaced. The login reply then takes
        // the token branch for it when type is 4.
        if (packageName.equals("com.istudy.school.add")) {
            startActivity = "com.istudy.activity.XXTLuanch";
        }
        //前往应用登录页面
        cpLogin();
    }

    private void cpLogin() {
        // The cancelable progress dialog is closed at the start of onGetResult when the cmd 10084
        // reply arrives.
        DialogUtil.showProgressDialog(this, "正在登录授权...");
        DialogUtil.setDialogCancelable(true);
        FoundRequestApi.getInstance().AppOnceEnter(this, cpId, from, this);
    }

    /**
     * Fires the details request and the recommendation request together, using the phone number
     * from the inherited role. The replies can arrive in either order, and onGetResult routes each
     * one by cmd.
     */
    private void getCpDetail() {
        DialogUtil.showProgressDialog(this, "正在加载...");
        DialogUtil.setDialogCancelable(true);
        FoundRequestApi.getInstance().CPDetails(this, cpId, this);
        FoundRequestApi.getInstance().cpSimilarRecommend(this, cpId, role.getPhone(), this);
    }

    /**
     * Issues the same two requests as getCpDetail; here cpId came from the "id" string rather than
     * from fcp.
     */
    private void getCpDetailById() {
        DialogUtil.showProgressDialog(this, "正在加载...");
        DialogUtil.setDialogCancelable(true);
        FoundRequestApi.getInstance().CPDetails(this, cpId, this);
        FoundRequestApi.getInstance().cpSimilarRecommend(this, cpId, role.getPhone(), this);
    }

    @Override
    public void onGetResult(String serviceName, String requestUrl, JSONObject jObject, int resultCode) {
        try {
            DialogUtil.closeProgressDialog();
            if (resultCode == 0 && jObject != null && jObject.getInt("cmd") != -1) {
                if (jObject.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
                    switch (jObject.getInt("cmd")) {
                        case 10084:
                            // Only this package with type 4 is launched with the token parsed from
                            // the reply. Every other app gets the whole reply through
                            // publicFoundCpAppLogin.
                            if (packageName.equals("com.istudy.school.add") && type == 4) {
                                FoundCpAppLoginResponse cpAppLoginResponse = JsonUtil.parseObject(jObject.toString(), FoundCpAppLoginResponse.class);
                                if (cpAppLoginResponse != null) {
                                    IntentUtil.startAPP(mContext, packageName, startActivity, 1, cpAppLoginResponse.getToken());
                                } else {
                                    ToastUtil.showToast(this, R.string.toast_request_fail);
                                }
                            } else {
                                IntentUtil.publicFoundCpAppLogin(mContext, type, packageName, startActivity, jObject);
                            }
                            break;
                        case 100813://CP列表api
                            FoundCpAndAdsList cpAndAdsList = JsonUtil.parseObject(jObject.toString(),
                                    FoundCpAndAdsList.class);
                            // Example: items with statuses 1, 2, 4 and 3 add two beans. They are
                            // appended to whatever cplist already holds.
                            Collection<FoundCpBean> items = cpAndAdsList.getItems();
                            if (null != items) {
                                for (FoundCpBean bean : items) {
                                    //status等于2表示其他, 等于4表示老师
                                    if (bean.getStatus() == 2 || bean.getStatus() == 4)
                                        cplist.add(bean);
                                }
                            }
                            Message mMessage = new Message();
                            mMessage.what = 2;
                            // Called directly, not posted, so the list is built inside this
                            // callback.
                            mHandler.handleMessage(mMessage);
                            break;
                        case 100830:
                            // 获取CP详情
                            FoundCpDetailsBean foundCpDetailsBean = null;

                            try {
                                foundCpDetailsBean = JsonUtil.parseObject(jObject.toString(),
                                        FoundCpDetailsBean.class);
                                // An existing fcp keeps its id, name and price. It still receives
                                // the server's isExperience, isPay, experienceType and type, which
                                // setView's branches then read.
                                if (fcp == null) {
                                    fcp = new FoundCpBean();
                                    // The order screen reads the app's id, name and price from it.
                                    fcp.setId(cpId);
                                    fcp.setName(foundCpDetailsBean.getName());
                                    fcp.setPrice(Integer.valueOf(foundCpDetailsBean.getPrice()));
                                }
                                fcp.setIsExperience(foundCpDetailsBean.getIsExperience());//是否过期
                                fcp.setIsPay(foundCpDetailsBean.getIsPay());//是否開通
                                fcp.setExperienceType(foundCpDetailsBean.getExperienceType());//体验，开通
                                //类型
                                fcp.setType(foundCpDetailsBean.getType());
                                type = foundCpDetailsBean.getType();
                            } catch (Exception e) {
                                // If parsing fails, a toast shows and the case breaks before code
                                // 1, so setView does not run and the scroll view stays hidden.
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
                                break;
                            }
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = foundCpDetailsBean;
                            // As with code 2, setView runs within this call. It is not reached if
                            // parsing threw above.
                            mHandler.handleMessage(msg);

                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToast(this, jObject.getString("msg"));
                }
            } else {
                ToastUtil.showToast(this, R.string.toast_no_network);
            }
        } catch (JSONException e) {
            // Thrown when getInt or getString finds the field missing or of the wrong type.
            e.printStackTrace();
            ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Pending requests for this context are cancelled before the default back handling
                // runs.
                FoundRequestApi.getInstance().CancelRequest(mContext);
            }
            break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the first one.
        setIntent(intent);
        bundle = intent.getExtras();
        // initClass handles the "1" and "2" values, and the block below handles "list" and
        // "banner". initView runs again and creates a new mHandler. The previous app's bean,
        // similar apps, screenshots and hidden download bar go first, so the new app loads as in
        // onCreate.
        fcp = null;
        cplist.clear();
        initClass();
        initView();
        // Screenshots from the previous item are removed so that setView appends only the new
        // item's images.
        cp_pic_layout.removeAllViews();
        cpdetails_ll_download.setVisibility(View.VISIBLE);
        // "list" expects a serializable FoundCpBean under "fcp", just as "1" does in initClass.
        if (from.equals("list")) {
            fcp = (FoundCpBean) bundle.getSerializable("fcp");
            cpId = fcp.getId();
            type = fcp.getType();
            getCpDetail();
        } else if (from.equals("banner")) {
            cpId = bundle.getString("id");
            getCpDetailById();
        }
        //滑动到头部
        scrollview.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * The dialog is shown before its window content is replaced with common_dialog, because the
     * dialog builds its own content when first shown and would otherwise overwrite this layout.
     */
    private void serviceGuide() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog);
        final TextView content = (TextView) window.findViewById(R.id.dialog_content);
        final TextView cancelBtn = (TextView) window.findViewById(R.id.btn_cancle);
        final TextView confirmBtn = (TextView) window.findViewById(R.id.btn_confirm);
        content.setText("亲爱的家长用户，中国移动和教育集团免费为您提供一个月的产品体验。现在体验已结束，如需继续使用，点击右下角“订购”按钮吧");
        // The scrolling movement method lets long text scroll inside the TextView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and opens the order list screen by its action name.
                dialog.dismiss();
                // 进入订购页面
                IntentProjectUtil.startActivityByActionName(FoundDetailNewActivity.this, IntentStaticString.BusinessExpandListActivityGz);
            }
        });
    }

}
