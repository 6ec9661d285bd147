package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 共享资料: the shared documents (the 共享资料 tool, and a shared document's notification). Its job is not
 * part of this program, so the screen shows its title.
 */
public class ShareDocumentListActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("共享资料");
	}
}
