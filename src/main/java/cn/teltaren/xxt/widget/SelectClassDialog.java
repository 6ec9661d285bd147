/*
 * Shows a list of the teacher's classes in a styled dialog with two text buttons, and reports the
 * user's choices to two callbacks. The constructor takes the position callback and looks up the
 * views, and setListView must then be called to fill the list. Tapping a row clicks its radio
 * button, reports the row position, and rebuilds the adapter with that position marked. The two
 * buttons are forwarded to an operation listener, which has to be set with setOperationListener
 * before either button is tapped.
 */
package cn.teltaren.xxt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import attendance.cn.qtone.xxt.R;

import cn.teltaren.xxt.adapter.ClasstAdapter;
import cn.teltaren.xxt.bean.TeacherClassItem;

import java.util.List;

public class SelectClassDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Given to the adapter and called on each row tap; when it is null, setListView builds no new
	 * adapter.
	 */
	private UpdateClassPositionListener mUpdateClassPositionListener;
	private int curClassPos = 0;
	private Context mContext;
	private ListView listview;
	OnSelectClassOperationListener operationListener;
	private TextView txt_left,txt_right;
	ClasstAdapter classtAdapter = null;
	List<TeacherClassItem>list;

	public SelectClassDialog(Context context,UpdateClassPositionListener listener) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_select_class);
		mContext = context;
		mUpdateClassPositionListener = listener;
		
		txt_left=(TextView)findViewById(R.id.dialogLeftBtn);
		txt_right=(TextView)findViewById(R.id.dialogRightBtn);
		listview = (ListView) findViewById(R.id.class_listview);
		txt_left.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		
	}
	
	/**
	 * A null list keeps the stored list. The adapter is rebuilt only when the position callback
	 * exists; otherwise the previous adapter, null at first, is set again.
	 */
	public void setListView(List<TeacherClassItem>list,int pos){
		if(list!=null){
			this.list=list;
		}
		if(mUpdateClassPositionListener!=null){
			 classtAdapter = new ClasstAdapter(mContext,mUpdateClassPositionListener,list,pos);
		}
		listview.setAdapter(classtAdapter);
		listview.setOnItemClickListener(this);
	}
	
	public void setOperationListener(
			OnSelectClassOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	public void setButtonsText(CharSequence leftButtonName,
			CharSequence rightButtonName) {
		TextView leftBtn = (TextView)findViewById(R.id.dialogLeftBtn);
		leftBtn.setText(leftButtonName);
		TextView rightBtn = (TextView) findViewById(R.id.dialogRightBtn);
		rightBtn.setText(rightButtonName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		RadioButton radioButton = (RadioButton)view.findViewById(R.id.rb_light);
		radioButton.performClick();
		if(mUpdateClassPositionListener!=null){
			mUpdateClassPositionListener.updateClassPos(position);
		}
		// Rebuilds the adapter so that the tapped row, for example position 2, becomes the
		// selected one on the next draw.
		setListView(list,position);
	}

	public interface OnSelectClassOperationListener {
		void onSelectClassLeftClick();
		void onSelectClassRightClick();
	}

	public interface UpdateClassPositionListener {
		public void updateClassPos(int pos);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialogLeftBtn) {
			operationListener.onSelectClassLeftClick();
			
		} else if (view.getId() == R.id.dialogRightBtn) {
			operationListener.onSelectClassRightClick();	
		}
	}
}
