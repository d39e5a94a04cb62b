/*
 * Drives the dictionary screen, WordLearnActivity222, through the app's own screens under
 * Robolectric as a paid user. Tests reach it from tab 5, from a history row's dictionary icon, or
 * from the camera's return intent, then search a word and read the views it fills. A search means
 * typing into left_search and then using either the keyboard search action or the img_right icon.
 * waitForResult then requires both the result panel shown and no LoadingDialog still showing.
 * Robolectric only records started activities, so at each hop the test builds the next activity
 * from the recorded intent by hand.
 */
package com.talrito.wnfanyi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.activity.CameraNewActivity;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.activity.WordLearnActivity222;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.camera.LoadingDialog;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.xfkey.WRKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dictionary: MainActivity tab 5 -> WordLearnActivity222 (VIP user). */
public class DictionaryTest extends AppTestSupport {


    @Test
    public void englishWordShowsTranslationExamplesAndPhonetics() {
        WordLearnActivity222 dict = openDictionary();
        EditText input = dict.findViewById(R.id.left_search);
        input.setText("hello");
        // Uses the keyboard's search action; the other tests go through search(), which taps
        // img_right instead, and both paths must produce results.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResult(dict);
        // The pinyin and phonetic views get a wait of their own, because the result panel can be
        // shown before they are filled.
        waitFor(() -> dict.findViewById(R.id.text_en_root).isShown() && !text(dict, R.id.text_code_0_pinyin).isEmpty());
        assertEquals("hello", text(dict, R.id.text_code_0));
        assertEquals("translate:你好", text(dict, R.id.text_code_0_1));
        assertEquals("例子 example：", text(dict, R.id.text_code_2));
        assertEquals("hello.", text(dict, R.id.text_code_3));
        // Each example pair is English then Chinese, and every line ends in a newline, so the
        // whole text ends with one too.
        assertEquals("The word is \"hello\".\n这个词是“你好”。\n", text(dict, R.id.text_code_4));
        assertEquals("həˈləʊ", text(dict, R.id.text_en));
        assertEquals("həˈloʊ", text(dict, R.id.text_mei));
        assertEquals("nǐ hǎo", text(dict, R.id.text_code_0_pinyin));
        // The spinner must be dismissed once results are shown, not merely left behind them.
        assertFalse(loadingShown());
    }

    @Test
    public void chineseWordShowsItsPinyin() {
        WordLearnActivity222 dict = search(openDictionary(), "苹果");
        waitForResult(dict);
        waitFor(() -> !text(dict, R.id.text_code_0_pinyin).isEmpty());
        assertEquals("苹果", text(dict, R.id.text_code_0));
        assertEquals("translate:apple", text(dict, R.id.text_code_0_1));
        assertEquals("píng guǒ", text(dict, R.id.text_code_0_pinyin));
    }

    @Test
    public void unknownWordShowsTheNoResultPanel() {
        WordLearnActivity222 dict = search(openDictionary(), "qwertyuiop");
        // An unknown word swaps the result panel for center_root_notext rather than showing both
        // panels.
        waitFor(() -> dict.findViewById(R.id.center_root_notext).isShown());
        assertFalse(dict.findViewById(R.id.center_root222).isShown());
        assertTrue(texts(dict).contains("未查询到相关结果"));
        assertFalse(loadingShown());
    }

    @Test
    public void emptySearchAsksForTextAndClearingReturnsToTheStartPanel() {
        WordLearnActivity222 dict = openDictionary();
        dict.findViewById(R.id.img_right).performClick();
        // With an empty box the icon only toasts; no request starts, so no spinner may appear.
        waitFor(() -> "请输入文字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown());

        waitForResult(search(dict, "hello"));
        ((EditText) dict.findViewById(R.id.left_search)).setText("");
        // Emptying the box on its own, with no tap, must bring back the start panel and hide the
        // results.
        assertTrue(dict.findViewById(R.id.center_root).isShown());
        assertFalse(dict.findViewById(R.id.center_root222).isShown());
    }

    @Test
    public void speakerButtonsSynthesizeAndPlay() throws Exception {
        WordLearnActivity222 dict = search(openDictionary(), "苹果");
        waitForResult(dict);
        waitFor(() -> dict.findViewById(R.id.text_mei_root).isShown());
        List<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Swaps the default handler so uncaught exceptions from any thread are collected; a crash
        // in work the clicks start off the main thread then fails this test instead of passing
        // unseen.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            // Clicks the word, the play icon and both phonetic rows in turn.
            for (int id : new int[]{R.id.text_code_0, R.id.imageview_play, R.id.text_en_root, R.id.text_mei_root}) {
                dict.findViewById(id).performClick();
            }
            // Gives that background work half a second to run and fail, if it is going to.
            Thread.sleep(500);
        } finally {
            // Restored in finally so a failing click cannot leave the collector in place for later
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Compared with an empty list, so a failure prints every collected throwable.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void tabRowDictionaryIconSearchesTheRowAtOnce() {
        vipUser();
        Tab1Bean row = new Tab1Bean();
        row.setMid("20250101120000");
        row.setType("0");
        row.setFromText("hello");
        row.setToText("你好");
        row.setFromLangeText("en-US");
        row.setToLangeText("zh-CN");
        // Stored before MainActivity is built, so the list already has this row when it first
        // loads.
        SuperSpUtils.writeObject_add(RuntimeEnvironment.getApplication(), row);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() > 0);
        // Clears any earlier starts so the next lookup returns the intent from the icon.
        shadowOf(main).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.img_to_cidian).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("hello", intent.getStringExtra("key"));
        WordLearnActivity222 dict = Robolectric.buildActivity(WordLearnActivity222.class, intent).setup().get();
        waitForResult(dict);
        // The word arrives in the "key" extra, lands in the search box and is searched with no
        // tap.
        assertEquals("hello", text(dict, R.id.left_search));
        assertEquals("translate:你好", text(dict, R.id.text_code_0_1));
    }

    @Test
    public void cameraButtonComesBackSearchingTheRecognizedWord() throws Exception {
        // Granted up front so the img_left tap is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WordLearnActivity222 dict = openDictionary();
        dict.findViewById(R.id.img_left).performClick();
        waitFor(() -> shadowOf(dict).peekNextStartedActivity() != null);
        Intent intent = shadowOf(dict).getNextStartedActivity();
        assertEquals(CameraNewActivity.class.getName(), intent.getComponent().getClassName());
        // With goto "1", the camera sends its recognized text back to WordLearnActivity222, as
        // checked below. The photo tests, which start the camera from tab 2, expect ResultActivity
        // instead.
        assertEquals("1", intent.getStringExtra("goto"));
        CameraNewActivity camera = Robolectric.buildActivity(CameraNewActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult capture = PhotoTranslationTest.click(camera, R.id.take_photo);
        // png("water") carries the word in its tEXt chunk, and that word is what comes back as
        // recognized.
        PhotoTranslationTest.deliverPhoto(camera, capture, PhotoTranslationTest.png("water"));
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent back = shadowOf(camera).getNextStartedActivity();
        assertEquals(WordLearnActivity222.class.getName(), back.getComponent().getClassName());
        WordLearnActivity222 again = Robolectric.buildActivity(WordLearnActivity222.class, back).setup().get();
        waitForResult(again);
        assertEquals("water", text(again, R.id.text_code_0));
        assertEquals("translate:水", text(again, R.id.text_code_0_1));
    }

    // ------------------------------------------------------------------ helpers

    /** A registered user who has paid; keys from the start-up registration are in place. */
    private static void vipUser() {
        String uid = registeredUid();
        // Waits until the start-up registration has filled WRKey.SPEECH_KEY before the server
        // marks this uid paid.
        waitFor(() -> !WRKey.SPEECH_KEY.isEmpty());
        assertTrue(server.markPaid(uid));
    }

    /** Tab 5 of the main screen. */
    private static WordLearnActivity222 openDictionary() {
        vipUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears any starts made while MainActivity was set up, so the next one is the tab's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.text_5).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WordLearnActivity222.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WordLearnActivity222.class, intent).setup().get();
    }

    /** Types the word and taps the search icon. */
    private static WordLearnActivity222 search(WordLearnActivity222 dict, String word) {
        ((EditText) dict.findViewById(R.id.left_search)).setText(word);
        dict.findViewById(R.id.img_right).performClick();
        return dict;
    }

    private static void waitForResult(Activity dict) {
        // Both conditions must hold, because the panel can already be shown while the spinner is
        // still up.
        waitFor(() -> dict.findViewById(R.id.center_root222).isShown() && !loadingShown());
    }

    private static boolean loadingShown() {
        // getShownDialogs keeps dialogs that were later dismissed, so isShowing filters those out
        // and instanceof skips any other kind of dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
