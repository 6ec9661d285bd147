/*
 * Drives the settings detail screen with Robolectric against the StandIn server, acting as user
 * 1001 unless a test switches. Tests change the Store, open the screen, click rows and check the
 * Store, the BaseApplication state, the started intents, dialogs, toasts and files. The version
 * test also runs APKDownloadService by hand and reads the file it writes. The gesture-password
 * test uses the answer helper to run each password screen the settings start for a result and to
 * hand the result back. The crash-log test uses the looper clock to separate quick taps from a
 * pause.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.setting.detail.ClearDataActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * The settings detail against the stand-in: the message switch (10006), the version check (50004)
 * with the update dialog and the download, the function introduction, the rows that open their
 * screens, the gesture password screens and the hidden crash-log export.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDetailActivityTest {
	/**
	 * Store of the StandIn server, read and edited by the tests.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		StandIn.actAs(1001);
	}

	/**
	 * Each call builds a new fully set-up screen, so a second call shows what a fresh screen reads
	 * from the kept state.
	 */
	private static SettingDetailActivity open() {
		return Robolectric.buildActivity(SettingDetailActivity.class).setup().get();
	}

	@Test
	public void messageSwitchIsKeptByTheAppAndTheStandIn() throws Exception {
		SettingDetailActivity a = open();
		CheckBox cb = (CheckBox) a.findViewById(R.id.cb_msg);
		// The switch starts on.
		assertTrue(cb.isChecked());
		cb.performClick();
		// Waits until the Store has received messageState. After that the Store, the app and a
		// newly opened screen must all hold it as off.
		StandIn.await(() -> store.role(1001, -1).has("messageState"));
		assertFalse(store.role(1001, -1).get("messageState").getAsBoolean());
		assertFalse(BaseApplication.getInstance().getMessageState());
		assertFalse(((CheckBox) open().findViewById(R.id.cb_msg)).isChecked());
	}

	@Test
	public void newVersionIsOfferedAndDownloadedThroughTheService() throws Exception {
		// The Store now offers version 1.1 while the screen shows 1.0, so the check finds a newer
		// version.
		store.data().getAsJsonObject("appVersion").addProperty("version", "1.1");
		SettingDetailActivity a = open();
		assertEquals("1.0", ((TextView) a.findViewById(R.id.check_vesion)).getText().toString());
		a.findViewById(R.id.setting_check_vesion).performClick();
		// While the check runs, the latest dialog is a ProgressDialog, so the wait ends once
		// another dialog, the update dialog, is the latest.
		StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.public_updata_content)).getText().toString().contains("修复已知问题"));
		dialog.findViewById(R.id.public_updata_submit).performClick();
		// Submitting starts APKDownloadService with the apkName extra rather than opening a
		// screen.
		Intent download = shadowOf(a).getNextStartedService();
		assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("贵州和校园", download.getStringExtra("apkName"));
		// Robolectric only records started services, so the service is created and run here with
		// flags 0 and start id 1.
		Robolectric.buildService(APKDownloadService.class, download).create().startCommand(0, 1);
		// The download is taken as done once the application starts an activity. The file is then
		// read from download/<apkName>.apk under the external files directory.
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/贵州和校园.apk");
		assertEquals("PK stand-in package of version 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void currentVersionIsSaidToBeTheLatest() throws Exception {
		open().findViewById(R.id.setting_check_vesion).performClick();
		// With equal versions the check ends in a toast.
		StandIn.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the closed progress dialog: no update is offered.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		SettingDetailActivity a = open();
		a.findViewById(R.id.setting_function_introduction).performClick();
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intro.getComponent().getClassName());
		// The intro URL is the server base URL plus a teacher page path, and it is shown under the
		// given title.
		assertEquals(StandIn.server().baseUrl() + "/h5/intro/teacher.html", intro.getStringExtra("url"));
		assertEquals("功能介绍", intro.getStringExtra("title"));
		a.findViewById(R.id.setting_clear_data).performClick();
		assertEquals(ClearDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.setting_set_pic).performClick();
		assertEquals(SettingPictureQualityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.setting_welcome).performClick();
		Intent welcome = shadowOf(a).getNextStartedActivity();
		// The welcome and update-records screens are started by action name, and welcome gets type
		// "2".
		assertEquals("teltaren.xxt.gz.WelcomeToActivity", welcome.getAction());
		assertEquals("2", welcome.getStringExtra("type"));
		a.findViewById(R.id.setting_updateRecords).performClick();
		assertEquals("teltaren.xxt.gz.UpdateRecordsActivity", shadowOf(a).getNextStartedActivity().getAction());
		// Every action the settings start by name is declared.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(welcome, 0) != null);
	}

	/** Runs the password screen the settings opened and hands its result back. */
	private static void answer(SettingDetailActivity a, Class<? extends Activity> screen, String... typed) {
		// Takes the intent that the settings started for a result.
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(screen, opened).setup().get();
		// SettingPasswordActivity has two fields, the password and its repeat, and
		// EnterPasswordActivity has one. typed must hold one string per field.
		EditText[] fields = s instanceof SettingPasswordActivity
				? new EditText[] { ((SettingPasswordActivity) s).first, ((SettingPasswordActivity) s).second }
				: new EditText[] { ((EnterPasswordActivity) s).password };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(typed[i]);
		}
		((LinearLayout) fields[0].getParent()).getChildAt(fields.length + 1).performClick();
		// A result is handed back only when the screen finished. A refused password keeps it open,
		// so the settings get nothing.
		if (s.isFinishing()) {
			shadowOf(a).receiveResult(opened, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		}
	}

	@Test
	public void gesturePasswordIsSetAndOnlyTheRightOneTurnsItOff() {
		SettingDetailActivity a = open();
		CheckBox ps = (CheckBox) a.findViewById(R.id.change_password_switch);
		a.findViewById(R.id.setting_change_pwd).performClick();
		// Entering 2580 twice turns the switch and the app's password state on.
		answer(a, SettingPasswordActivity.class, "2580", "2580");
		assertTrue(ps.isChecked());
		assertTrue(BaseApplication.getInstance().getPasswordState());

		a.findViewById(R.id.change_password_image).performClick();
		// A wrong password gives a toast and leaves the switch on. Only 2580 turns it off.
		answer(a, EnterPasswordActivity.class, "1111");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(ps.isChecked());
		a.findViewById(R.id.change_password_image).performClick();
		answer(a, EnterPasswordActivity.class, "2580");
		assertFalse(ps.isChecked());
		assertFalse(BaseApplication.getInstance().getPasswordState());
	}

	@Test
	public void gesturePasswordRowIsForTeachersOnly() throws Exception {
		// User 2001 does not see the gesture password row.
		StandIn.actAs(2001);
		assertEquals(View.GONE, open().findViewById(R.id.setting_change_pwd).getVisibility());
	}

	@Test
	public void quickTapsOnTheHiddenViewExportTheCrashLogs() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Two logs, one of them in a subfolder, and one non-log file. Only the two logs are
		// expected in the export, listed by name.
		new File(files, "backup").mkdirs();
		for (String name : new String[] { "crash-1.log", "backup/crash-0.log", "notes.txt" }) {
			Files.write(new File(files, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
		}
		// Folder that the crash logs are exported into.
		File export = new File(FileManager.getFileCrashPath(RuntimeEnvironment.getApplication()));
		View hidden = open().findViewById(R.id.view_for_export_crash_log);
		for (int i = 0; i < 3; i++) {
			hidden.performClick();
			// idle runs the due tasks without moving the clock, so these taps count as quick ones.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A pause of more than 800 ms starts the count again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the pause the count starts again. Five taps export nothing, and the sixth exports.
		for (int i = 0; i < 5; i++) {
			hidden.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, export.list().length);
		hidden.performClick();
		String[] exported = export.list();
		// Sorted because File.list gives no fixed order.
		Arrays.sort(exported);
		assertEquals("[crash-0.log, crash-1.log]", Arrays.toString(exported));
	}
}
