/*
 * Shows a grid of items from the static sujectList and lets the user toggle them into the static
 * checkList, which other classes can still read after this screen finishes. The caller sets the
 * static type before launching. Type 0 picks subjects and keeps one selection; any other value
 * picks classes and allows several. Each map's "check" entry is "0" while the map is in checkList
 * and "1" otherwise. Confirming returns type with RESULT_OK and keeps checkList, while going back
 * clears it.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.teacher.adapter.MoreSubjectAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择科目或者班级
 *
 */
public class SelectSubjectOrClassActivity extends XXTBaseActivity {

	MoreSubjectAdapter adapter;
	/**
	 * Static, so the caller fills it before starting the activity. Its maps are changed in place.
	 */
	public static List<Map<String, String>> sujectList = null ;
	public static int type = 0 ;
	GridView more_subject_grid ;
	public static List<Map<String, String>> checkList = new ArrayList<Map<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_subject_layout);
		initView();
		initData();
	}
	
	private void initData(){
		adapter = new MoreSubjectAdapter(this,sujectList);
		// Each visit starts with nothing selected: checkList is emptied and every item's flag is
		// reset to "1".
		checkList.clear();
		if(sujectList!=null && sujectList.size()>0){
			for(Map<String, String> map :sujectList){
				map.put("check", "1");
			}
		}
		more_subject_grid.setAdapter(adapter);
		adapter.setType(type);
	}
	
	private void initView(){
		more_subject_grid = (GridView) findViewById(R.id.more_subject_grid);
		findViewById(R.id.create_text).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("type", type);
				SelectSubjectOrClassActivity.this.setResult(RESULT_OK, in);
				SelectSubjectOrClassActivity.this.finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkList.clear();
				SelectSubjectOrClassActivity.this.finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.tv_title);
		if(type==0){
			title.setText("选择科目");
		}else{
			title.setText("选择班级");
		}
		
		more_subject_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> map = sujectList.get(position);
				if(checkList.contains(map)){
					map.put("check", "1");
					checkList.remove(map);
				}else{
					map.put("check", "0");
					checkList.add(map);
				}
				// Subject mode keeps only the newest pick. Selecting B while A is selected makes
				// checkList [A, B]; then A is reset to "1" and removed, leaving [B].
				if(type==0){
					if(checkList.size()>=2){
						checkList.get(0).put("check", "1");
						checkList.remove(0);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The hardware back key discards the selection, just like the on-screen back button.
		checkList.clear();
		SelectSubjectOrClassActivity.this.finish();
	}
}
