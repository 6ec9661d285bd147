/*
 * Full-screen drawing pad that returns a signature to the screen that started it. onCreate reads
 * the display metrics, then builds a SignatureView sized to the screen width and the screen height
 * minus a 52 dp strip for the buttons. The clear button calls redo on the view and the back button
 * finishes without a result. The confirm button compresses the view's bitmap to PNG bytes and
 * returns them as "bitmap" with the view's pathSize as "size" and RESULT_OK, which the caller
 * decodes in onActivityResult.
 */
package cn.teltaren.xxt.parent.ui.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.parent.widget.SignatureView;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 作业签名发布全屏页面activity
 */
public class HomeWorkSignaturePaintActivity extends XXTBaseActivity implements View.OnClickListener {
	
	
	
	/** 显示画板的layout */
	private LinearLayout imageLayout;
	/** 手写板重写---删除---确定 */
	private LinearLayout clear, delete, ok;
	private String text;
	

	private Bundle bundle;
	/** 传递速记布局中数据的bean */

	private HomeworkBean bean;

	
	/**画板*/
	private SignatureView signatureview;
	
	private DisplayMetrics metric;

	private Activity context;
	private Context mContext;

	private String reason;

	/** 作业完成耗时的id */
	private int dtId = 0;

	private int screenWidth, screenHeight;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_signature_paint_activity);

		// Must be filled before initView, which sizes the drawing view from these metrics.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		getBundle();
		initView();

	}

	/**
	 * 获取传递参数数据
	 */
	private void getBundle() {
		bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("bean")) {
			bean = (HomeworkBean) bundle.getSerializable("bean");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		context = this;
		mContext = this;

		// 获得屏幕的宽、高
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;

		clear = (LinearLayout) findViewById(R.id.home_work_signature_drawing_clear);
		delete = (LinearLayout) findViewById(R.id.home_work_signature_drawing_delete);
		ok = (LinearLayout) findViewById(R.id.home_work_signature_drawing_ok);

		imageLayout = (LinearLayout) findViewById(R.id.home_work_signature_drawing_imagelayout);

		
		//将52的dp单位转成屏幕的像素数
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metric);
		
		// Height leaves room for a 52 dp button bar; at density 2.0 on a 1920-pixel-high screen
		// that is 104 px, giving 1816 px.
		signatureview = new SignatureView(this, screenWidth,  screenHeight - height);
		
		imageLayout.addView(signatureview);
		
		clear.setOnClickListener(this);
		delete.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	/**
	 * 手写板页面按钮监听事件
	 */
	@Override
	public void onClick(View v) {

		// 再次书写。
		if (v.getId() == R.id.home_work_signature_drawing_clear) {
			signatureview.redo();
			
		} else if (v.getId() == R.id.home_work_signature_drawing_delete) {// 返回
			// No result is set, so the caller sees RESULT_CANCELED and keeps its earlier
			// signature.
			finish();
		} else if (v.getId() == R.id.home_work_signature_drawing_ok) {// 将签字图片返回
			
			//获取签字的bitmap对象
			Bitmap bm = signatureview.getBitmap();
			//输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			//转成byte数组
			byte[] bis = baos.toByteArray();
			// Reuses the launching intent as the result, so any extras it was started with are
			// returned as well.
			Intent mIntent = getIntent();
			//绑定的签字byte数组,并表示存在
			mIntent.putExtra("bitmap", bis);
			//绑定签字的路径大小
			mIntent.putExtra("size", signatureview.pathSize());

			
			// The caller treats a "size" of zero as an empty signature and refuses to submit it.
			setResult(RESULT_OK, mIntent);

			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
		}
	}
}
