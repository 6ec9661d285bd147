/*
 * Binds each Role of the list to a row inflated from open_business_role_item, showing the avatar
 * thumbnail, the user name, the school, and the class followed by the student's name.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.Role;

import java.util.List;

import settings.cn.qtone.xxt.R;

/**
 * The parent roles already bound to a phone: the parent's picture and name, the school, and the
 * class with the child.
 */
class RecycleAdapter extends RecyclerView.Adapter<MyViewHolder> {
	private final LayoutInflater inflater;
	private final List<Role> roles;

	RecycleAdapter(Context context, List<Role> roles) {
		inflater = LayoutInflater.from(context);
		this.roles = roles;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(inflater.inflate(R.layout.open_business_role_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		Role role = roles.get(position);
		// The picture is fetched from the thumbnail address through RequestManager's image loader.
		holder.headImage.setImageUrl(role.getAvatarThumb(), RequestManager.getImageLoader());
		holder.parentName.setText(role.getUsername());
		holder.schoolName.setText(role.getSchoolName());
		// With no student name the class name stands alone; otherwise a single space separates the
		// two.
		holder.className.setText(role.getClassName() + (role.getStuName() == null ? "" : " " + role.getStuName()));
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return roles == null ? 0 : roles.size();
	}
}
