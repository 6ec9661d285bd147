/*
 * Holds the avatar and the three text views of one RecyclerView row, looked up once in the
 * constructor so an adapter can fill them directly.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

import settings.cn.qtone.xxt.R;

class MyViewHolder extends RecyclerView.ViewHolder {
	
	CircleImageView headImage;
	TextView parentName;
	TextView schoolName;
	TextView className;
	
	public MyViewHolder(View itemView) {
		super(itemView);
		
		headImage = (CircleImageView) itemView.findViewById(R.id.headImage);
		parentName = (TextView) itemView.findViewById(R.id.parentName);
		schoolName = (TextView) itemView.findViewById(R.id.schoolName);
		className = (TextView) itemView.findViewById(R.id.className);
	}
}
