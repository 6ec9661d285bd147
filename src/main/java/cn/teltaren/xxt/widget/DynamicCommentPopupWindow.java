package cn.teltaren.xxt.widget;

import android.widget.PopupWindow;

/**
 * 动态评论弹出框 of the topic list. The list only keeps a field of this type; nothing creates one.
 */
public class DynamicCommentPopupWindow extends PopupWindow {
}
