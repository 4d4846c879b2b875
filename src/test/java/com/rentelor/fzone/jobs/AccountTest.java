/*
 * Drives the app's account screens under Robolectric against the backend that fzone.server.Server
 * starts once for the class. Each test opens a screen, types into views by id, clicks, and moves
 * to the screen that starts, either through go or directly through AppHost. Results are checked in
 * three ways: by the toast or dialog text, by AppConfig.currentUser, and by asking the server
 * through LoginService. State is shared across tests: the running server, the "FZone" shared
 * preferences that saveEmployee writes, and static fields such as AppConfig.appVersion. Sign-up
 * and binding steps read the SMS code the server recorded for a mobile instead of supplying one.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.BokaLoginActivity;
import com.rentelor.fzone.activity.ChangePasswordActivity;
import com.rentelor.fzone.activity.LevelTipActivity;
import com.rentelor.fzone.activity.LoginActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MoreActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.RelationRegisterDetailActivity;
import com.rentelor.fzone.activity.SelfAuthActivity;
import com.rentelor.fzone.activity.StoreBindDetailActivity;
import com.rentelor.fzone.entity.F_StoreBindUser;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;

import io.rong.imlib.RongIMClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03-J12: log-in as chain employee, register, password, account binding, profile, settings, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Runs once before any test of the class, so every screen below finds the backend already
	 * listening.
	 */
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	/**
	 * Sets text straight through TextView.setText, so an EditText takes it without a keyboard; an
	 * id missing from the layout fails with a NullPointerException, and a non-text view fails with
	 * a ClassCastException.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks a view and opens the screen that starts. */
	static Activity go(Activity a, int id) {
		// performClick runs the listener on the test thread; the screen it starts is then
		// collected through AppHost.next with the same 5000 limit that other waits here use.
		a.findViewById(id).performClick();
		return AppHost.next(a, 5000);
	}

	@Test
	public void j03ChainEmployeeLogIn() {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// listeners exist before the first click.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity boka = go(login, R.id.rlS3LoginClick);
		// Clicking the company field opens the customer search; the customer and store chosen
		// there come back through the two result calls below.
		Activity cust = go(boka, R.id.edtCompId);
		type(cust, R.id.edtCustId, "演示");
		cust.findViewById(R.id.layout_btnFind).performClick();
		AppHost.row(cust, R.id.custList, 0);
		Activity store = AppHost.next(cust, 5000);
		AppHost.row(store, R.id.storeList, 0);
		// Results are handed back innermost first, store to customer and then customer to log-in,
		// in the order the screens were stacked.
		AppHost.result(store, cust);
		AppHost.result(cust, boka);
		// The field shows the chosen customer's name followed by the store's name in parentheses,
		// both taken from the picks returned above.
		assertEquals("演示连锁(演示连锁中心店)", ((TextView) boka.findViewById(R.id.edtCompId)).getText().toString());
		type(boka, R.id.edtCompPwd, "8888");
		type(boka, R.id.edtEmpId, "0002");
		type(boka, R.id.edtEmpPwd, "123");
		// Company password 8888, employee 0002 and employee password 123 are the same values
		// saveEmployee stores for auto-login.
		assertEquals(MainTabActivity.class, go(boka, R.id.btnLogin).getClass());
		assertEquals("赵敏", AppConfig.currentUser.realName);
		assertEquals("Stylist", AppConfig.currentUser.userType);
	}

	@Test
	public void j04RegisterByPhone() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity reg = go(login, R.id.txtRegister);
		type(reg, R.id.edtMobile, "13800000002"); // taken; the next, new mobile makes a new user
		// The first mobile is refused as already taken; the test reads that toast before trying
		// the new number.
		assertEquals("此手机号已被注册，无法使用", AppHost.toast(reg, R.id.btnNextStep));
		type(reg, R.id.edtMobile, "13700000004");
		Activity validate = go(reg, R.id.btnNextStep);
		// Waits until the server has recorded a code for this mobile, so the code typed two lines
		// later is the one actually sent.
		AppHost.waitFor(() -> fzone.server.Server.smsCode("13700000004") != null, 4000);
		type(validate, R.id.edtValidateCode, "000000");
		assertEquals("验证码错误", AppHost.toast(validate, R.id.btnNextStep));
		type(validate, R.id.edtValidateCode, fzone.server.Server.smsCode("13700000004"));
		Activity confirm = go(validate, R.id.btnNextStep);
		type(confirm, R.id.edtPassword, "pass 01"); // a space inside the password
		type(confirm, R.id.edtPasswordConfirm, "pass 01");
		assertEquals("注册成功", AppHost.toast(confirm, R.id.btnRegister));
		assertEquals(MainTabActivity.class, AppHost.next(confirm, 5000).getClass());
		assertEquals("13700000004", AppConfig.currentUser.mobile);
		assertTrue(AppConfig.currentUser.newAvatarThumbnail.contains("?")); // PersonalActivity carries its query onto a new avatar
	}

	@Test
	public void j05ForgottenPassword() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity forgot = go(login, R.id.txtForgotPassword);
		type(forgot, R.id.edtMobile, "13700000005");
		// An unknown mobile is refused; 13800000002, the number j04 finds taken, gets its password
		// sent.
		assertEquals("此手机号尚未注册发界", AppHost.toast(forgot, R.id.btnOK));
		type(forgot, R.id.edtMobile, "13800000002");
		assertEquals("密码已发送至您手机，请注意查收", AppHost.toast(forgot, R.id.btnOK));
	}

	/** The latest shown alert dialog with that title. */
	static AlertDialog dialog(String title) {
		// Walks from the newest shown dialog back to the oldest, so if two dialogs share a title
		// the later one wins. String.valueOf turns a null title into "null", so an untitled dialog
		// is skipped without a NullPointerException.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		}
		// Fails the test here rather than returning null to the caller.
		throw new AssertionError("no dialog " + title);
	}

	/** Starts the app with a saved chain-employee auto-login (as BokaLoginActivity saves it). */
	static MainTabActivity employee(String empId) {
		// Customer 1001 is the one the log-in tests accept; employeeLogInRefusals shows that
		// customer 1002 is refused.
		saveEmployee("1001", empId);
		return (MainTabActivity) AppHost.startApp();
	}

	static void saveEmployee(String custId, String empId) {
		// commit() writes synchronously, so the keys are stored before the app starts and reads
		// them. Every caller gets the same company 01 and the passwords 8888 and 123; only the
		// customer id and the employee number differ.
		RuntimeEnvironment.getApplication().getSharedPreferences("FZone", 0).edit().putString("version_code", "1")
				.putBoolean("bokaAutoLogin", true).putString("selectedCustId", custId).putString("selectedCustDeploy", "salon.example:22009")
				.putString("selectedCustName", custId).putString("selectedStoreName", "01").putString("compId", "01").putString("compPwd", "8888").putString("empId", empId).putString("empPwd", "123").commit();
	}

	@Test
	public void j06BindEmployeeAccount() throws Exception {
		employee("0003");
		// Logging in as employee 0003 raises the account-binding question, and the positive button
		// opens the binding screen.
		dialog("账户绑定").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity bind = AppHost.next(null, 3000);
		bind.findViewById(R.id.imgGetValidate).performClick();
		AppHost.waitFor(() -> fzone.server.Server.smsCode("13900000003") != null, 4000);
		type(bind, R.id.edtPassword, "pass03");
		type(bind, R.id.edtPasswordConfirm, "pass03");
		type(bind, R.id.edtValidateCode, fzone.server.Server.smsCode("13900000003"));
		assertEquals("绑定成功", AppHost.toast(bind, R.id.btnReg));
		// Logging in by mobile 13900000003 with the new password gives the session's userId, so
		// the employee and the mobile account are now one user.
		assertEquals(AppConfig.currentUser.userId, LoginService.loginUser("13900000003", "pass03").userId);
	}

	static Intent intent(Class<?> screen) {
		// An explicit intent for a screen, built on the application context.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void j07SelfCertifyAsChainEmployee() {
		AppHost.mainTabs("certify", "123456");
		Activity self = AppHost.open(intent(SelfAuthActivity.class));
		Activity cust = go(self, R.id.imgAuth);
		AppHost.row(cust, R.id.custList, 0);
		Activity store = AppHost.next(cust, 5000);
		// Row 1 picks the second store, where j03 picks the first.
		AppHost.row(store, R.id.storeList, 1);
		Activity emp = AppHost.next(store, 5000);
		AppHost.row(emp, R.id.empList, 0);
		assertEquals("用户认证成功", AppHost.toast(emp, R.id.imgOK));
		AppHost.open(intent(SelfAuthActivity.class));
		// The second visit shows its toast after the screen opens, so the waitFor result itself is
		// asserted.
		assertTrue(AppHost.waitFor(() -> "您已认证成功".equals(ShadowToast.getTextOfLatestToast()), 4000));
	}

	@Test
	public void j07RelateEmployeeAccountWithoutLogIn() throws Exception {
		employee("0004"); // logged in once through the chain: the account has an empty user name
		// The NoLogin extra opens the relation flow as it is reached from outside a session.
		Activity detail = AppHost.open(intent(RelationRegisterDetailActivity.class).putExtra("NoLogin", true));
		Activity cust = go(detail, R.id.btnStart);
		// The customer list fills asynchronously; typing and confirming before it has rows could
		// act on an empty list.
		AppHost.waitFor(() -> ((ListView) cust.findViewById(R.id.custList)).getCount() > 0, 4000);
		type(cust, R.id.edtCustId, "1001");
		Activity store = go(cust, R.id.btnOK);
		AppHost.waitFor(() -> ((ListView) store.findViewById(R.id.storeList)).getCount() > 0, 4000);
		type(store, R.id.edtCompId, "01");
		Activity emp = go(store, R.id.btnOK);
		emp.findViewById(R.id.llClick).performClick();
		// Clicking the row opens a dialog whose view is an EditText, into which the employee
		// number 0004 is typed.
		AlertDialog ask = dialog("请输入员工号");
		((EditText) shadowOf(ask).getView()).setText("0004");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity relate = AppHost.next(emp, 5000);
		relate.findViewById(R.id.btnSend).performClick();
		// the code is sent, and its toast shown, before the next toast is awaited
		AppHost.waitFor(() -> fzone.server.Server.smsCode("13900000004") != null && "验证码已发送至您手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 4000);
		type(relate, R.id.edtUserName, "wugang");
		type(relate, R.id.edtPassword, "pass04");
		type(relate, R.id.edtConfirmPwd, "pass04");
		type(relate, R.id.edtValidateCode, fzone.server.Server.smsCode("13900000004"));
		assertEquals("关联成功", AppHost.toast(relate, R.id.btnReg));
		// The new user name logs in and carries the real name stored for employee 0004.
		assertEquals("吴刚", LoginService.loginUser("wugang", "pass04").realName);
	}

	/** The "Me" page of the main tabs. */
	static Activity me(MainTabActivity main) {
		main.findViewById(R.id.txtTabMore).performClick();
		// The page is started inside the tab host's LocalActivityManager, so the wait polls its
		// current activity. That activity is returned even if the wait ran out.
		AppHost.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof MoreActivity, 3000);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures with their pixels
	public void j08EditProfileAndAvatar() throws Exception {
		Activity more = me(AppHost.mainTabs("profile", "123456"));
		Activity personal = go(more, R.id.rlPersonal);
		type(personal, R.id.edtRealName, "刘小洋");
		type(personal, R.id.edtMotto, "发型即态度");
		AppHost.galleryPhoto();
		personal.findViewById(R.id.rlAvatar).performClick();
		// Item 0 is the first choice of the avatar-source dialog; it leads to the picker collected
		// next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity picker = AppHost.next(personal, 3000);
		GridView grid = (GridView) picker.findViewById(R.id.grid_view);
		// Waits until the grid has at least two cells, so getChildAt(1) below is not null.
		AppHost.waitFor(() -> grid.getChildCount() > 1, 3000);
		grid.getChildAt(1).findViewById(R.id.image_view).performClick();
		// The picked image goes back to the profile screen, which then starts the crop screen
		// collected next.
		AppHost.result(picker, personal);
		Activity crop = AppHost.next(personal, 3000);
		crop.findViewById(R.id.btnSave).performClick();
		AppHost.result(crop, personal);
		personal.findViewById(R.id.btnSave).performClick();
		// Saving is asynchronous; the motto reaching currentUser marks the save as done.
		assertTrue(AppHost.waitFor(() -> "发型即态度".equals(AppConfig.currentUser.motto), 5000));
		// The stored avatar path is newAvatarImage with the image-host prefix removed; its bytes
		// are kept for the pixel check at the end.
		byte[] uploaded = com.e.a.c.j.get(AppConfig.currentUser.newAvatarImage.replace("http://img2.images.example/", ""));
		personal.findViewById(R.id.btnBack).performClick();
		AppHost.result(personal, more);
		assertEquals("刘小洋", ((TextView) more.findViewById(R.id.txtRealName)).getText().toString());
		// the personal screen again: the avatar is the picture uploaded, from the image host
		ImageView avatar = (ImageView) go(more, R.id.rlPersonal).findViewById(R.id.imgAvatar);
		// sameAs compares pixels, which needs NATIVE graphics; the drawable is polled because the
		// image loads in the background.
		assertTrue(AppHost.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length)), 4000));
	}

	@Test
	public void j09ChangePasswordAndMobile() throws Exception {
		Activity personal = go(me(AppHost.mainTabs("account", "123456")), R.id.rlPersonal);
		Activity account = go(personal, R.id.rlChangePwd);
		Activity pwd = go(account, R.id.rlChangePwd);
		type(pwd, R.id.edtCurrentPwd, "123456");
		type(pwd, R.id.edtNewPwd, "654321");
		type(pwd, R.id.edtConfirmPwd, "654321");
		assertEquals("修改密码成功", AppHost.toast(pwd, R.id.btnOK));
		// Brings the account screen back to the foreground after the password screen, so the next
		// click starts a fresh screen.
		AppHost.resume(account);
		// a second change in the same session takes the new password as the current one
		pwd = go(account, R.id.rlChangePwd);
		type(pwd, R.id.edtCurrentPwd, "654321");
		// A new password equal to the current one is accepted too.
		type(pwd, R.id.edtNewPwd, "654321");
		type(pwd, R.id.edtConfirmPwd, "654321");
		assertEquals("修改密码成功", AppHost.toast(pwd, R.id.btnOK));
		AppHost.resume(account);
		Activity validate = go(account, R.id.rlChangeMobile);
		validate.findViewById(R.id.imgGetValidate).performClick();
		// 13700000107 is the user's current mobile; a code for it must exist before the first step
		// can be confirmed.
		AppHost.waitFor(() -> fzone.server.Server.smsCode("13700000107") != null, 4000);
		type(validate, R.id.edtValidateCode, fzone.server.Server.smsCode("13700000107"));
		Activity confirm = go(validate, R.id.btnNextStep);
		type(confirm, R.id.edtMobile, "13700000207");
		// The toast text is not checked; the click sends a code to the new mobile, and that code
		// is read on the next line.
		AppHost.toast(confirm, R.id.imgSendCode);
		type(confirm, R.id.edtValidateCode, fzone.server.Server.smsCode("13700000207"));
		confirm.findViewById(R.id.btnSubmit).performClick();
		// The submit finishes the screen asynchronously; the results are handed back only once it
		// is finishing.
		AppHost.waitFor(confirm::isFinishing, 4000);
		AppHost.result(confirm, validate);
		AppHost.result(validate, account);
		AppHost.result(account, personal);
		// The profile shows the new mobile with its first three and last four digits kept and the
		// middle four hidden.
		assertEquals("137****0207", ((TextView) personal.findViewById(R.id.edtMobile)).getText().toString());
		// The server login still uses password 654321 from the changes above and returns the new
		// mobile.
		assertEquals("13700000207", LoginService.loginUser("account", "654321").mobile);
	}

	@Test
	public void employeeChangesPasswordOnTheSalonSystem() throws Exception {
		employee("0005");
		Activity pwd = AppHost.open(intent(ChangePasswordActivity.class));
		type(pwd, R.id.edtCurrentPwd, "999");
		type(pwd, R.id.edtNewPwd, "555");
		type(pwd, R.id.edtConfirmPwd, "555");
		// The wrong current password 999 is refused; employee 0005 was saved with password 123.
		assertEquals("原密码错误，请重新输入", AppHost.toast(pwd, R.id.btnOK));
		type(pwd, R.id.edtCurrentPwd, "123");
		assertEquals("修改密码成功", AppHost.toast(pwd, R.id.btnOK));
		// The salon system now accepts 555 for employee 0005 at the same deploy address
		// saveEmployee stores.
		assertEquals("OK", LoginService.employeeLogin("01", "8888", "0005", "555", "salon.example:22009"));
	}

	/** Gets a code on the validation screen and confirms with it; the app's message. */
	static String validate(Activity screen, String mobile) {
		// The code from before the click is kept so that an older code for this mobile is not
		// taken as the new one; j10 uses the same mobile to bind and then to unbind.
		String before = fzone.server.Server.smsCode(mobile);
		screen.findViewById(R.id.imgGetValidate).performClick();
		AppHost.waitFor(() -> fzone.server.Server.smsCode(mobile) != null && !fzone.server.Server.smsCode(mobile).equals(before), 4000);
		type(screen, R.id.edtValidateCode, fzone.server.Server.smsCode(mobile));
		// On both the bind screen and the unbind screen that this helper serves, the confirm
		// button has the id btnUnbind.
		return AppHost.toast(screen, R.id.btnUnbind);
	}

	@Test
	public void j10BindAndUnbindSalon() throws Exception {
		// The GPS provider is reported as enabled before the store search screens open.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainTabActivity main = AppHost.mainTabs("salon", "123456");
		Activity more = me(main);
		Activity personal = go(more, R.id.rlPersonal);
		personal.findViewById(R.id.imgDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity salonBind = AppHost.next(personal, 3000);
		// Confirming opens the salon-bind screen, and that screen opens the store list in turn, so
		// two screens are collected.
		Activity stores = AppHost.next(salonBind, 3000);
		type(stores, R.id.edtKeyword, "演示");
		stores.findViewById(R.id.imgSearch).performClick();
		// Row 1 of the search results is the store whose employees are listed next.
		AppHost.row(stores, R.id.locationListView, 1);
		Activity detail = AppHost.next(stores, 3000);
		ListView emps = (ListView) detail.findViewById(R.id.empListView);
		AppHost.waitFor(() -> emps.getAdapter() != null, 4000);
		// The loop finds the employee row with mobile 13700000108 and clicks its check. getView
		// with a null convertView builds a fresh row from the adapter, so the click goes to the
		// adapter's own listener, not to a row shown in the list.
		for (int i = 0; i < emps.getAdapter().getCount(); i++)
			if ("13700000108".equals(((F_StoreBindUser) emps.getAdapter().getItem(i)).getMobile()))
				emps.getAdapter().getView(i, null, emps).findViewById(R.id.imgCheck).performClick();
		Activity bind = go(detail, R.id.btnBind);
		assertEquals("绑定成功，请到我 -> 个人信息查看", validate(bind, "13700000108"));
		AppHost.result(bind, detail);
		AppHost.result(detail, stores);
		AppHost.result(stores, salonBind);
		// After binding, employee 0006 of customer 1001 and company 01 maps to user 8.
		assertEquals(8, LoginService.getEmployeeUser("1001", "01", "0006").userId);
		AppHost.resume(more);
		personal = go(more, R.id.rlPersonal);
		personal.findViewById(R.id.imgDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// As with binding, two screens start in a row, and the second is the unbind screen.
		Activity unbind = AppHost.next(AppHost.next(personal, 3000), 3000);
		assertEquals("解除绑定成功", validate(unbind, "13700000108"));
		assertNull(LoginService.getEmployeeUser("1001", "01", "0006"));
		// Unbinding also clears the session user's customer id to an empty string.
		assertEquals("", AppConfig.currentUser.custId);
	}

	@Test
	public void j10AStoreScreenStartsWithNoEmployeeChosen() {
		AppHost.mainTabs("salon", "123456");
		Intent store = new Intent(RuntimeEnvironment.getApplication(), StoreBindDetailActivity.class).putExtra("id", "1").putExtra("custId", "1001").putExtra("compId", "01");
		Activity detail = AppHost.open(store);
		ListView emps = (ListView) detail.findViewById(R.id.empListView);
		assertTrue(AppHost.waitFor(() -> emps.getAdapter() != null, 4000));
		emps.getAdapter().getView(0, null, emps).findViewById(R.id.imgCheck).performClick(); // chosen, then left without binding
		detail.finish();
		// A fresh instance from the same intent starts with no employee chosen, so binding asks
		// for a choice.
		AppHost.open(store).findViewById(R.id.btnBind).performClick();
		assertEquals("请选择员工", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j11SettingsFeedbackAboutAndUpdate() {
		Activity about = go(me(AppHost.mainTabs("profile", "123456")), R.id.rlSetup);
		Activity setup = go(about, R.id.rlMsgSetup);
		CompoundButton comment = (CompoundButton) setup.findViewById(R.id.sbComment);
		// The switch turns on only after the settings load, so toggling earlier would act on the
		// default state.
		AppHost.waitFor(comment::isChecked, 4000);
		comment.performClick();
		assertEquals("用户设置成功", AppHost.toast(setup, R.id.btnSave));
		AppHost.resume(about);
		Activity again = go(about, R.id.rlMsgSetup);
		// The reopened screen shows the saved values: messages still on and comments off.
		assertTrue(AppHost.waitFor(((CompoundButton) again.findViewById(R.id.sbMessage))::isChecked, 4000));
		assertFalse(((CompoundButton) again.findViewById(R.id.sbComment)).isChecked());
		AppHost.resume(about);
		Activity suggest = go(about, R.id.rlSuggest);
		type(suggest, R.id.edtSuggestDesc, "希望增加夜间模式");
		assertEquals("提交建议成功", AppHost.toast(suggest, R.id.btnSubmit));
		// The submitted suggestion then appears among the screen's visible texts.
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(suggest).contains("希望增加夜间模式"), 4000));
		AppHost.resume(about);
		Activity recommend = go(about, R.id.rlRecommend);
		// The cast throws if the recommendation image is not a BitmapDrawable.
		assertNotNull(((BitmapDrawable) ((ImageView) recommend.findViewById(R.id.imgAndroid)).getDrawable()).getBitmap());
		AppHost.resume(about);
		assertEquals(LevelTipActivity.class, go(about, R.id.rlLevelTip).getClass());
		// With the app's version at 1.0, the update check reports that it is current.
		assertEquals("目前已经是最新版本", AppHost.toast(about, R.id.rlCheckUpdate));
		// an older app is offered the server's version; its download fails, and the progress dialog goes
		AppConfig.appVersion = "0.9";
		about.findViewById(R.id.rlCheckUpdate).performClick();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "版本升级".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 4000);
		// The version is restored as soon as the offer appears, so only this check sees 0.9.
		AppConfig.appVersion = "1.0";
		dialog("版本升级").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> "下载更新程序失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// After the failed download, the latest dialog, which is the download progress, is no
		// longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void j12KickedOfflineGoesBackToLogIn() {
		MainTabActivity main = AppHost.mainTabs("designer", "123456");
		// Waits for the IM connection, so the status report below reaches a connected client.
		AppHost.waitFor(() -> RongCloudManager.connected, 4000);
		// Reports the kicked-offline status as if another client had taken the account.
		RongIMClient.getInstance().reportConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
		AlertDialog kicked = dialog("提示");
		assertEquals("您的账号已在其他设备登录，您被迫下线(若非本人操作请修改密码)", shadowOf(kicked).getMessage().toString());
		kicked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity login = AppHost.next(main, 3000);
		assertEquals(LoginActivity.class, login.getClass());
		// The log-in screen is started with changeAccount set, and the main tabs finish behind it.
		assertTrue(login.getIntent().getBooleanExtra("changeAccount", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void employeeLogInRefusals() {
		// Customer 1002 is refused before any password is checked.
		saveEmployee("1002", "0001");
		Activity boka = go(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.rlS3LoginClick);
		assertEquals("您暂时无法登陆发界，请联系示例总部", AppHost.toast(boka, R.id.btnLogin));
		saveEmployee("1001", "0001");
		boka = go(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.rlS3LoginClick);
		// The other fields come from the saved preferences, so each step changes just one value:
		// first the company password, then the employee password.
		type(boka, R.id.edtCompPwd, "0000");
		assertEquals("门店密码错误", AppHost.toast(boka, R.id.btnLogin));
		type(boka, R.id.edtCompPwd, "8888");
		type(boka, R.id.edtEmpPwd, "000");
		assertEquals("员工密码错误", AppHost.toast(boka, R.id.btnLogin));
	}
}
