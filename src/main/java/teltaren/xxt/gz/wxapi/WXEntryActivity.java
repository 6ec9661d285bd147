/*
 * Handles the WeChat SDK callback after a share. onCreate hands the launching intent to the WeChat
 * API with this activity as handler, which then calls onResp. A successful response sends a
 * statistics request, whose answer comes back through onGetResult, and updates the daily share
 * counter kept in TaskUtils' static preferences and field. The activity finishes itself once the
 * response is handled.
 */
package teltaren.xxt.gz.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.task.TaskUtils;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import teltaren.xxt.gz.R;

public class WXEntryActivity extends Activity implements IApiCallBack, IWXAPIEventHandler {

	private IWXAPI api;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Needs the api created on the line above; the SDK dispatches the intent to onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
        switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "拒绝";
			break;
		default:
			result = "未知原因";
			break;
		}
        // Only ERR_OK maps to the success label, so only that code reaches the report and counter
        // logic.
        if(result.equals("成功")) {
        	reportShare();
        	// On the first success of a new day, keyed by student id, the count resets to 1;
        	// otherwise it is incremented in memory and stored, so 2 becomes 3.
        	if (TaskUtils.isShareNewDay(this,BaseApplication.getRole().getStudentId() + "")) {
    			TaskUtils.editor.putInt("share_count", 1).apply();
    			TaskUtils.share_count = 1;
    		} else {
    			TaskUtils.editor.putInt("share_count", ++TaskUtils.share_count).apply();

    			int num = TaskUtils.preferences.getInt("share_count", 0);
    			if (num > 2) {
    			}
    		}
        }
        // Runs for every errCode, not only on success.
        finish();
	}

	// Reports the successful WeChat share to the statistics service
	private void reportShare(){
		// The branches differ only in the boolean argument, chosen by whether the user id equals
		// 112.
		if(BaseApplication.getRole().getUserId()==112){
			StatisticsRequestApi.getInstance().getStatisticsApi(context, true, 103, "3", "1", "share_to_weixin", 1, "1", "", ShareData.shareId+"", this);
		} else {
			StatisticsRequestApi.getInstance().getStatisticsApi(context, false, 103, "3", "1", "share_to_weixin", 1, "1", "", ShareData.shareId+"", this);
		}
    }

	@Override
	public void onGetResult(String tag, String code, JSONObject json,
			int resultType) {
		// Code 50005 with state 1 returns before the progress dialog is closed; a missing key
		// throws JSONException, which is caught, and the dialog is then closed.
		if (resultType != 1) {
			try {
				if(json != null && json.getInt("cmd") != -1 && resultType == 0){
					if ("50005".equals(code)) {
						int state = json.getInt("state");
						if(state==1){
							LogUtil.showLog("[app]", "分享是否成功:1才成功,其他都失败,status="+state);
							return;
						}
					}
				}else{
					ToastUtil.showToast(context, "网络异常，请稍后重试");
				}
			} catch (JSONException e) {
				  e.printStackTrace();
			} 
			DialogUtil.closeProgressDialog();

		} else {
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
			DialogUtil.closeProgressDialog();
		}
	}

	
}
