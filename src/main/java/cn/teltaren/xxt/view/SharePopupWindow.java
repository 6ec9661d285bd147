package cn.teltaren.xxt.view;

import android.widget.PopupWindow;

/**
 * 分享弹出框 of the settings screen. The screen only keeps a field of this type and closes it;
 * nothing creates one.
 */
public class SharePopupWindow extends PopupWindow {
}
