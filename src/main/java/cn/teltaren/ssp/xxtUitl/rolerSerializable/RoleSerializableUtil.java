package cn.teltaren.ssp.xxtUitl.rolerSerializable;

import android.content.Context;

import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Keeps the login answer (session and roles) in the app's private files, so that a returning user
 * starts logged in with the role chosen last (the one marked isDefault).
 */
public class RoleSerializableUtil {
	private static final String FILE_NAME = "loginbean.ser";

	private static File file(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	public static void serializePerson(Context context, LoginBean bean) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context)));
		try {
			out.writeObject(bean);
		} finally {
			out.close();
		}
	}

	/**
	 * The stored login answer, or null when none is stored.
	 */
	public static LoginBean deserializePerson(Context context)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		File f = file(context);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return (LoginBean) in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * The stored role marked as chosen, or null when there is none.
	 */
	public static Role getCurrentRole(Context context) throws Exception {
		LoginBean bean = deserializePerson(context);
		if (bean == null || bean.getItems() == null) {
			return null;
		}
		for (Role role : bean.getItems()) {
			if (role.getIsDefault() == 1) {
				return role;
			}
		}
		return null;
	}
}
