/*
 * A screen with no layout of its own that opens the gallery picker at once and decodes a QR code
 * from the chosen image's file. A class-join code is sent to the server as a class lookup;
 * onGetResult handles the reply and always finishes. Any other non-empty result opens
 * TwoDimensionalCode, and an empty one shows "未发现二维码". Every other path through onActivityResult
 * finishes immediately.
 */
package cn.teltaren.xxt.ui.zxing;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.CodeClosedActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.zxing.decoding.DecodeFromResult;

import org.json.JSONObject;

/**
 *  从相册中扫一扫界面
 *
 *
 */
public class TwoDimensionalCodeSelect extends XXTBaseActivity implements IApiCallBack {
	
	/**
	 * MIME filter that lets the picker offer any image type.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code used to match the picker's answer in onActivityResult.
	 */
	private static final int FROM_ALBUM = 102;

	/**
	 * Defaults to 0, the login type, when the extra is missing.
	 */
	private int type;
	private static final String TAG = "decode";
	
	/**
	 * Held between sending the lookup and reading its reply in onGetResult.
	 */
	private String classCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getIntExtra("type", 0);

		// ACTION_PICK on the external images collection lets the user choose one stored picture.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
		
		startActivityForResult(intent, FROM_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FROM_ALBUM:
			try {
				// When the user cancels the picker, data is null and the screen simply closes.
				if (data == null || data.getData() == null) {
					finish();
					return;
				}
				Uri imageUri = data.getData();
				
				// Turns the content Uri into a file path through the DATA column. managedQuery
				// leaves closing the cursor to the activity.
				Cursor cursor = managedQuery(imageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        cursor.moveToFirst();
		        String filePath = cursor.getString(columnIndex);
				
		        // A null or empty return means no code was found in the image.
		        String resultStrEncode = DecodeFromResult.decode(type,filePath);
				if (resultStrEncode != null && resultStrEncode.length() != 0 && type == CaptureActivity.QR_CODE_SCAN_TYPE_CLASS_JOIN) {
					// 扫描加入班级: the code is the class
					// code; the lookup's answer opens the class or closes this screen.
					classCode = resultStrEncode;
					// Returns without finishing, so the screen stays alive until onGetResult runs.
					ContactsRequestApi.getInstance().getClassInfoByClassCode(this, 1, classCode, this);
					return;
				}
				if (resultStrEncode != null && resultStrEncode.length() != 0) {
					BaseApplication.getConfig().getPkName();
					Intent intent = new Intent(TwoDimensionalCodeSelect.this, TwoDimensionalCode.class);
					intent.putExtra("code", resultStrEncode);
					LogUtil.showLog(TAG, "正在启用新Activity显示");
					startActivity(intent);
				} else {
					UIUtil.showToast(TwoDimensionalCodeSelect.this,"未发现二维码");
				}
				// Reached for both found and not-found results, so the screen closes after
				// starting TwoDimensionalCode or showing the toast.
				finish();
				
			}
			
				catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
				finish();
			}
			break;

		// An unknown request code just closes the screen.
		default:
			
		
			try {
				finish();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新选择...", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	//Url展示二维码
	protected void gotoWebView(String url,String title){
		// Same launch as CaptureActivity.gotoWebView: url, type 0, title and a new task.
		Intent intent=new Intent(TwoDimensionalCodeSelect.this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 0);
		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onGetResult(String requestTag, String apiCode, JSONObject info,
			int what) {
		try {
			// Treated as a network failure. The finally block still finishes the screen.
			if (what == 1 || info == null) {
				ToastUtil.showToast(this, "网络连接出错，请重试...");
				return;
			}
			
			// Same rules as the camera screen's handler. State 13 opens CodeClosedActivity, state
			// 1 opens JoinClassInfoActivity, and any other state shows msg.
			if("100220".equals(apiCode)){
				int state=info.getInt("state");
				if (state==1||state==13||info.getString("msg")==null) {
					if (state==13) {
						Bundle bundle=new Bundle();
						bundle.putInt("type", 1);
						IntentUtil.startActivity(this, CodeClosedActivity.class,bundle);
						finish();
					}else {
						Bundle bundle =new Bundle();
						bundle.putInt("type", 1);
						bundle.putString("classCode", classCode);
						bundle.putLong("classId", info.has("classId") ? info.getLong("classId") : 0);
						bundle.putString("classThumb", info.has("classThumb") ? info.getString("classThumb"): "");
						bundle.putString("teacherName",info.has("teacherName") ? info.getString("teacherName"): "");
						bundle.putString("schoolName", info.has("schoolName") ? info.getString("schoolName"): "");
						bundle.putString("desc", info.has("desc") ? info.getString("desc"): ""); 
						IntentUtil.startActivity(this,JoinClassInfoActivity.class,bundle);
						finish();
					}
				}else {
					ToastUtil.showToast(this, info.getString("msg"));
				}
				
			}
					

		} catch (Exception e) {
			// Any failure, such as a missing "state" key, gets the network-error toast.
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
			// Runs on every path, including after the msg toast, so this screen always closes once
			// the lookup answers.
			finish();
		}
	}
}
