/*
 * Drives the settings screen with Robolectric while acting as user 2001. A session is written both
 * to the StandIn account and to BaseApplication, so logout has a server session to end. The test
 * checks the shown name, that the person row opens SettingParentInfoActivity, that cancelling the
 * exit dialog keeps the screen open, and that confirming it clears the app's session and role,
 * sets exit state 1, removes the session from the Store, finishes the screen and opens login.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.LoginActivity;
import settings.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The other province's settings: the person row and the exit dialog, which logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void personInfoOpensAndConfirmingTheExitDialogEndsTheSessionAndOpensLogin() throws Exception {
		StandIn.actAs(2001);
		// The same session value goes into the Store and the app, so the removal checked at the
		// end can be traced to this logout.
		StandIn.server().store().account("13800000002").addProperty("session", "s2001");
		BaseApplication.getInstance().setSession("s2001");
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("李爸爸", ((TextView) a.findViewById(R.id.sitting_username)).getText().toString());
		a.findViewById(R.id.ll_person_info).performClick();
		assertEquals(SettingParentInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.ll_exit_login).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出福建和校园吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the button before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.ll_exit_login).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(BaseApplication.getSession());
		assertNull(BaseApplication.getRole());
		assertEquals(1, BaseApplication.getInstance().getExitState());
		// Awaited because finishing only comes after the logout request returns.
		StandIn.await(() -> a.isFinishing());
		assertFalse(StandIn.server().store().account("13800000002").has("session"));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
