/*
 * Drives live speech translation (tab 1), typed translation (tab 3), recording to text (tab 4),
 * the history screens and SpeechActivity through their views under Robolectric. Speech is fed in
 * with Microphone.say, and results are read back from both the screens and SuperSpUtils storage.
 * Each stored record carries a type by source: "0" tab 1, "1" photo, "2" typed, "3" recording. The
 * history screen maps these types to labels and detail screens. freshControls and quiet reset the
 * shared static controls, languages and microphone around every test. A MediaPlayer create
 * listener fills players so waitPlaying can tell which file is playing.
 */
package com.talrito.wnfanyi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.translate.asr.data.Language;
import com.talrito.wnfanyi.activity.HistoryActivity;
import com.talrito.wnfanyi.activity.HistoryDetailsActivity;
import com.talrito.wnfanyi.activity.HistoryDetailsPhotoActivity;
import com.talrito.wnfanyi.activity.HistoryDetailsRecordActivity;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.activity.MineActivity;
import com.talrito.wnfanyi.activity.SpeechActivity;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.adapter.LanguageAdapter;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.dialog.ClearOkDialog;
import com.talrito.wnfanyi.dialog.VoiceToTextDialog;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.fragement.TabFragement_3;
import com.talrito.wnfanyi.maincontrol.TimeVoiceControl;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl2;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl3;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.xfkey.RegionDialog;
import com.talrito.wnfanyi.xfkey.WRKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localdevice.Microphone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live speech translation, typed-text translation, recording to text, row playback, the history
 * screens and the speech test screen, each driven through the screens.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class SpeechHistoryTest extends AppTestSupport {
    /**
     * The Robolectric application, used for storage, permissions and the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because players can be added from whatever thread creates a MediaPlayer while
     * a check is iterating over them.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    /**
     * The tab-1 and tab-3 controls register on EventBus's default instance when first built, and
     * AppTestSupport replaces that instance after every test: rebuild them, with tab 1's default
     * languages.
     */
    @Before
    public void freshControls() throws Exception {
        // Nulling the cached instances leaves the next getInstance call to build fresh controls.
        setStatic(VoiceToTextControl.class, "instance", null);
        setStatic(VoiceToTextControl2.class, "instance", null);
        // Both the tab's private statics and the control's public ones are reset, because statics
        // outlive each test and tests here change languages (tab 1 picks Japanese).
        setStatic(TabFragement_1.class, "fromLanguage", "zh-CN");
        setStatic(TabFragement_1.class, "toLanguage", "en-US");
        VoiceToTextControl.fromLanguage = "zh-CN";
        VoiceToTextControl.fromLanguage_text = "中文";
        VoiceToTextControl.toLanguage = "en-US";
        VoiceToTextControl.toLanguage_text = "英文";
        // Resets the microphone before each test, as quiet does after it.
        Microphone.clear();
        // From here on, every MediaPlayer created adds its shadow to players, which playing scans.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Stops whatever a failed test left listening, so it cannot hear the next test's phrases. */
    @After
    public void quiet() throws Exception {
        // recognizer is a private static field, so it is read by reflection; the dictation
        // recognizer is a public instance field.
        Field speech = VoiceToTextControl.class.getDeclaredField("recognizer");
        speech.setAccessible(true);
        VoiceToTextControl3 dictation = VoiceToTextControl3.getInstance();
        for (Object r : new Object[]{speech.get(null), dictation.speechRecognizer}) {
            // Null means that recognizer was never started during this test.
            if (r != null) {
                ((Recognizer) r).stopContinuousRecognitionAsync();
            }
        }
        Microphone.clear();
    }

    // ------------------------------------------------------------------ what a user does

    @Test
    public void tabOnePicksLanguagesTranslatesSpeechSwapsAndClears() {
        // vipMain(true) grants the microphone, so recording starts without a permission request.
        MainActivity main = vipMain(true);
        View tab = tab(main);
        pick(tab, R.id.search_top_left, "中文");
        pick(tab, R.id.search_top_right, "日语");
        assertTrue(text(tab, R.id.right_search).startsWith("日语"));

        // Speaks two phrases into tab 1, and each becomes one record of type "0".
        speak(main, R.id.from_click_root, R.id.luyin_view, "0", "你好", "谢谢");
        List<String> shown = texts(tab);
        // Each translation shows as the target code in brackets followed by the source text.
        assertTrue(shown.containsAll(Arrays.asList("谢谢", "(ja-JP) 谢谢", "你好", "(ja-JP) 你好")));
        // The screen lists the newer phrase first.
        assertTrue(shown.indexOf("谢谢") < shown.indexOf("你好"));
        ArrayList<Tab1Bean> saved = SuperSpUtils.getListForTab(app, "0");
        assertEquals(2, saved.size());
        assertEquals("ja-JP", saved.get(0).getToLangeText());
        // Storage is newest first too, so index 1 holds the first phrase spoken.
        assertEquals("(ja-JP) 你好", saved.get(1).getToText());

        // The middle control swaps the source and target labels.
        tab.findViewById(R.id.search_top_middle).performClick();
        waitFor(() -> text(tab, R.id.left_search).equals("日语"));
        assertEquals("中文", text(tab, R.id.right_search));

        tab.findViewById(R.id.clear_button).performClick();
        waitFor(() -> rows(tab).getChildCount() == 0);
        assertTrue(texts(tab).contains("暂无翻译记录"));
        assertEquals("清屏后可在历史记录中查看", ShadowToast.getTextOfLatestToast());
        // Clearing the screen keeps both stored records for the history screen.
        assertEquals(2, SuperSpUtils.getListForTab(app, "0").size());
    }

    @Test
    public void tabThreeTranslatesTypedTextAndAsksForText() {
        MainActivity main = vipMain(true);
        // Tab 3 takes typed text through an input dialog opened from from_click_root.
        View tab = open(main, R.id.text_3, TabFragement_2.class);
        Dialog input = clickForDialog(tab.findViewById(R.id.from_click_root));
        // An empty submit only toasts and leaves the dialog open.
        input.findViewById(R.id.img_goto).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());

        type(input, "你好");
        // Each submission closes the dialog and adds exactly one row.
        waitFor(() -> rows(tab).getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        type(clickForDialog(tab.findViewById(R.id.from_click_root)), "世界");
        waitFor(() -> rows(tab).getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = texts(tab);
        assertTrue(shown.containsAll(Arrays.asList("世界", "world", "你好", "hello")));
        assertFalse(shown.contains("暂无翻译记录"));
        // Typed records are type "2" and stored newest first, so index 0 is the last input.
        ArrayList<Tab1Bean> saved = SuperSpUtils.getListForTab(app, "2");
        assertEquals("world", saved.get(0).getToText());
        assertEquals("zh-CN", saved.get(1).getFromLangeText());
        assertEquals("en-US", saved.get(1).getToLangeText());

        // Bracketed input comes back in the "(code) text" form, unlike the plain words above.
        type(clickForDialog(tab.findViewById(R.id.from_click_root)), "[你好]");
        waitFor(() -> rows(tab).getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(tab).contains("(en-US) [你好]"));
    }

    @Test
    public void tabFourRecordsPlaysCopiesAndShares() {
        MainActivity main = vipMain(true);
        View tab = open(main, R.id.text_4, TabFragement_3.class);
        // Tab 4 records with start_button_root and stops with luyin_view, and its records are type
        // "3".
        speak(main, R.id.start_button_root, R.id.luyin_view, "3", "今天天气很好");
        Tab1Bean saved = SuperSpUtils.getListForTab(app, "3").get(0);
        // Recording to text keeps the spoken text itself as the result.
        assertEquals("今天天气很好", saved.getToText());
        File recording = new File(saved.getPathRecord());
        assertTrue(recording.exists());
        // The audio is kept in a "sounds" folder at the top of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "sounds"), recording.getParentFile());
        View row = rows(tab).getChildAt(0);
        assertEquals("今天天气很好", text(row, R.id.text_2));

        // ShadowMediaPlayer can only prepare a source it has media info for, so each file to be
        // played is registered first.
        device(recording.getPath());
        row.findViewById(R.id.root_linear).performClick();
        waitPlaying(recording.getPath());
        // In this tab laba_layout copies the text, while copy_layout ends in the not-installed
        // toast checked below.
        row.findViewById(R.id.laba_layout).performClick();
        assertEquals("今天天气很好", clipboard());
        row.findViewById(R.id.copy_layout).performClick();
        assertEquals("没安装微信哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowSpeakerSynthesizesOncePlaysAndCopies() {
        MainActivity main = vipMain(true);
        View tab = tab(main);
        speak(main, R.id.from_click_root, R.id.luyin_view, "0", "你好");
        // getUrlRecord names the file where the spoken translation is written.
        File wav = new File(SuperSpUtils.getListForTab(app, "0").get(0).getUrlRecord());
        device(wav.getPath());
        View row = rows(tab).getChildAt(0);

        // The first tap synthesizes the translation into that file and plays it.
        row.findViewById(R.id.laba_layout).performClick();
        waitPlaying(wav.getPath());
        // The file size follows the text length: for "hello", 44 + 5 × 960 × 2 = 9644 bytes.
        assertEquals(44 + "hello".length() * 960 * 2, wav.length());
        // The registered clip lasts 300 ms, so one second lets the first playback finish before
        // the second tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Sets an old modification time as a marker; if the second tap rewrote the file, the time
        // would change.
        assertTrue(wav.setLastModified(1000));
        rows(tab).getChildAt(0).findViewById(R.id.laba_layout).performClick();
        waitPlaying(wav.getPath());
        // There is one player per tap and the time is unchanged, so the second tap replayed the
        // file rather than rebuilding it.
        assertEquals(2, players.size());
        assertEquals(1000, wav.lastModified());

        rows(tab).getChildAt(0).findViewById(R.id.copy_layout).performClick();
        // In tab 1, copy_layout copies the translation.
        assertEquals("hello", clipboard());
    }

    @Test
    public void historyListsOpensPlaysDeletesAndClears() {
        // One record of each type, an hour apart, so the list order and titles are predictable.
        record("20240101080000", "0", "你好", "hello");
        record("20240101090000", "1", "苹果", "apple");
        Tab1Bean text = record("20240101100000", "2", "谢谢", "thank you");
        Tab1Bean recorded = record("20240101110000", "3", "今天很好", "今天很好");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The history entry is found by its visible label among the touchable views.
        clickText(mine.getWindow().getDecorView(), "历史记录");
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class, open).setup();
        RecyclerView list = history.get().findViewById(R.id.recyclerView);
        // Four rows, newest first, as the labels and times below expect.
        waitFor(() -> list.getChildCount() == 4);
        String[] labels = {"录音转文字", "输入翻译", "拍照翻译", "实时翻译"};
        String[] times = {"11:00:00", "10:00:00", "09:00:00", "08:00:00"};
        Class<?>[] screens = {HistoryDetailsRecordActivity.class, HistoryDetailsActivity.class,
                HistoryDetailsPhotoActivity.class, HistoryDetailsActivity.class};
        // Each row shows its type's label and its mid reformatted as date and time, and opens the
        // detail screen for its type. Types "0" and "2" share HistoryDetailsActivity.
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(labels[i], text(row, R.id.title_left));
            assertEquals("2024-01-01 " + times[i], text(row, R.id.title_right));
            row.findViewById(R.id.root_root_002).performClick();
            assertEquals(screens[i].getName(), shadowOf(history.get()).getNextStartedActivity().getComponent().getClassName());
        }

        // Detail screens receive the record in the "bean" extra.
        HistoryDetailsRecordActivity recordScreen = Robolectric.buildActivity(HistoryDetailsRecordActivity.class,
                detail(HistoryDetailsRecordActivity.class, recorded)).setup().get();
        assertEquals("1”", text(recordScreen.getWindow().getDecorView(), R.id.text_1));
        device(recorded.getPathRecord());
        recordScreen.findViewById(R.id.root_linear).performClick();
        waitPlaying(recorded.getPathRecord());

        HistoryDetailsActivity textScreen = Robolectric.buildActivity(HistoryDetailsActivity.class,
                detail(HistoryDetailsActivity.class, text)).setup().get();
        assertTrue(texts(textScreen).containsAll(Arrays.asList("输入翻译", "2024-01-01 10:00:00", "谢谢", "thank you")));
        device(text.getUrlRecord());
        // player plays the record's synthesized audio at getUrlRecord.
        textScreen.findViewById(R.id.player).performClick();
        waitPlaying(text.getUrlRecord());
        // Confirming a delete on the detail screen removes the record and closes that screen.
        confirm(textScreen.findViewById(R.id.clear_button));
        assertTrue(textScreen.isFinishing());
        // The test relies on the list reloading on resume, so pausing and resuming shows the
        // deletion.
        history.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, SuperSpUtils.readObject_history(app).size());

        // Clearing everything toasts, shows the empty text, hides the clear button and empties
        // storage.
        confirm(history.get().findViewById(R.id.clear_button));
        assertEquals("清除成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(history.get()).contains("暂无历史记录"));
        assertEquals(View.GONE, history.get().findViewById(R.id.clear_button).getVisibility());
        assertTrue(SuperSpUtils.readObject_history(app).isEmpty());
        // A new history screen built afterwards also shows the empty text, so the clearing is
        // persistent.
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(texts(again).contains("暂无历史记录"));
    }

    @Test
    public void speechTestScreenRunsTranslationDictationSynthesisAndTranslator() throws Exception {
        // Registers a user so the speech keys exist; the uid itself is not needed here.
        registeredUid();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears earlier log entries so logged sees only this screen's output.
        ShadowLog.clear();
        SpeechActivity screen = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText("早上好");
        // The text-to-speech button writes abcdefg.wav, and three characters give 44 + 3 × 960 × 2
        // = 5804 bytes.
        screen.findViewById(R.id.start_btn_wenzi_fanyi).performClick();
        File spoken = new File(screen.getExternalCacheDir(), "abcdefg.wav");
        waitFor(() -> spoken.length() == 44 + 3 * 960 * 2);

        screen.findViewById(R.id.http_button).performClick();
        // http_button's reply is logged under "prettify(post)" and must contain the "(de)" and
        // "(it)" translations.
        waitFor(() -> logged("prettify(post)").contains("Hello World!"));
        String answer = logged("prettify(post)");
        assertTrue(answer, answer.contains("(de) Hello World!") && answer.contains("(it) Hello World!"));

        // The recognizer events are printed to System.out, so it is captured as UTF-8 with
        // autoflush and restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setOut(new PrintStream(said, true, "UTF-8"));
        try {
            screen.findViewById(R.id.start_btn).performClick();
            File translated = new File(Environment.getExternalStorageDirectory(), "translation666.wav");
            // Each spoken phrase rewrites translation666.wav. "thank you" gives 44 + 9 × 1920 =
            // 17324 bytes, then "hello" shrinks the file to 9644.
            Microphone.say("谢谢");
            waitFor(() -> new String(said.toByteArray(), StandardCharsets.UTF_8).contains("TRANSLATED into 'en-US': thank you"));
            waitFor(() -> translated.length() == 44 + "thank you".length() * 960 * 2);
            Microphone.say("你好");
            waitFor(() -> translated.length() == 44 + "hello".length() * 960 * 2);
            screen.findViewById(R.id.stop_btn).performClick();
            // After translation stops, start_btn_222 starts dictation, which prints what it
            // recognizes.
            screen.findViewById(R.id.start_btn_222).performClick();
            Microphone.say("今天很好");
            waitFor(() -> new String(said.toByteArray(), StandardCharsets.UTF_8).contains("RECOGNIZED: Text=今天很好"));
            screen.findViewById(R.id.stop_btn_333).performClick();
        } finally {
            System.setOut(out);
        }
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void speechTestScreenAsksForMicrophoneAndStorageAndSurvivesStopFirstAndNoNetwork() throws Exception {
        registeredUid();
        SpeechActivity screen = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        // On creation the screen asks for the microphone and storage in a single request.
        waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // Stopping dictation before it was ever started must not crash.
        screen.findViewById(R.id.stop_btn_333).performClick();

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The server address comes from this system property, so it is saved to be put back.
        String setting = System.getProperty(BaseHttp.SERVER_SETTING);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Points the request at the port from closedPort on localhost, with crashes on any thread
        // collected.
        System.setProperty(BaseHttp.SERVER_SETTING, "http://127.0.0.1:" + closedPort());
        try {
            screen.findViewById(R.id.http_button).performClick();
            // Gives the failing request and its callbacks one second to run.
            Thread.sleep(1000);
        } finally {
            System.setProperty(BaseHttp.SERVER_SETTING, setting);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // No thread may have died from the failed request.
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void deletingOneRecordKeepsTheOthersInEveryTab() {
        // Two tab-1 records and one each in tabs 3 and 4; the first record is the one deleted.
        Tab1Bean gone = record("20240101080000", "0", "你好", "hello");
        record("20240101090000", "0", "谢谢", "thank you");
        record("20240101100000", "2", "世界", "world");
        record("20240101110000", "3", "今天很好", "今天很好");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab1 = tab(main);
        View tab3 = open(main, R.id.text_3, TabFragement_2.class);
        View tab4 = open(main, R.id.text_4, TabFragement_3.class);
        HistoryDetailsActivity screen = Robolectric.buildActivity(HistoryDetailsActivity.class,
                detail(HistoryDetailsActivity.class, gone)).setup().get();
        confirm(screen.findViewById(R.id.clear_button));
        // Deleting a tab-1 record leaves the other tabs' single rows in place.
        assertEquals(1, rows(tab3).getAdapter().getItemCount());
        assertEquals(1, rows(tab4).getAdapter().getItemCount());
        main.findViewById(R.id.text_1).performClick();
        // Back on tab 1, only the other phrase remains.
        waitFor(() -> tab1.isShown() && rows(tab1).getChildCount() == 1);
        assertEquals("thank you", text(rows(tab1).getChildAt(0), R.id.text_2));
    }

    @Test
    public void languageListsNameEachLanguageOpenOnOlderAndroidAndKeepTheirEntries() {
        MainActivity main = vipMain(true);
        LanguageAdapter adapter = new LanguageAdapter(main);
        adapter.setLanguages(Language.getAsrAvailableLanguages());
        // The adapter labels its first ASR language "中文".
        assertEquals("中文", text(adapter.getView(0, null, new ListView(main)), R.id.language));

        View tab = open(main, R.id.text_3, TabFragement_2.class);
        int sdk = Build.VERSION.SDK_INT;
        // Lowers SDK_INT to Android 5.1 while the picker opens so its older-Android path runs. It
        // is restored in finally because the field is static and shared with later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        Dialog picker;
        try {
            picker = clickForDialog(tab.findViewById(R.id.search_top_left));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        int regions = RegionDialog.selfBeanList.size();
        // The picker lists exactly the entries of the shared RegionDialog list.
        assertEquals(regions, ((ListView) picker.findViewById(R.id.lv_area)).getAdapter().getCount());

        VoiceToTextDialog again = new VoiceToTextDialog(main);
        again.showdialog((name, code) -> { });
        // Showing the dialog twice must not append the languages again: both the shown list and
        // the shared list keep their size.
        again.showdialog((name, code) -> { });
        ListView shown = ShadowDialog.getLatestDialog().findViewById(R.id.lv_area);
        assertEquals(regions, shown.getAdapter().getCount());
        assertEquals(regions, RegionDialog.selfBeanList.size());
    }

    @Test
    public void refreshWithNoListOrAfterTheScreenIsGoneChangesNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View tab3 = open(controller.get(), R.id.text_3, TabFragement_2.class);
        View tab4 = open(controller.get(), R.id.text_4, TabFragement_3.class);
        // A null list must leave each tab's empty-state view showing.
        VoiceToTextControl2.getInstance().refreshMethod.refreshMethod(null);
        VoiceToTextControl3.getInstance().refreshMethod.refreshMethod(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab3.findViewById(R.id.center_edit_text).getVisibility());
        assertTrue(tab4.findViewById(R.id.center_edit_text).isShown());

        // After the screen is destroyed, refreshing with empty lists must not throw.
        controller.pause().stop().destroy();
        VoiceToTextControl.getInstance().refreshMethod.refreshMethod(new ArrayList<>());
        VoiceToTextControl2.getInstance().refreshMethod.refreshMethod(new ArrayList<>());
        VoiceToTextControl3.getInstance().refreshMethod.refreshMethod(new ArrayList<>());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void realTimeVoiceResultsGoToTheLatestListener() {
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> latest = new CopyOnWriteArrayList<>();
        TimeVoiceControl control = TimeVoiceControl.getInstance();
        // The second initResult replaces the first listener.
        control.initResult(results(first));
        control.initResult(results(latest));
        control.startRecognize();
        try {
            Microphone.say("你好");
            // Expects two results: the recognized text, then its translation.
            waitFor(() -> latest.size() == 2);
        } finally {
            control.stopRecognize();
        }
        // The replaced listener gets nothing.
        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList("你好", "hello"), latest);
    }

    @Test
    public void deleteConfirmationRunsOnlyTheChosenAction() {
        Activity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A fresh dialog for each button: left, right, then the close view.
        for (int button : new int[]{R.id.left_button, R.id.right_button, R.id.close_view}) {
            ClearOkDialog dialog = new ClearOkDialog(screen);
            dialog.setOnItemClickListener(new ClearOkDialog.OnItemClickListener() {
                @Override
                public void onLeftClick() {
                    calls.add("left");
                }

                @Override
                public void onRightClick() {
                    calls.add("right");
                }
            });
            dialog.show();
            dialog.findViewById(button).performClick();
            // Runs posted work so the dismissal and callbacks complete before the check.
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // The close view runs the left action, so the three taps give left, right, left.
        assertEquals(Arrays.asList("left", "right", "left"), calls);
    }

    @Test
    public void newRecordsReachTheListsOnTheUiThreadOnly() {
        MainActivity main = vipMain(true);
        // Each part checks that a new record is stored before its tab's list shows it.
        Dialog listening = clickForDialog(tab(main).findViewById(R.id.from_click_root));
        storedBeforeShown(tab(main), "0", () -> Microphone.say("你好"));
        // Listening stops only after the record has been counted.
        listening.findViewById(R.id.luyin_view).performClick();

        View tab3 = open(main, R.id.text_3, TabFragement_2.class);
        Dialog input = clickForDialog(tab3.findViewById(R.id.from_click_root));
        ((EditText) input.findViewById(R.id.edittext)).setText("世界");
        storedBeforeShown(tab3, "2", () -> input.findViewById(R.id.img_goto).performClick());

        View tab4 = open(main, R.id.text_4, TabFragement_3.class);
        Dialog recording = clickForDialog(tab4.findViewById(R.id.start_button_root));
        storedBeforeShown(tab4, "3", () -> Microphone.say("今天天气很好"));
        recording.findViewById(R.id.luyin_view).performClick();
        // Ends once the recording dialog and the spinner that follows it are both closed.
        waitFor(() -> !recording.isShowing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void microphoneGrantGoesToTheTabNotTheCamera() {
        // vipMain(false) denies the microphone, so each tab must ask for it.
        MainActivity main = vipMain(false);
        grant(main, open(main, R.id.text_4, TabFragement_3.class).findViewById(R.id.start_button_root));
        // Denied again after tab 4's grant, so tab 1 has to ask anew.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        grant(main, open(main, R.id.text_1, TabFragement_1.class).findViewById(R.id.from_click_root));
    }

    @Test
    public void silenceAddsNoRowAndStoppingClosesTheSpinner() {
        MainActivity main = vipMain(true);
        View tab = open(main, R.id.text_4, TabFragement_3.class);
        Dialog luyin = clickForDialog(tab.findViewById(R.id.start_button_root));
        Microphone.say("");
        luyin.findViewById(R.id.luyin_view).performClick();
        // Waits for the spinner that follows the recording dialog to close.
        waitFor(() -> ShadowDialog.getLatestDialog() != luyin && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(tab).getAdapter().getItemCount());
        assertTrue(tab.findViewById(R.id.center_edit_text).isShown());
        // Silence leaves no row and no record, and the empty-state view stays showing.
        assertTrue(SuperSpUtils.getListForTab(app, "3").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen for a VIP user (keys registered), with or without the microphone granted. */
    private MainActivity vipMain(boolean microphone) {
        String uid = registeredUid();
        // Waits for the registration's speech key before the server marks this uid paid.
        waitFor(() -> !WRKey.SPEECH_KEY.isEmpty());
        assertTrue(server.markPaid(uid));
        if (microphone) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // Denied explicitly so the tabs must request it.
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The language pickers read RegionDialog.selfBeanList, which is filled after set-up, so
        // the test waits for it.
        waitFor(() -> !RegionDialog.selfBeanList.isEmpty());
        return main;
    }

    /** Taps record, says each phrase, waits for the records, taps stop; the spinner must close. */
    private void speak(MainActivity main, int recordId, int stopId, String type, String... phrases) {
        Dialog recording = clickForDialog(tab(main).findViewById(recordId));
        for (String phrase : phrases) {
            Microphone.say(phrase);
        }
        // Waits for one stored record per phrase before tapping stop.
        waitFor(() -> SuperSpUtils.getListForTab(app, type).size() == phrases.length);
        recording.findViewById(stopId).performClick();
        // Then the spinner that follows the recording dialog must close, and each phrase must have
        // a row.
        waitFor(() -> ShadowDialog.getLatestDialog() != recording && !ShadowDialog.getLatestDialog().isShowing()
                && rows(tab(main)).getChildCount() == phrases.length);
    }

    /**
     * Does what makes a record, then waits, without running the main thread, until it is stored:
     * the list the tab shows is unchanged until the main thread runs.
     */
    private void storedBeforeShown(View tab, String type, Runnable makeRecord) {
        // The item count before the action, to compare against.
        int shown = rows(tab).getAdapter().getItemCount();
        makeRecord.run();
        // A ten-second wall-clock deadline bounds the poll.
        long end = System.currentTimeMillis() + 10000;
        while (SuperSpUtils.getListForTab(app, type).size() == shown) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
        }
        // Stored but not yet shown: the adapter still reports the old count.
        assertEquals(shown, rows(tab).getAdapter().getItemCount());
        // Once main-thread work runs, the new row appears.
        waitFor(() -> rows(tab).getAdapter().getItemCount() == shown + 1);
    }

    /** Taps a button that needs the microphone, grants what it asks; the camera must not open. */
    private void grant(MainActivity main, View button) {
        // The earlier request is kept so a new one can be told apart.
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        button.performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != before);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).clearNextStartedActivities();
        // Grants what was asked and reports it back; a zero-filled array is all
        // PERMISSION_GRANTED, whose value is 0.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The grant must not start the camera or any other activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A real-time voice listener that collects the final texts it is given. */
    private static TimeVoiceControl.OnVoiceListener results(List<String> into) {
        // Errors go into the same list, so a failure shows up in the asserted contents; partial
        // results are ignored.
        return new TimeVoiceControl.OnVoiceListener() {
            @Override
            public void onFinalResultError(String error) {
                into.add(error);
            }

            @Override
            public void onFinalRecognizedResult(String result) {
                into.add(result);
            }

            @Override
            public void onFinalTranslationResult(String translation) {
                into.add(translation);
            }

            @Override
            public void onPartialResult(String partial) {
            }
        };
    }

    private static View tab(MainActivity main) {
        View shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If several fragments are visible with a view, the last one wins.
            if (!f.isHidden() && f.getView() != null) {
                shown = f.getView();
            }
        }
        return shown;
    }

    private static View open(MainActivity main, int tabId, Class<? extends Fragment> type) {
        main.findViewById(tabId).performClick();
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Waits until the requested fragment type is visible and its view exists.
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        return tab(main);
    }

    private static RecyclerView rows(View tab) {
        return tab.findViewById(R.id.recyclerview);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog clickForDialog(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        // A click counts only once a new dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the language list from a picker and taps the language with that name. */
    private static void pick(View tab, int pickerId, String name) {
        ListView languages = clickForDialog(tab.findViewById(pickerId)).findViewById(R.id.lv_area);
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            if (((AreaPhoneBean) languages.getAdapter().getItem(i)).name.equals(name)) {
                // performItemClick calls the list's item listener directly, and a null view is
                // accepted.
                languages.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no language " + name);
    }

    private static void type(Dialog input, String text) {
        ((EditText) input.findViewById(R.id.edittext)).setText(text);
        input.findViewById(R.id.img_goto).performClick();
    }

    /** Taps the button and confirms in the ClearOkDialog it opens. */
    private static void confirm(View button) {
        clickForDialog(button).findViewById(R.id.right_button).performClick();
        // Runs the confirm's posted work before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private static void clickText(View root, String text) {
        // Clicks the first touchable view whose texts include the label.
        for (View v : root.getTouchables()) {
            if (texts(v).contains(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The device can play this file (a short clip). */
    private static void device(String path) {
        // Registers a 300 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Waits (letting the clock run) until a player plays this file. */
    private void waitPlaying(String path) {
        waitFor(() -> {
            // Advances the main looper 10 ms per check so preparation and start can happen.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            return playing(path);
        });
    }

    private boolean playing(String path) {
        for (ShadowMediaPlayer p : players) {
            // Matches on both source and STARTED state, so a player whose playback is over does
            // not count.
            if (DataSource.toDataSource(path).equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private Tab1Bean record(String mid, String type, String from, String to) {
        Tab1Bean bean = new Tab1Bean();
        bean.setMid(mid);
        bean.setType(type);
        bean.setFromText(from);
        bean.setToText(to);
        bean.setFromLangeText("zh-CN");
        bean.setToLangeText("en-US");
        // Every record gets a synthesized-audio path in the external cache, named from mid; the
        // file itself is not created.
        bean.setUrlRecord(new File(app.getExternalCacheDir(), mid + "ssfy_sound.wav").getPath());
        // Only recordings (type "3") get an empty .amr file under "sounds", the folder tab 4
        // writes to.
        if (type.equals("3")) {
            File sounds = new File(Environment.getExternalStorageDirectory(), "sounds");
            sounds.mkdirs();
            File amr = new File(sounds, mid + "_sound_sound.amr");
            try {
                amr.createNewFile();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            bean.setPathRecord(amr.getPath());
        }
        SuperSpUtils.writeObject_add(app, bean);
        return bean;
    }

    private Intent detail(Class<?> screen, Tab1Bean bean) {
        // The whole bean goes in as the "bean" extra that the detail screens read.
        return new Intent(app, screen).putExtra("bean", bean);
    }

    private static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        // Joins all messages logged under the tag, in order, with no separators.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg);
        }
        return sb.toString();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Allows the test to write private static fields.
        field.setAccessible(true);
        field.set(null, value);
    }
}
