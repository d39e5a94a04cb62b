/*
 * Covers photo translation. A test opens the camera from tab 2, acts as the camera app by writing
 * a PNG to the URI named in the capture request, then builds ResultActivity from the intent the
 * camera starts. The words in the picture travel inside the PNG's tEXt chunk written by png(), so
 * each test sets the recognized text itself. click, deliverPhoto and png are package-visible so
 * the dictionary tests reuse the same capture path.
 */
package com.talrito.wnfanyi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.talrito.wnfanyi.activity.CameraNewActivity;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.activity.ResultActivity;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.camera.LoadingDialog;
import com.talrito.wnfanyi.utils.SuperSpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo translation: MainActivity tab 2 -> CameraNewActivity -> ResultActivity. */
public class PhotoTranslationTest extends AppTestSupport {

    @Test
    public void photoIsRecognizedTranslatedShownAndSaved() throws Exception {
        // Two lines of text come back as two translated lines, joined by a newline.
        ResultActivity result = takePhoto(png("hello\nworld"));
        assertEquals("hello\nworld", text(result, R.id.text_result));
        assertEquals("你好\n世界", text(result, R.id.text_result_2));
        // right_search shows the label of the target language.
        assertEquals("中文", text(result, R.id.right_search));
        ImageView photo = result.findViewById(R.id.img_get);
        // The photo's drawable is set after the screen is set up, so the test waits for it.
        waitFor(() -> photo.getDrawable() != null);

        List<Tab1Bean> saved = SuperSpUtils.readObject_history(result);
        assertEquals(1, saved.size());
        // A photo translation is stored as a single entry of type "1".
        assertEquals("1", saved.get(0).getType());
        assertEquals("hello\nworld", saved.get(0).getFromText());
        assertEquals("你好\n世界", saved.get(0).getToText());
    }

    @Test
    public void pickingALanguageTranslatesTheRecognizedTextAgain() throws Exception {
        ResultActivity result = takePhoto(png("hello\nworld"));
        result.findViewById(R.id.search_top_right).performClick();
        // After the tap, the language sheet is the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView languages = sheet.findViewById(R.id.lv_area);
        shadowOf(languages).clickFirstItemContainingText("日语");
        // Every line of the photo's own text, not of the earlier translation.
        waitFor(() -> text(result, R.id.text_result_2).equals("(jp) hello\n(jp) world"));
        // Picking a language closes the sheet and relabels the target.
        assertFalse(sheet.isShowing());
        assertTrue(text(result, R.id.right_search).startsWith("日语"));
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() throws Exception {
        ResultActivity result = takePhoto(png("apple"));
        result.findViewById(R.id.top_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy takes the translated text, not the recognized one.
        assertEquals("苹果", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPhotoWithoutTextShowsTheHint() throws Exception {
        CameraNewActivity camera = openCamera();
        ShadowActivity.IntentForResult pick = click(camera, R.id.pick_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes a PNG with no tEXt chunk into the cache and hands it back through a FileProvider
        // URI, as a gallery app would.
        File file = new File(camera.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png(null));
        }
        // getUriForFile throws unless the authority names a provider configured for this
        // directory.
        Uri uri = FileProvider.getUriForFile(camera, "com.talrito.wnfanyi.fileprovider", file);
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ResultActivity result = resultOf(camera);
        // When nothing is recognized, the result view holds the hint and the source view stays
        // empty.
        assertEquals("未识别出文字，请提高图片的辨识度~", text(result, R.id.text_result_2));
        assertEquals("", text(result, R.id.text_result));
    }

    @Test
    public void cancelledCameraStaysOnTheCameraScreen() throws Exception {
        CameraNewActivity camera = openCamera();
        ShadowActivity.IntentForResult capture = click(camera, R.id.take_photo);
        // A cancelled capture comes back with no data.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        // Nothing is started, the camera screen stays open, and no spinner is left as the latest
        // dialog.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertFalse(camera.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }

    // ------------------------------------------------------------------ helpers

    private static CameraNewActivity openCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted so the tab and its buttons act at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraNewActivity.class.getName(), next.getComponent().getClassName());
        // Clears the tab's start so later lookups on main see only new ones.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(CameraNewActivity.class, next).setup().get();
    }

    /** Tab 2, "拍照", and the camera app writes the picture where it was asked to. */
    static ResultActivity takePhoto(byte[] image) throws IOException {
        CameraNewActivity camera = openCamera();
        ShadowActivity.IntentForResult capture = click(camera, R.id.take_photo);
        // The capture must be a standard camera request, because deliverPhoto relies on its
        // EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        deliverPhoto(camera, capture, image);
        return resultOf(camera);
    }

    /** Clicks a button of the screen and takes the request it sent to another app. */
    static ShadowActivity.IntentForResult click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A for-result start is also recorded as a plain start. Consuming it here keeps resultOf's
        // peekNextStartedActivity from finding the capture request instead of the ResultActivity
        // intent.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** What the camera app does: write the image to EXTRA_OUTPUT and answer RESULT_OK. */
    static void deliverPhoto(Activity camera, ShadowActivity.IntentForResult capture, byte[] image) throws IOException {
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app must pass an output URI; the image is written there as a camera app would write
        // it.
        assertNotNull(output);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(image);
        }
        // Data is null because the picture is already at the output URI.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private static ResultActivity resultOf(CameraNewActivity camera) {
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // The camera screen finishes itself once it hands off to ResultActivity.
        assertTrue(camera.isFinishing());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** A 1x1 grey PNG whose tEXt chunk "Text" holds the words on the picture (none when null). */
    static byte[] png(String words) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed 8-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds width 1, height 1 and bit depth 8, then colour type, compression, filter and
        // interlace, all 0, which means greyscale.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put(new byte[4]).array());
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            // One scanline: filter byte 0, then a single sample of 0x80, a mid grey. IDAT data
            // must be zlib-compressed, which DeflaterOutputStream produces.
            z.write(new byte[]{0, (byte) 0x80});
        }
        chunk(out, "IDAT", pixels.toByteArray());
        if (words != null) {
            // tEXt holds a keyword, a zero byte, then the text in Latin-1. getBytes replaces
            // characters outside Latin-1, and the tests here pass ASCII only.
            chunk(out, "tEXt", ("Text\0" + words).getBytes(StandardCharsets.ISO_8859_1));
        }
        // IEND closes the image and carries no data.
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        // The CRC covers the type and the data but not the length, as PNG requires.
        crc.update(typeBytes);
        crc.update(data);
        // The length counts the data only and is written big-endian, ByteBuffer's default order.
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        // The cast keeps the low 32 bits of the unsigned CRC, which putInt writes unchanged.
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
