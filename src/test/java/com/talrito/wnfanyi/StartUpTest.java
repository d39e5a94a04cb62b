/*
 * Checks the app's start-up against the test server: a registered guest ends up with speech keys
 * and Keys.会员试用 stored locally, and the server returns user info for that UID. A failing user-info
 * call must put its message in a dialog, still reach over(), and never reach either success
 * method. Both tests first call registeredUid(), then poll with waitFor because the HTTP callbacks
 * arrive later than the calls that start them.
 */
package com.talrito.wnfanyi;

import android.app.Dialog;
import android.widget.TextView;

import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.xfkey.WRKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartUpTest extends AppTestSupport {
    @Test
    public void startRegistersDeviceAndStoresKeysAndSwitches() {
        String uid = registeredUid();
        // The speech key and the switch are filled in asynchronously, so the test polls until the
        // key is non-empty and Keys.会員试用 has a value before it checks stored preferences.
        waitFor(() -> !WRKey.SPEECH_KEY.isEmpty() && User.get(Keys.会员试用) != null);
        assertFalse(SPUtil.getString(AppConfig.App.TEXT_SPEECH_KEY, "").isEmpty());
        // The video speech key in preferences must equal the in-memory WRKey.SPEECH_KEY, tying the
        // stored copy to the live one.
        assertEquals(SPUtil.getString(AppConfig.App.VIDEO_SPEECH_KEY, ""), WRKey.SPEECH_KEY);
        assertEquals("chinaeast2", SPUtil.getString(AppConfig.App.SPEECH_LOCATION, ""));
        assertEquals("true", User.get(Keys.会员试用));

        // The server knows the registered guest: the request carries the stored UID.
        UserInfo[] info = new UserInfo[1];
        // A one-slot array lets the lambda hand back the result, and waitFor polls until the slot
        // is filled.
        AppConfig.User.getUserInfo(true, userInfo -> info[0] = userInfo);
        waitFor(() -> info[0] != null);
        assertEquals("1", info[0].getState());
        assertTrue(uid.length() > 0);
    }

    @Test
    public void serverErrorIsShownAndOverStillRuns() {
        registeredUid();
        // Only the next user.get_user_info call fails, and this message is what the dialog must
        // show.
        server.failNext("user.get_user_info", "服务维护中");
        AtomicBoolean over = new AtomicBoolean();
        AtomicBoolean success = new AtomicBoolean();
        Http.getInstance().getUserInfo(new HttpResult<UserInfo>() {
            @Override
            public void success() {
                success.set(true);
            }

            @Override
            public void success(UserInfo userInfo) {
                success.set(true);
            }

            @Override
            public void over() {
                over.set(true);
            }
        });
        // The test waits for over() rather than a success call, because success must not fire on
        // the error path; checking success only after over() gives the callback its chance first.
        waitFor(over::get);
        // The latest dialog is the one shown; it closes itself after 2 s.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务维护中", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertFalse(success.get());
    }
}
