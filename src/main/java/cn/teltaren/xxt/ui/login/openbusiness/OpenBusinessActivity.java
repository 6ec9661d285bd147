/*
 * Serves as the entry screen for opening a business, with two routes: scanning a QR code in
 * CaptureActivity's business-open mode, or going to OpenBusinessInputNameActivity to enter details
 * by hand. The back icon just finishes the screen.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.zxing.CaptureActivity;

import settings.cn.qtone.xxt.R;

public class OpenBusinessActivity extends XXTBaseActivity implements
        View.OnClickListener {

    private Button sweepOpenBtn;
    private Button openBtn;

    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_business_activity);

        TextView titleView = (TextView) findViewById(R.id.open_business_top_bar);
        backBtn = (ImageView) findViewById(R.id.open_business_btn_back);
        backBtn.setOnClickListener(this);

        openBtn = (Button) findViewById(R.id.open_business_open_button);
        openBtn.setOnClickListener(this);

        sweepOpenBtn = (Button) findViewById(R.id.open_business_sweep_button);
        sweepOpenBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_business_btn_back) {
            finish();
        } else if (id == R.id.open_business_sweep_button) {
            Bundle bundle = new Bundle();
            // The "type" extra selects which flow CaptureActivity runs after a scan.
            bundle.putInt("type", CaptureActivity.QR_CODE_SCAN_TYPE_BUSINESS_OPEN);
            IntentUtil.startActivity(this, CaptureActivity.class, bundle);
        } else if (id == R.id.open_business_open_button) {
            IntentUtil.startActivity(this,
                    OpenBusinessInputNameActivity.class);
        }
    }
}
