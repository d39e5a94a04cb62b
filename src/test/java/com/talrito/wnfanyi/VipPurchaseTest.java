/*
 * Drives the VIP purchase flow in Robolectric. Non-VIP taps on gated actions open the pay page
 * named by the server's temp type, while a VIP user gets the action itself. The three pay pages
 * list plans, track the selected one and order through the WeChat OpenSDK mini-program launch.
 * WeChat's answer is replayed through the SDK's own message channel into WXEntryActivity, and the
 * agreement links are followed. Only one pay page lives at a time, held in payPage, so pages are
 * opened and torn down through openPayPage, openPay and leavePayPage.
 */
package com.talrito.wnfanyi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.activity.AgreementActivity;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.activity.MineActivity;
import com.talrito.wnfanyi.activity.Pay1Activity;
import com.talrito.wnfanyi.activity.Pay2Activity;
import com.talrito.wnfanyi.activity.Pay3Activity;
import com.talrito.wnfanyi.activity.WordLearnActivity222;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.camera.LoadingDialog;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.dialog.NewWenZiFanYiDialog;
import com.talrito.wnfanyi.dialog.PayExitDialog;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP gate, the three pay pages, WeChat's payment answer and the agreement links.
 */
public class VipPurchaseTest extends AppTestSupport {
    /** What the real OpenSDK logs when sendReq finds no (genuine) WeChat on the device. */
    private static final String NO_WECHAT = "sendReq failed for wechat app signature check failed";

    /**
     * app is set before each test; payPage holds the controller of the pay page currently open, or
     * null when none is.
     */
    private Application app;
    /**
     * Keeping the controller lets leavePayPage drive the page through its lifecycle to destroy
     * before the next page is built.
     */
    private ActivityController<? extends Activity> payPage;

    @Before
    public void userAllowedPhoneAndMicrophone() {
        app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps permission prompts out of the flows under test; the
        // phone-state test denies READ_PHONE_STATE itself to exercise that path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ------------------------------------------------------------------ the gate

    @Test
    public void nonVipTapOnVipActionsOpensThePayPageTheServerPicks() {
        registeredUid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each section sets the temp type just before its tap, so the page opened matches it: 1
        // gives Pay1Activity, 2 Pay2Activity and 3 Pay3Activity.
        server.setTempType("1");
        fragment(main, TabFragement_1.class).getView().findViewById(R.id.from_click_root).performClick();
        assertPayPage(Pay1Activity.class, "1");

        server.setTempType("2");
        main.findViewById(R.id.text_3).performClick();
        // The second tab's fragment is added after the click, so the test waits until fragment()
        // finds it with a view.
        waitFor(() -> fragment(main, TabFragement_2.class) != null);
        fragment(main, TabFragement_2.class).getView().findViewById(R.id.from_click_root).performClick();
        assertPayPage(Pay2Activity.class, "2");

        server.setTempType("3");
        // A dictionary search by a non-VIP opens the type-3 page, yet the word page's center_root
        // stays shown.
        WordLearnActivity222 words = dictionary(main, "apple");
        assertPayPage(Pay3Activity.class, "3");
        assertTrue(words.findViewById(R.id.center_root).isShown());

        // The settings button opens MineActivity, whose VIP image is a further route to the pay
        // page.
        main.findViewById(R.id.set_btn).performClick();
        MineActivity mine = open(started());
        mine.findViewById(R.id.vip_state_img).performClick();
        assertPayPage(Pay3Activity.class, "3");
    }

    @Test
    public void vipUserGetsTheActionsInsteadOfThePayPage() {
        // markPaid has to succeed for the just-registered UID so that the app treats the user as
        // VIP.
        assertTrue(server.markPaid(registeredUid()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment(main, TabFragement_1.class).getView().findViewById(R.id.from_click_root).performClick();
        // For a VIP the first tab opens the listening dialog instead; it is dismissed so that
        // later getLatestDialog checks see only newer dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在聆听，请说话…"));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.text_3).performClick();
        waitFor(() -> fragment(main, TabFragement_2.class) != null);
        fragment(main, TabFragement_2.class).getView().findViewById(R.id.from_click_root).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewWenZiFanYiDialog);

        WordLearnActivity222 words = dictionary(main, "apple");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // No further activity was started: a VIP dictionary search shows a loading dialog, not a
        // pay page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the pay pages

    @Test
    public void payPagesShowThePlansMoveTheMarkAndOrderThroughWeChat() {
        Activity pay1 = openPayPage("1");
        List<String> shown = texts(pay1);
        assertTrue(shown.containsAll(Arrays.asList("连续包月", "18", "年卡", "98", "永久", "198")));
        assertTrue(shown.contains("恭喜：张**用户购买成功！\n已有1268人购买成功"));
        RecyclerView grid = pay1.findViewById(R.id.list);
        // The middle plan starts marked; after tapping the third row the marks are polled, because
        // the rows are rebound after the click.
        assertEquals(Arrays.asList(false, true, false), marks(grid, R.id.mark_1));
        grid.getChildAt(2).performClick();
        waitFor(() -> marks(grid, R.id.mark_1).equals(Arrays.asList(false, false, true)));
        assertEquals("立即购买", button(pay1));
        // With no WeChat installed the OpenSDK logs NO_WECHAT, which is how submitAndExpectWeChat
        // knows an order reached the launch step.
        submitAndExpectWeChat(pay1);

        Activity pay2 = openPayPage("2");
        // The message argument prints every shown text when the check fails.
        assertTrue(texts(pay2).toString(), texts(pay2).containsAll(Arrays.asList("每月自动续费，可随时取消", "立即开通", "全球多国无障碍畅行",
                "外语单词学习")));
        submitAndExpectWeChat(pay2);

        Activity pay3 = openPayPage("3");
        assertTrue(texts(pay3).toString(), texts(pay3).containsAll(Arrays.asList("连续包月", "年卡", "推荐", "原价", "，限时特惠")));
        RecyclerView rows = pay3.findViewById(R.id.list);
        // Pay3 shows its selection through the check image's drawable resource, and the first row
        // starts selected.
        assertEquals(Arrays.asList(true, false, false), checks(rows));
        rows.getChildAt(1).performClick();
        waitFor(() -> checks(rows).equals(Arrays.asList(false, true, false)));
        submitAndExpectWeChat(pay3);
    }

    @Test
    public void orderedPlanIsTheMarkedOneAndPay1AgreementBoxGatesSubmit() throws Exception {
        // requests is static, so it is cleared before counting this test's launches.
        WeChatProvider.requests.clear();
        installWeChat();
        Activity pay1 = openPayPage("1");
        // One click unchecks pay1's agreement box, so submit is blocked with a toast; a second
        // click checks it again.
        pay1.findViewById(R.id.checkbox).performClick();
        pay1.findViewById(R.id.submit).performClick();
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast());
        pay1.findViewById(R.id.checkbox).performClick();
        ((RecyclerView) pay1.findViewById(R.id.list)).getChildAt(0).performClick();
        pay1.findViewById(R.id.submit).performClick();
        waitFor(() -> WeChatProvider.requests.size() == 1);
        String[] req = WeChatProvider.requests.get(0);
        assertEquals(AppConfig.WX_APP_ID, req[0]);
        assertEquals(User.get(Keys.支付小程序ID), req[1]);
        // The arguments are the app id, the mini-program id stored under Keys.支付小程序ID, a path
        // whose sendMsg looks like LS123|1|18 (an LS number, then 1, then the price 18), and "0".
        assertTrue(req[2], req[2].matches("/pages/pay/index\\?sendMsg=LS\\d+\\|1\\|18"));
        assertEquals("0", req[3]);

        // Pay3 uses the same gate with its own toast, and its preselected first row also orders
        // 1|18.
        Activity pay3 = openPayPage("3");
        pay3.findViewById(R.id.checkbox).performClick();
        pay3.findViewById(R.id.submit).performClick();
        assertEquals("请先勾选服务协议后继续购买", ShadowToast.getTextOfLatestToast());
        pay3.findViewById(R.id.checkbox).performClick();
        pay3.findViewById(R.id.submit).performClick();
        waitFor(() -> WeChatProvider.requests.size() == 2);
        assertTrue(WeChatProvider.requests.get(1)[2].endsWith("|1|18"));
        // Draining the main looper afterwards shows that the one submit produced exactly one
        // launch.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, WeChatProvider.requests.size());
    }

    @Test
    public void orderErrorIsShownAndNothingGoesToWeChat() {
        Activity pay = openPayPage("2");
        // The next pay.mf_pay call fails with this message, which must appear in a showing dialog
        // that has a content view.
        server.failNext("pay.mf_pay", "下单失败");
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下单失败"));
        // No NO_WECHAT log means the launch was never tried after the failed order.
        assertFalse(logged(NO_WECHAT));
    }

    @Test
    public void planTextWithOneMarkerIsShownWhole() {
        // The type-2 plan content gets text with a single ss marker, and pages 1 and 3 must show
        // it whole; the finally block sets it back with null even if an assertion fails.
        server.setPlanContent("2", "原价ss198，限时特惠");
        try {
            for (String type : new String[]{"1", "3"}) {
                assertTrue(type, texts(openPayPage(type)).contains("原价ss198，限时特惠"));
            }
        } finally {
            server.setPlanContent("2", null);
        }
    }

    @Test
    public void phoneStateDeclinedOnceIsAskedAgainAtTheNextStartOnly() {
        // READ_PHONE_STATE is denied with a rationale, so the pay page asks for it when it starts.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Activity pay = openPayPage("2");
        ShadowActivity.PermissionsRequest asked = shadowOf(pay).getLastRequestedPermission();
        answerPermission(pay, PackageManager.PERMISSION_DENIED);
        // A denial during the same visit brings no new request: the last request is still the same
        // object.
        assertSame(asked, shadowOf(pay).getLastRequestedPermission());
        // Restarting the page through its controller must raise a fresh request.
        payPage.pause().stop().restart();
        shadowOf(getMainLooper()).idle();
        assertNotSame(asked, shadowOf(pay).getLastRequestedPermission());
    }

    // ------------------------------------------------------------------ the payment result

    @Test
    public void weChatPaySuccessRefreshesTheUserAndClosesThePage() {
        String uid = registeredUid();
        Activity pay = openPayPage("3");
        submitAndExpectWeChat(pay);
        // The user is marked paid before the answer arrives, so the user info refreshed afterwards
        // has is_vip "1".
        assertTrue(server.markPaid(uid));
        // A success rspMsg toasts completion and finishes the page without showing the exit
        // dialog.
        deliverWeChatAnswer("{\"rspMsg\":\"支付成功\"}");
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        waitFor(pay::isFinishing);
        assertEquals("1", AppConfig.User.userInfo.getIs_vip());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayExitDialog);
    }

    @Test
    public void otherAnswerOrForgedIntentLeavesThePageAndBackAsksFirst() {
        Activity pay = openPayPage("1");
        submitAndExpectWeChat(pay);
        // Any other rspMsg toasts failure and leaves the page open.
        deliverWeChatAnswer("{\"rspMsg\":\"支付取消\"}");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // An intent that lacks WeChat's checksum is refused by the SDK: no toast, no event.
        Bundle forged = new Bundle();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"rspMsg\":\"支付成功\"}";
        resp.toBundle(forged);
        // Built straight from the Bundle, so it lacks what MMessageActV2 adds; the entry still
        // finishes, and the latest toast is still the earlier one.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtras(forged)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertFalse(pay.isFinishing());

        // The title bar's back (Robolectric's shadow of the back key skips the finish() override).
        pay.findViewById(R.id.return_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof PayExitDialog && ask.isShowing());
        // qd dismisses the dialog and keeps the page, while qx finishes the page.
        ask.findViewById(R.id.qd).performClick();
        assertFalse(ask.isShowing() || pay.isFinishing());
        pay.findViewById(R.id.return_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qx).performClick();
        assertTrue(pay.isFinishing());
    }

    // ------------------------------------------------------------------ agreement links

    @Test
    public void agreementLinksOpenTheAgreements() {
        // Every pay type is checked: text1 must lead to a page showing 隐私政策, and text2 to
        // AgreementActivity showing 服务协议.
        for (String type : new String[]{"1", "2", "3"}) {
            Activity pay = openPayPage(type);
            pay.findViewById(R.id.text1).performClick();
            assertTrue(texts(open(started())).contains("隐私政策"));
            pay.findViewById(R.id.text2).performClick();
            Activity agreement = open(started());
            assertEquals(AgreementActivity.class, agreement.getClass());
            assertTrue(texts(agreement).contains("服务协议"));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the pay page the way the "my" page's VIP banner does. */
    private Activity openPayPage(String tempType) {
        // The previous pay page is destroyed and a UID is ensured, then the temp type is set
        // before the banner tap so the server picks that page.
        leavePayPage();
        registeredUid();
        server.setTempType(tempType);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.vip_state_img).performClick();
        Activity pay = openPay(started());
        // The page counts as ready once the mini-program id is stored and the plan list has rows;
        // tests that read either of them rely on this wait.
        waitFor(() -> User.get(Keys.支付小程序ID) != null && ((RecyclerView) pay.findViewById(R.id.list)).getChildCount() > 0);
        return pay;
    }

    private void assertPayPage(Class<?> page, String tempType) {
        // The intent must name the pay page class, and the sticky PayListModel on EventBus must
        // carry the temp type the page was chosen from.
        Intent intent = started();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(tempType, EventBus.getDefault().getStickyEvent(PayListModel.class).getTemp_type());
        Activity pay = openPay(intent);
        // Waits for either a plan name or pay2's renewal line, whichever the page shows, before
        // destroying it.
        waitFor(() -> texts(pay).contains("年卡") || texts(pay).contains("每月自动续费，可随时取消"));
        leavePayPage();
    }

    /** Opens a pay page; it stays registered for WeChat's answer until the user leaves it. */
    private Activity openPay(Intent intent) {
        leavePayPage();
        // The activity class comes from the intent's component, so one method serves all three pay
        // pages.
        payPage = Robolectric.buildActivity(activityClass(intent), intent).setup();
        return payPage.get();
    }

    private void leavePayPage() {
        if (payPage != null) {
            // Destroying goes through pause and stop so the lifecycle runs in order.
            payPage.pause().stop().destroy();
            payPage = null;
        }
    }

    private WordLearnActivity222 dictionary(MainActivity main, String word) {
        // text_5 opens the dictionary, and the search is fired through the IME search action as
        // the keyboard would fire it.
        main.findViewById(R.id.text_5).performClick();
        WordLearnActivity222 words = open(started());
        EditText input = words.findViewById(R.id.left_search);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return words;
    }

    private void submitAndExpectWeChat(Activity pay) {
        // Logs are cleared first so that only this submit's NO_WECHAT message counts.
        ShadowLog.clear();
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> logged(NO_WECHAT));
    }

    /** WeChat's answer as WeChat sends it: the SDK's own channel, from WeChat's package. */
    private void deliverWeChatAnswer(String extMsg) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key, the sendresp content and the package override make the message look as if
        // it came from WeChat. The wrapper context captures the intent instead of starting it, and
        // the captured intent is then built into WXEntryActivity.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.WX_APP_ID;
        args.bundle = bundle;
        args.launchMode = 1;
        Intent[] sent = new Intent[1];
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args));
        // send returning true ensures sent[0] holds the intent; the test then waits for the entry
        // to finish handling it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, sent[0]).setup().get();
        waitFor(entry::isFinishing);
    }

    /** Puts a signed WeChat on the device whose mini-program entry records each request. */
    private void installWeChat() throws Exception {
        // The certificate string is read by reflection from a non-public OpenSDK field, so the
        // installed package carries the signature the SDK checks.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The provider is registered under the authority the SDK queries, so each launch reaches
        // WeChatProvider.query.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat's side of the mini-program launch: keeps the query's arguments. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Shared across tests; each entry is the selection args of one launch query.
         */
        static final List<String[]> requests = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the launch path is recorded, and null is returned for every query, so no cursor
            // is given back.
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                requests.add(args);
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        // Polls the application's queue of started activities; each call takes one intent off it,
        // so calls must follow the starts in order.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Intent intent) {
        // Builds and sets up whatever activity the intent names, typed as the caller expects.
        return Robolectric.buildActivity(VipPurchaseTest.<T>activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> Class<T> activityClass(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion rather than as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A view is required, so a fragment that is added but not yet created is skipped; null
            // when nothing matches.
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static List<Boolean> marks(RecyclerView list, int id) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // One entry per laid-out child, true when the view with that id is visible.
            out.add(list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    private static List<Boolean> checks(RecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.check);
            // A row counts as checked when its image was created from pay3_checkbox_1.
            out.add(shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.pay3_checkbox_1);
        }
        return out;
    }

    private static String button(Activity pay) {
        return ((android.widget.Button) pay.findViewById(R.id.submit)).getText().toString();
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only an exact match of the whole message counts.
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
