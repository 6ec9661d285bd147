/*
 * A focusable popup with a text box and a send button, made for one CampusNews item. A tap on send
 * shows a cancelable progress dialog and passes the item id, the value 1, the typed text and this
 * window as callback to HomeschooleRequestApi. It then closes the popup at once. onGetResult later
 * closes the progress dialog and toasts the result. The window object therefore keeps answering
 * after it has closed, and it uses the context stored at construction.
 */
package cn.teltaren.xxt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homeschoole.HomeschooleRequestApi;

import org.json.JSONObject;

/**
 * 评论弹出框: a comment box under a dynamic of the class circle; 发送 sends the comment (10047) and
 * closes the box, and the answer is told in a toast.
 */
public class CommentPopupWindow extends PopupWindow implements IApiCallBack {
	Context context;
	CampusNews campusNews;
	EditText commentEt;

	public CommentPopupWindow(Context context, CampusNews campusNews) {
		// The last argument true makes the popup focusable, so its EditText can take keyboard
		// input.
		super(LayoutInflater.from(context).inflate(homecircles.cn.qtone.xxt.R.layout.comment_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.campusNews = campusNews;
		commentEt = (EditText) getContentView().findViewById(homecircles.cn.qtone.xxt.R.id.comment_edit);
		getContentView().findViewById(homecircles.cn.qtone.xxt.R.id.tv_send).setOnClickListener(new SendListener(this));
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int code) {
		DialogUtil.closeProgressDialog();
		// The toast reports success only when code is 0, a JSON body came back and its state
		// equals XXT_CMD_STATE_SUCCESS. Any other case, including a null body, shows the failure
		// text.
		ToastUtil.showToast(context, code == 0 && json != null && json.optInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS ? "评论成功" : "评论失败");
	}

	static class SendListener implements View.OnClickListener {
		final CommentPopupWindow popupWindow;

		SendListener(CommentPopupWindow commentpopupwindow) {
			popupWindow = commentpopupwindow;
		}

		public void onClick(View view) {
			// The listener is attached only to tv_send, so this check holds whenever the listener
			// runs here.
			if (view.getId() == homecircles.cn.qtone.xxt.R.id.tv_send) {
				DialogUtil.showProgressDialog(popupWindow.context, "\u6b63\u5728\u8bc4\u8bba\uff0c\u8bf7\u7a0d\u5019...");
				DialogUtil.setDialogCancelable(true);
				// The text is sent as it stands, with no check for empty text.
				HomeschooleRequestApi.getInstance().homeschooleSendComment(popupWindow.context, popupWindow.campusNews.getId(), 1, popupWindow.commentEt.getText().toString(), popupWindow);
				popupWindow.dismiss();
			}
		}
	}
}
