package cn.teltaren.xxt.widget;

import android.view.View;

import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.http.homeschoole.HomeschooleRequestApi;

import homecircles.cn.qtone.xxt.R;

class CommentPopupWindow$2 implements View.OnClickListener {
    final CommentPopupWindow popupWindow;

    CommentPopupWindow$2(CommentPopupWindow commentpopupwindow) {
        popupWindow = commentpopupwindow;
    }

    public void onClick(View view) {
        if (view.getId() == homecircles.cn.qtone.xxt.R.id.tv_send) {
            DialogUtil.showProgressDialog(popupWindow.context, "\u6b63\u5728\u8bc4\u8bba\uff0c\u8bf7\u7a0d\u5019...");
            DialogUtil.setDialogCancelable(true);
            HomeschooleRequestApi.getInstance().homeschooleSendComment(popupWindow.context, popupWindow.campusNews.getId(), 1, popupWindow.commentEt.getText().toString(), popupWindow);
            popupWindow.dismiss();
        }
    }
}
