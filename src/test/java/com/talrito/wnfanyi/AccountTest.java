/*
 * Drives the app's account screens under Robolectric against the shared local server from
 * AppTestSupport. Each test opens the main or account page through real clicks, waits on the main
 * looper for server replies, and checks screens, dialogs, toasts, the clipboard and what the
 * server recorded. Login tests call openPhoneLogin first: it stores the started intent in
 * loginRequest, and the login result must be handed back to the account page with that same
 * intent. await moves the looper clock forward so countdowns and delayed tasks run, while waitFor
 * only runs what is already due. After each test the update notice, the trial switch and the
 * cached switch values are reset.
 */
package com.talrito.wnfanyi;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.auth.request.a_2;
import com.talrito.wnfanyi.activity.AgreementActivity;
import com.talrito.wnfanyi.activity.FeedBackActivity;
import com.talrito.wnfanyi.activity.HistoryActivity;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.activity.MineActivity;
import com.talrito.wnfanyi.activity.PhoneLoginActivity;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.dialog.HttpErrDialog;
import com.talrito.wnfanyi.dialog.LoginSuccessDialog;
import com.talrito.wnfanyi.dialog.LogoutDialog;
import com.talrito.wnfanyi.dialog.PhoneStatePermissionDialog;
import com.talrito.wnfanyi.dialog.ResetDialog;
import com.talrito.wnfanyi.dialog.ServiceNumberDialog;
import com.talrito.wnfanyi.dialog.TryVipDialog;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.wxapi.WXEntryActivity;
import com.talrito.wnfanyi.wxapi.WeChat;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" page and the account: header and rows, phone and WeChat login, logout and account
 * deletion, share, service, trial, history, agreements, feedback, the update notice and the
 * phone-state permission.
 */
public class AccountTest extends AppTestSupport {
    /**
     * Phone number used for SMS login; the server keeps the code it issues for each number, and
     * smsCode(TEL) reads that code back.
     */
    private static final String TEL = "13800138000";
    /**
     * Kept by startMain so a test can later drive the main screen's lifecycle, as the phone-state
     * test does.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Set by openPhoneLogin; receiveResult needs this exact intent to route the login screen's
     * result to the account page's pending request.
     */
    private Intent loginRequest;
    /**
     * Wall-clock time of the last header tap in this test; openPhoneLogin sleeps until 2.1 s have
     * passed since it, so a second login in the same test is not ignored.
     */
    private long lastHeaderTap;

    /**
     * Undoes server changes a test may make, so the next test starts with no update notice, the
     * trial switch on and no switch values cached in User.map.
     */
    @After
    public void resetServer() {
        server.setUpdate(null);
        server.setSwitch(Keys.会员试用.name(), "true");
        User.map.clear();
    }

    // ------------------------------------------------------------------ what a user does

    @Test
    public void mineShowsHeaderAndRowsAndPullToRefreshReloads() throws Exception {
        MineActivity mine = openMine();
        // The guest UID handed out at start-up, read before the account is marked as paid.
        String uid = SPUtil.getString("UID", "");
        // The avatar loads asynchronously, so the header checks wait for its drawable first.
        await(() -> ((ImageView) mine.findViewById(R.id.user_icon)).getDrawable() != null);
        assertEquals("点击绑定手机", text(mine, R.id.phone_number));
        assertEquals(View.GONE, mine.findViewById(R.id.vip_time).getVisibility());
        assertEquals(R.mipmap.vip_state1_pictrue, background(mine, R.id.vip_state_img));
        // A guest sees exactly these rows in this order; the logout and account-deletion rows only
        // appear after a login.
        assertEquals(Arrays.asList("推荐给好友", "问题反馈", "隐私政策", "服务协议", "在线客服", "会员试用", "历史记录"), rows(mine));

        // markPaid returns true because the server knows this UID; the deletion test expects false
        // for a deleted one.
        assertTrue(server.markPaid(uid));
        // Paid status only shows after the page reloads, which this pull gesture triggers.
        pullToRefresh(mine);
        await(() -> mine.findViewById(R.id.vip_time).isShown());
        // The expiry is shown as digits in groups of four, two and two joined by dashes.
        assertTrue(text(mine, R.id.vip_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(R.mipmap.vip_state2_pictrue, background(mine, R.id.vip_state_img));
        assertFalse(mine.findViewById(R.id.ad_layout).isShown());
    }

    @Test
    public void guestLogsInWithSmsCode() {
        MineActivity mine = openMine();
        String guest = SPUtil.getString("UID", "");
        PhoneLoginActivity login = openPhoneLogin(mine);
        type(login, R.id.phone_number, TEL);
        login.findViewById(R.id.send).performClick();
        // The send button becomes a countdown label once the request has gone out, so the server's
        // code is read only after this.
        await(() -> text(login, R.id.send).startsWith("发送验证码("));
        String code = server.smsCode(TEL);
        assertNotNull(code);
        type(login, R.id.code_number, code);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        // Phone login ends with result code 201; WeChat login uses 202.
        assertEquals(201, shadowOf(login).getResultCode());
        // A successful login replaces the stored guest UID.
        assertNotEquals(guest, SPUtil.getString("UID", ""));

        // Hands the login screen's result back to the account page, as if that screen had just
        // closed.
        shadowOf(mine).receiveResult(loginRequest, 201, null);
        // Waits until both the success dialog and the bound phone number are shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginSuccessDialog && TEL.equals(text(mine, R.id.phone_number)));
        assertTrue(rows(mine).containsAll(Arrays.asList("安全退出", "注销账号")));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(texts(success.getWindow().getDecorView()).contains("登录成功"));
        success.findViewById(R.id.submit).performClick();
        assertFalse(success.isShowing());
    }

    @Test
    public void weChatAnswerLogsInAndClosesPhoneLogin() {
        MineActivity mine = openMine();
        String guest = SPUtil.getString("UID", "");
        PhoneLoginActivity login = openPhoneLogin(mine);
        login.findViewById(R.id.wechat_login).performClick();
        // Lets the login screen send its WeChat request before the answer below arrives.
        idle();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(202, shadowOf(login).getResultCode());
        assertNotEquals(guest, SPUtil.getString("UID", ""));

        shadowOf(mine).receiveResult(loginRequest, 202, null);
        // A WeChat login gives a nickname starting with "微信用户", while the phone number stays
        // unbound.
        await(() -> text(mine, R.id.nick_name).startsWith("微信用户"));
        assertEquals("点击绑定手机", text(mine, R.id.phone_number));
        assertTrue(rows(mine).contains("安全退出"));
    }

    @Test
    public void logoutAndAccountDeletionGiveFreshGuest() {
        MineActivity mine = openMine();
        String phoneUid = loginByPhone(mine);

        clickRow(mine, "安全退出");
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout instanceof LogoutDialog);
        // The qd button confirms the logout.
        logout.findViewById(R.id.qd).performClick();
        await(() -> !rows(mine).contains("安全退出"));
        String guest = SPUtil.getString("UID", "");
        // Logging out does not restore the old account: a new guest UID is stored.
        assertNotEquals(phoneUid, guest);
        assertEquals("点击绑定手机", text(mine, R.id.phone_number));
        assertTrue(text(mine, R.id.nick_name).startsWith("游客"));

        // Logging in again with the same number yields the same UID, so the account still exists
        // on the server before deletion.
        assertEquals(phoneUid, loginByPhone(mine));
        clickRow(mine, "注销账号");
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset instanceof ResetDialog);
        TextView zx = reset.findViewById(R.id.zx);
        // The delete button first shows a countdown label; a tap during it is ignored and the
        // dialog stays open.
        assertTrue(zx.getText().toString().startsWith("注销("));
        zx.performClick();
        assertTrue(reset.isShowing());
        // Moves the looper clock five seconds on, so the countdown ends and the button reads "注销".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("注销", zx.getText().toString());
        zx.performClick();
        await(() -> !rows(mine).contains("注销账号"));
        String fresh = SPUtil.getString("UID", "");
        assertNotEquals(phoneUid, fresh);
        // Deletion leaves a new guest, distinct from both the phone account and the earlier guest.
        assertNotEquals(guest, fresh);
        // markPaid now fails for the deleted UID: the server no longer has that account.
        assertFalse(server.markPaid(phoneUid));
        assertTrue(text(mine, R.id.nick_name).startsWith("游客"));
    }

    @Test
    public void shareServiceTrialAndHistoryRows() {
        MineActivity mine = openMine();
        clickRow(mine, "推荐给好友");
        // No WeChat app is installed under Robolectric, so sharing stops with this toast.
        await(() -> "没安装微信哦".equals(ShadowToast.getTextOfLatestToast()));

        clickRow(mine, "在线客服");
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceNumberDialog);
        service.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the service account into the clipboard, shows a toast and closes
        // the dialog.
        assertEquals("service_account01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(service.isShowing());

        clickRow(mine, "会员试用");
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial instanceof TryVipDialog);
        trial.findViewById(R.id.submit).performClick();
        // The server refuses the trial: its message appears in the error dialog and no expiry date
        // is shown.
        awaitError("暂不支持会员试用");
        assertEquals(View.GONE, mine.findViewById(R.id.vip_time).getVisibility());

        clickRow(mine, "历史记录");
        // Only the started intent is checked; the history screen itself is not opened.
        assertEquals(HistoryActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementRowsOpenTitledTexts() {
        MineActivity mine = openMine();
        clickRow(mine, "隐私政策");
        // startNext builds the screen from the intent the row started, so the title and text come
        // from that intent's extras.
        AgreementActivity privacy = startNext(mine, AgreementActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.title));
        assertEquals(privacy.getString(R.string.agreement_privacy), text(privacy, R.id.content));

        clickRow(mine, "服务协议");
        AgreementActivity service = startNext(mine, AgreementActivity.class);
        assertEquals("服务协议", text(service, R.id.title));
        assertEquals(service.getString(R.string.agreement_service), text(service, R.id.content));
    }

    @Test
    public void feedbackReachesServer() {
        MineActivity mine = openMine();
        String uid = SPUtil.getString("UID", "");
        clickRow(mine, "问题反馈");
        FeedBackActivity feedback = startNext(mine, FeedBackActivity.class);
        type(feedback, R.id.content, "拍照翻译偶尔识别不出文字");
        type(feedback, R.id.contact, "user@example.com");
        feedback.findViewById(R.id.submit).performClick();
        await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The server records each feedback as {UID, content, contact}, with the newest last.
        String[] last = server.feedback().get(server.feedback().size() - 1);
        assertArrayEquals(new String[]{uid, "拍照翻译偶尔识别不出文字", "user@example.com"}, last);
    }

    @Test
    public void updateNoticeDownloadsAndHandsFileToInstaller() throws Exception {
        // Makes the server offer an update whose notes are these two lines.
        server.setUpdate(Arrays.asList("1. 拍照翻译更快", "2. 修复已知问题"));
        registeredUid();
        // Granted before the main screen starts, so its phone-state check finds the permission
        // held.
        grantPhoneState();
        MainActivity main = startMain();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice joins the server's lines with newlines.
        assertEquals("1. 拍照翻译更快\n2. 修复已知问题", ((TextView) notice.findViewById(R.id.update_content)).getText().toString());
        notice.findViewById(R.id.update_btn).performClick();
        // The package downloads in the background; the install intent is started once the file is
        // saved.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's FileProvider, with read permission granted to
        // whoever handles the intent.
        assertEquals("com.talrito.wnfanyi.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last segment names the file in the external cache directory; its bytes must be
        // exactly what the local server serves as the package.
        File apk = new File(main.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertEquals("local update package\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void phoneStateDeniedForGoodShowsDialogAndGrantReportsDeviceIds() {
        String uid = registeredUid();
        Application app = RuntimeEnvironment.getApplication();
        // Fixed Android ID and device ID, so that the report can be matched below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865432109876543");
        MainActivity main = startMain();
        // A denial shows the permission dialog, which neither back nor a touch outside can close.
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneStatePermissionDialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // Grants at application level before answering, so permission checks made after the answer
        // find it held.
        grantPhoneState();
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertFalse(dialog.isShowing());
        // Sends the screen to the background and back to the foreground; the device IDs are
        // expected to be reported after this.
        mainController.pause().stop().restart().start().resume();
        await(() -> server.lastDeviceIds(uid) != null);
        // Expected order: device ID, stored OAID, stored MAC, Android ID; OAID and MAC are
        // whatever the app saved through SPUtil.
        assertArrayEquals(new String[]{"865432109876543", SPUtil.getString("oaid", null), SPUtil.getString("mac", null),
                "a1b2c3d4e5f60718"}, server.lastDeviceIds(uid));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void phoneLoginChecksAndServerRefusal() {
        registeredUid();
        String guest = SPUtil.getString("UID", "");
        // Built without an intent, as a plain login screen.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // A seven-digit number is rejected on the screen for both send and login, and no code is
        // issued for it.
        type(login, R.id.phone_number, "1380013");
        login.findViewById(R.id.send).performClick();
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.code_number, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380013"));

        type(login, R.id.phone_number, TEL);
        // The agreement box starts ticked, so this click unticks it and the login is refused.
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请先勾选同意后继续登录", ShadowToast.getTextOfLatestToast());

        // Ticks the box again.
        login.findViewById(R.id.checkbox).performClick();
        // A two-digit code is rejected on the screen before any request.
        type(login, R.id.code_number, "12");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.send).performClick();
        await(() -> server.smsCode(TEL) != null && text(login, R.id.send).startsWith("发送验证码("));
        // Picks a code that surely differs from the issued one: 000000, or 111111 when 000000 was
        // issued.
        type(login, R.id.code_number, server.smsCode(TEL).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        awaitError("验证码错误");
        // After the server's refusal the screen stays open and the guest UID is kept.
        assertFalse(login.isFinishing());
        assertEquals(guest, SPUtil.getString("UID", ""));

        // After 60 s of looper time the countdown has ended and the button shows "发送验证码" again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", text(login, R.id.send));

        // A failed send leaves the button working: tapping again sends the code.
        server.failNext("login.get_tel_code", "发送失败");
        // A fresh number, so a code can only appear for it through a new send.
        type(login, R.id.phone_number, "13900139000");
        // Each round taps send and moves the clock 20 ms on; the first tap meets the forced
        // failure, and a later tap gets a code.
        await(() -> {
            login.findViewById(R.id.send).performClick();
            return server.smsCode("13900139000") != null;
        });
    }

    @Test
    public void carrierRequestThatCannotConnectStillAnswers() throws Exception {
        // A list that tolerates writes from another thread, in case the callback runs off the test
        // thread.
        List<String> answers = new CopyOnWriteArrayList<>();
        // Targets a loopback port with no listener, so the connection cannot be made.
        new a_2().a("http://127.0.0.1:" + closedPort() + "/openapi/netauth/precheck/wp?", new HashMap<>(), null, answers::add);
        waitFor(() -> !answers.isEmpty());
        // Exactly one answer is expected, an empty string.
        assertEquals(Arrays.asList(""), answers);
    }

    @Test
    public void weChatUserFromMineReloadsAndBindsPhoneWithoutWeChat() {
        MineActivity mine = openMine();
        String guest = SPUtil.getString("UID", "");
        // A cancelled WeChat answer keeps the guest UID.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "wx-cancelled");
        idle();
        assertEquals(guest, SPUtil.getString("UID", ""));

        // The carrier sign-in screen's WeChat button (not shown by the stand-in) logs in for the page.
        WeChat.getInstance().login(WeChat.Type.LOGIN_MINE);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        await(() -> text(mine, R.id.nick_name).startsWith("微信用户"));
        assertNotEquals(guest, SPUtil.getString("UID", ""));

        // A WeChat user who taps the header is sent to bind a phone, with the action extra
        // "hideWeChat".
        mine.findViewById(R.id.user_info_layout).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals("hideWeChat", bind.intent.getStringExtra("action"));
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, bind.intent).setup().get();
        // That action hides both the WeChat button and its tip on the login screen.
        assertFalse(login.findViewById(R.id.wechat_login).isShown());
        assertFalse(login.findViewById(R.id.we_chat_tips_text).isShown());
    }

    @Test
    public void trialRowFollowsServerSwitch() {
        registeredUid();
        // Waits for the switches fetched at the first start-up before the server's switch is
        // changed.
        waitFor(() -> User.get(Keys.会员试用) != null);
        server.setSwitch(Keys.会员试用.name(), "false");
        // The switches are fetched when the app starts: start it again.
        User.map.clear();
        // Runs the application's onCreate again so the switches are fetched anew, now with the
        // trial off.
        RuntimeEnvironment.getApplication().onCreate();
        MineActivity mine = openMine();
        assertEquals("false", User.get(Keys.会员试用));
        assertFalse(rows(mine).contains("会员试用"));
    }

    @Test
    public void agreementTypesFromOtherCallers() {
        // Each case is {type extra, expected title}: "隐私" gives the privacy title, while "用户" and
        // an empty type give the service title.
        String[][] cases = {{"隐私", "隐私政策"}, {"用户", "服务协议"}, {"", "服务协议"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", c[0]);
            AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            // The type serves as the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], text(screen, R.id.title));
        }
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        registeredUid();
        int before = server.feedback().size();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Spaces alone count as empty: the screen shows a toast, stays open and sends nothing.
        type(feedback, R.id.content, "   ");
        feedback.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.feedback().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the main looper, moving its clock on, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // Unlike waitFor, this moves the looper clock 20 ms each round, so delayed tasks such as
        // countdowns also run.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main-looper tasks due within the next 100 ms of looper time.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void awaitError(String msg) {
        // Holds only when the newest dialog is the HTTP error dialog and its content is exactly
        // msg.
        await(() -> ShadowDialog.getLatestDialog() instanceof HttpErrDialog
                && msg.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int background(android.app.Activity activity, int id) {
        // The resource ID that Robolectric records as the source of the view's background
        // drawable.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void grantPhoneState() {
        // Grants at application level, so a permission check from any screen finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the launcher intent; setup runs create, start and resume, and the controller
        // is kept for later lifecycle steps.
        mainController = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return mainController.get();
    }

    /** Launcher -> MainActivity -> set_btn -> MineActivity, with its header loaded. */
    private MineActivity openMine() {
        registeredUid();
        // Waits for the start-up switches, so the trial row is already decided when the page is
        // built.
        waitFor(() -> User.get(Keys.会员试用) != null);
        MainActivity main = startMain();
        main.findViewById(R.id.set_btn).performClick();
        MineActivity mine = startNext(main, MineActivity.class);
        // A nickname longer than two characters is taken as the sign that the header has loaded.
        await(() -> text(mine, R.id.nick_name).length() > 2);
        return mine;
    }

    private static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> cls) {
        // Takes and removes the next started intent, checks its target class and builds that
        // screen from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The titles of the page's rows, as laid out. */
    private static List<String> rows(MineActivity mine) {
        // Runs pending work first so the list is laid out; only laid-out children are read, so
        // rows off screen would be missing.
        idle();
        RecyclerView list = mine.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static void clickRow(MineActivity mine, String title) {
        RecyclerView list = mine.findViewById(R.id.list);
        // The index comes from the same laid-out children, so a row's position in rows() is also
        // its child index.
        int index = rows(mine).indexOf(title);
        assertTrue(title, index >= 0);
        list.getChildAt(index).performClick();
        idle();
    }

    /** Drags the page down and lets go; the spinner's settle animation then ends as a drawn frame would end it. */
    private static void pullToRefresh(MineActivity mine) throws Exception {
        SwipeRefreshLayout page = mine.findViewById(R.id.refresh_layout);
        float x = page.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Touches at y 10, drags down in 20 px steps over 1 s to y 1000 and lets go, far enough to
        // start a refresh.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(page.isRefreshing());
        // onAnimationEnd is protected, so it is called by reflection on each child that has an
        // animation; SwipeRefreshLayout notifies its refresh listener when that animation ends.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(page.getChildAt(i));
            }
        }
        // The page's refresh has been handled and the spinner has stopped.
        assertFalse(page.isRefreshing());
    }

    /** Taps the header as a guest: the one-click sign-in refuses, so the phone login screen opens. */
    private PhoneLoginActivity openPhoneLogin(MineActivity mine) {
        grantPhoneState();
        // The page ignores header taps within 2 s of the last one.
        while (System.currentTimeMillis() < lastHeaderTap + 2100) {
            // Sleeps in real time; 2.1 s after the previous tap leaves 100 ms beyond the 2 s
            // window.
            SystemClock.sleep(50);
        }
        lastHeaderTap = System.currentTimeMillis();
        mine.findViewById(R.id.user_info_layout).performClick();
        await(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        // Request code 200 marks the login request; its intent is kept so the result can be
        // delivered back later.
        assertEquals(200, started.requestCode);
        assertEquals(PhoneLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        loginRequest = started.intent;
        return Robolectric.buildActivity(PhoneLoginActivity.class, started.intent).setup().get();
    }

    /** Logs in through the header and the phone login screen; returns the new UID. */
    private String loginByPhone(MineActivity mine) {
        PhoneLoginActivity login = openPhoneLogin(mine);
        type(login, R.id.phone_number, TEL);
        login.findViewById(R.id.send).performClick();
        await(() -> text(login, R.id.send).startsWith("发送验证码("));
        type(login, R.id.code_number, server.smsCode(TEL));
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        // Passes back whatever result code the login screen set.
        shadowOf(mine).receiveResult(loginRequest, shadowOf(login).getResultCode(), null);
        // The deletion row shows that the page has reloaded as a logged-in user.
        await(() -> rows(mine).contains("注销账号"));
        // Closes the login success dialog, which is the newest dialog at this point.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        return SPUtil.getString("UID", "");
    }

    /** Delivers WeChat's SendAuth answer to the entry activity, as the WeChat app does. */
    private static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "fanyi";
        Bundle extras = new Bundle();
        // Writes the response fields into the extras that the SDK reads back on the receiving
        // side.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=local";
        // Adds the message extras the SDK expects on an incoming answer; the checksum is built
        // from the same content, SDK version and package put in the neighbouring extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Building the entry activity with setup delivers the answer, as a launch from the WeChat
        // app would.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
