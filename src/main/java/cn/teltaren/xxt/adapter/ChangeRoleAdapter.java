/*
 * Builds each row of the role list from a Role. The first line is the user name with a kind label
 * chosen from the user type. The second joins school, class and, for a parent, the child's name. A
 * check mark shows only on the row that matches the role BaseApplication currently holds. A
 * recycled view is reused when the list passes one in.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.List;

import settings.cn.qtone.xxt.R;

/**
 * Rows of the role choice: the role's name and kind, its school and class (a parent's with the
 * child), and a mark on the app's current role.
 */
public class ChangeRoleAdapter extends XXTWrapBaseAdapter<Role> {
	private final LayoutInflater inflater;

	public ChangeRoleAdapter(Context context, List<Role> roles) {
		inflater = LayoutInflater.from(context);
		appendToList(roles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.change_role_item, parent, false);
		}
		Role role = getItem(position);
		// Type 1 gives 老师 (teacher), 2 gives 家长 (parent), and any other value gives 游客 (visitor).
		String kind = role.getUserType() == 1 ? "老师" : role.getUserType() == 2 ? "家长" : "游客";
		((TextView) convertView.findViewById(R.id.role_name)).setText(role.getUsername() + "（" + kind + "）");
		// Missing names become empty strings, and trim removes the spaces they leave: a null
		// school with class "3班" gives " 3班", shown as "3班".
		String info = (role.getSchoolName() == null ? "" : role.getSchoolName()) + " "
				+ (role.getClassName() == null ? "" : role.getClassName());
		if (role.getUserType() == 2 && role.getStuName() != null) {
			info += " " + role.getStuName();
		}
		((TextView) convertView.findViewById(R.id.role_info)).setText(info.trim());
		Role current = BaseApplication.getRole();
		// A row is marked only when both user id and user type match, so one id held as teacher
		// and as parent marks just one row; with no current role, no row is marked.
		boolean chosen = current != null && current.getUserId() == role.getUserId()
				&& current.getUserType() == role.getUserType();
		((ImageView) convertView.findViewById(R.id.role_checked)).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
