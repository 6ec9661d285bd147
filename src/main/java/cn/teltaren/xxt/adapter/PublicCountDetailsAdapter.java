/*
 * Lists public accounts, each row showing a name, remarks, a thumbnail and a follow toggle, and
 * lets the user follow or unfollow an account from its row. Tapping the toggle opens a
 * confirmation dialog. On confirm, the row is stored in the field bean, and followPubllicAccount
 * or unfollowPubllicAccount sends the request with this adapter as the callback. onGetResult then
 * flips bean's following flag, saves it through ContactsDBHelper and redraws the list. A reply is
 * applied to whichever row bean holds when it arrives, which is the row confirmed last.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import contacts.cn.qtone.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONObject;

public class PublicCountDetailsAdapter extends BaseAdapter implements IApiCallBack{
	private LayoutInflater inflater;
	private ArrayList<PublicCountDetailsList> list = null;
	private ImageLoader mmimageLoader = ImageLoader.getInstance();
	Context mContext;
	/**
	 * Holds the row of the most recent confirmed follow or unfollow. onGetResult reads and updates
	 * it, so it must be set before a request is sent.
	 */
	PublicCountDetailsList bean;
	public PublicCountDetailsAdapter(Context context,
			ArrayList<PublicCountDetailsList> list) {
		this.mContext=context;
		this.list=list;
		inflater = LayoutInflater.from(mContext);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The local list is the single row at position and shadows the field list. The click
		// listeners below capture it.
		final PublicCountDetailsList list=(PublicCountDetailsList)this.list.get(position);; 
		ViewHolder holder;
		 // A row view is inflated only when no recycled view is given. Its ViewHolder is stored as
		 // the tag so later binds skip findViewById.
		 if (convertView == null) {
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.publiccountdetail_item, null);
			 holder = new ViewHolder();
			   
			 holder.name = (TextView) convertView.findViewById(R.id.name);
			 holder.nameNumber = (TextView) convertView.findViewById(R.id.nameNumber);
			 holder.contacts_icon=(CircleImageView) convertView.findViewById(R.id.public_account_details_contacts_icon);
			 holder.checkImageView=(ImageView) convertView.findViewById(R.id.public_account_check);
			 
	        
	        convertView.setTag(holder);
	          
	    }else{  
	    	holder = (ViewHolder)convertView.getTag(); 
	    }
		 // Following "0" shows the add icon and "1" shows the check icon. Any other value leaves
		 // the icon as the recycled view had it. Official accounts (official "1") hide the toggle
		 // whatever their following value.
		 if ("0".equals(list.getFollowing())) {         
			holder.checkImageView.setVisibility(View.VISIBLE);
			holder.checkImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_add_icon));
		} else if("1".equals(list.getFollowing())){
			holder.checkImageView.setVisibility(View.VISIBLE);
			holder.checkImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.check_true_icon));
		}
		 if ("1".equals(list.getOfficial())) {
			holder.checkImageView.setVisibility(View.GONE);
		}
		 // A new listener is set on every bind, so the dialog works on the row now shown and not
		 // on one that a recycled view held before.
		 holder.checkImageView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new  AlertDialog.Builder(mContext);
					String message="";
					if (list.getFollowing().equals("0")) {
						message="是否关注该公众号？";
					}else if(list.getFollowing().equals("1")){
						message="是否取消关注该公众号？";
					}
					 builder.setTitle( "操作提示" );
					 builder.setMessage(message);
					 builder.setPositiveButton( "确定" ,  new  DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 // Storing the row in bean before the request is what tells
							 // onGetResult which row to flip. Ids of 0 or below send nothing.
							 bean=list;
							 if (bean!=null&&bean.getId()>0) {
								if (list.getFollowing().equals("0")) {
									followPubllicAccount(bean.getId());
								}else if(list.getFollowing().equals("1")){
									unfollowPubllicAccount(bean.getId());
								}
							}
						}
					}); 
					 builder.setNegativeButton( "取消" ,  new  DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
					 builder.show();
				}
			});
		holder.nameNumber.setText(list.getRemarks());
		holder.name.setText(list.getName());
		mmimageLoader.displayImage(list.getThumb(), holder.contacts_icon);
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	/**
	 * Replaces the data without calling notifyDataSetChanged, so the caller must do that for the
	 * list to redraw.
	 */
	public void setList(ArrayList<PublicCountDetailsList> list) {
		this.list = list;
	}

	public static class ViewHolder {
		TextView name;
		TextView nameNumber;
		CircleImageView contacts_icon;
		ImageView checkImageView;
	}
	
	/**
	 * 关注公众号
	 * @param id 公众号id
	 */
	final void followPubllicAccount(int id){
		// The third argument picks the action: 1 follows, 0 unfollows. The reply comes back
		// through onGetResult.
		ContactsRequestApi.getInstance().attentionPublic(mContext,id,1 , this);
	}
	/**
	 * 取消关注公众号
	 * @param id 公众号id
	 */
	final void unfollowPubllicAccount(int id){
		ContactsRequestApi.getInstance().attentionPublic(mContext,id,0 , this);
	}

	@Override
	public void onGetResult(String status, String message, JSONObject result,
			int requestType) {
		// requestType is the http layer's code (1: the request failed). Only a reply whose state
		// is success flips bean's following flag between "0" and "1", writes it to the database
		// and redraws the list.
		if (requestType!=1 && result.optInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
			// The direction is read from bean's current flag. For example, bean id 12 with
			// following "1" was an unfollow, so its flag becomes "0" and row "12" in the database
			// is updated to "0". A SQLException is only printed, and the in-memory flag and the
			// redraw still happen.
			if(bean.getFollowing().equals("1")){
				Toast.makeText(mContext, "取消关注成功！", Toast.LENGTH_LONG).show();
				bean.setFollowing("0");
				try {
					ContactsDBHelper.getInstance(mContext).updatePublicCountDetailsList(String.valueOf(bean.getId()), "0");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}else if(bean.getFollowing().equals("0")){
				Toast.makeText(mContext, "关注成功！", Toast.LENGTH_LONG).show();
				bean.setFollowing("1");
				try {
					ContactsDBHelper.getInstance(mContext).updatePublicCountDetailsList(String.valueOf(bean.getId()), "1");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}
		}
	}
}
