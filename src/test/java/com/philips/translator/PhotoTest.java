/*
 * Drives the photo-translation flow under Robolectric. It covers the main screen's camera tile,
 * the photo screen's camera and gallery requests, the smear screen's whole-picture and
 * smeared-line recognition, the result popup, the OCR language picker and the recognition runnable
 * called directly. setUp grants permissions, boots Host and registers MediaStoreProvider, so
 * captured and picked URIs resolve to files that fixture copies from test resources. After each
 * navigation, Host.follow gives the next screen. Host.waitFor polls until the recognition result
 * shows up as a popup, toast or callback, so assertions about results must come after those waits.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.philips.translator.config.AppInfo;
import com.philips.translator.impl.OcrCallBack;
import com.philips.translator.runn.OcrTranslateRunnable;
import com.philips.translator.ui.LanguageActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.ui.ShowOcrActivity;
import com.philips.translator.ui.SmearTranActivity;
import com.philips.translator.ui.camera.PhotoMainActivity;
import com.philips.translator.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo translation: camera tile → picture → SmearTranActivity → OCR (tesseract) → Baidu translate stand-in → popup. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() {
        // Granted on the application shadow before any activity is built, since the screens may
        // check them as soon as they are created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Host.boot();
        // Registered under the real media-store authority, so content URIs for captured and picked
        // pictures are answered from MediaStoreProvider's file list.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Resets the stored OCR pair to 0 and 1, so a pair picked in one test cannot leak into the
        // next; with this pair the tests expect translations prefixed with '[en]'.
        SharedPerManager.setOcrLeft(0);
        SharedPerManager.setOcrRight(1);
    }

    /** Camera tile → take a picture (the test answers as the camera app) → whole picture → text and translation. */
    @Test
    public void printedTextIsRecognisedAndTranslated() throws Exception {
        // setup() runs create, start and resume, so the layout exists before the click.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_cameral).performClick();
        Activity photo = Host.follow();
        assertTrue(photo instanceof PhotoMainActivity);
        photo.findViewById(R.id.do_take_iv).performClick();
        // The shutter only asks for a picture with startActivityForResult; the test plays the
        // camera app by answering that request itself.
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.intent.getAction());
        // The picture must be written to the EXTRA_OUTPUT URI before the result arrives.
        // MediaStoreProvider.file maps that URI back to a File through its numeric last segment.
        fixture("hello.png", MediaStoreProvider.file(ask.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Activity smear = Host.follow();
        assertTrue(smear instanceof SmearTranActivity);
        smear.findViewById(R.id.as_iv_all).performClick();
        // The result comes after the click, so the test waits until the latest popup exists and is
        // showing before reading it.
        Host.waitFor(() -> popup() != null && popup().isShowing());
        // First the recognised text, then the translation, which for the default pair is that text
        // prefixed with '[en]'.
        assertEquals("HELLO WORLD", popupText(R.id.ps_tv_result));
        assertEquals("[en] HELLO WORLD", popupText(R.id.ps_tv_translate));
    }

    /** A smeared line is cut and recognised; the popup's horn speaks, a long press copies, clean clears. */
    @Test
    public void smearedLineIsRecognisedAndPopupActs() throws Exception {
        // Opens the smear screen straight on a copied fixture path, skipping the camera.
        Activity smear = smearScreen("hello.png").get();
        View picture = smear.findViewById(R.id.as_modeview);
        View hint = smear.findViewById(R.id.as_ll_msg);
        // Worked example: on a view 1000 px wide and 400 px high, the stroke runs along y = 200
        // from x = 20 through 500 to 980, a swipe across almost the full width of the middle of
        // the picture.
        float y = picture.getHeight() / 2f;
        touch(picture, MotionEvent.ACTION_DOWN, picture.getWidth() * 0.02f, y);
        // The hint hides as soon as the finger goes down, before any recognition.
        assertEquals(View.GONE, hint.getVisibility());
        touch(picture, MotionEvent.ACTION_MOVE, picture.getWidth() * 0.5f, y);
        touch(picture, MotionEvent.ACTION_UP, picture.getWidth() * 0.98f, y);
        // Lifting the finger ends the smear, and the popup for the swept strip appears later,
        // hence the wait.
        Host.waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("HELLO WORLD", popupText(R.id.ps_tv_result));
        assertEquals("[en] HELLO WORLD", popupText(R.id.ps_tv_translate));

        ImageView horn = popup().getContentView().findViewById(R.id.ps_iv_horn);
        horn.performClick();
        // The clock is advanced 100 ms for the click to take effect, then 5000 ms for the speech
        // to end. getCreatedFromResId tells which resource the horn's current image came from.
        Host.idle(100);
        assertEquals(R.mipmap.horn_press, shadowOf(horn.getDrawable()).getCreatedFromResId());
        Host.idle(5000);
        assertEquals(R.mipmap.horn, shadowOf(horn.getDrawable()).getCreatedFromResId());

        // A long press copies the shown translation; the clipboard's first item holds exactly that
        // text, prefix included.
        popup().getContentView().findViewById(R.id.ps_tv_translate).performLongClick();
        ClipboardManager clip = (ClipboardManager) smear.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] HELLO WORLD", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Clean dismisses the popup and brings the hint back, returning the screen to its starting
        // state.
        popup().getContentView().findViewById(R.id.ps_iv_clean).performClick();
        assertFalse(popup().isShowing());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /** photo_from_lin / photo_to_lin open the OCR language picker; the chosen pair is used. */
    @Test
    public void ocrPairIsChosenInThePicker() throws Exception {
        // The controller is kept, not just the activity, so pick can pause and resume the screen
        // around the picker.
        ActivityController<SmearTranActivity> screen = smearScreen("hello.png");
        // Request codes 181 and 182 tell the source and target sides apart; the strings are the
        // row labels shown in the picker.
        pick(screen, R.id.photo_from_lin, 181, "英语");
        pick(screen, R.id.photo_to_lin, 182, "日语");
        Activity smear = screen.get();
        // Each side shows the chosen language's flag, read back as the drawable resource its
        // ImageView was made from.
        assertEquals(R.drawable.flag_1, flag(smear, R.id.photo_from_iv));
        assertEquals(R.drawable.flag_2, flag(smear, R.id.photo_to_iv));
        smear.findViewById(R.id.as_iv_all).performClick();
        Host.waitFor(() -> popup() != null && popup().isShowing());
        // The prefix changes to '[jp]', so the pair chosen in the picker, not the stored default,
        // drives the translation.
        assertEquals("[jp] HELLO WORLD", popupText(R.id.ps_tv_translate));
    }

    /** Camera cancelled: nothing opens. Gallery: the picked picture opens; no text → "nothing recognised", no popup. */
    @Test
    public void galleryPictureWithoutTextIsNotRecognised() throws Exception {
        Activity photo = Robolectric.buildActivity(PhotoMainActivity.class).setup().get();
        photo.findViewById(R.id.do_take_iv).performClick();
        // The same request is recorded both as started and as started for result. Taking it from
        // the plain queue here empties that queue, so the null check after the cancel shows that
        // nothing new was started.
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(ask.intent, shadowOf(photo).getNextStartedActivity());
        // RESULT_CANCELED with no data, as when the user backs out of the camera.
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(photo).getNextStartedActivity());
        // Runs any posted work left from the cancel before the gallery button is used.
        Host.idle(10);

        photo.findViewById(R.id.do_select_iv).performClick();
        ask = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ask.intent.getAction());
        // The gallery answers with a content URI from MediaStoreProvider.add. The screen has to
        // resolve it through the _data column back to this file's path, which the next screen
        // receives as its path extra.
        File blank = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "blank.png");
        fixture("blank.png", blank);
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreProvider.add(blank)));
        Activity smear = Host.follow();
        assertEquals(blank.getPath(), smear.getIntent().getStringExtra("path"));
        smear.findViewById(R.id.as_iv_all).performClick();
        // A picture without text ends in a toast instead of a popup; waitFor polls Host.lastToast
        // until that message appears.
        Host.waitFor(() -> "未识别到内容".equals(Host.lastToast()));
        // popup() is null if no popup was ever created, so either outcome counts as not showing.
        assertTrue(popup() == null || !popup().isShowing());
        assertEquals(View.VISIBLE, smear.findViewById(R.id.as_ll_msg).getVisibility());
    }

    /** A gallery app whose provider keeps no file path (_data): the picture is not found, nothing crashes. */
    @Test
    public void galleryPictureWithoutFilePathIsNotFound() {
        // Registers the provider again under 'photos', so query takes its DISPLAY_NAME branch: a
        // cursor with a name but no _data column.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "photos");
        Activity photo = Robolectric.buildActivity(PhotoMainActivity.class).setup().get();
        photo.findViewById(R.id.do_select_iv).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        // The picked URI cannot be turned into a file path, so the smear screen shows the
        // missing-picture toast and finishes itself.
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        Activity smear = Host.follow();
        assertEquals(smear.getString(R.string.photo_nofind_pic), Host.lastToast());
        assertTrue(smear.isFinishing());
    }

    /** Drawing mode (the runnable's default): the callback gets a copy of the picture to show the translation on. */
    @Test
    public void drawingModeHandsBackTheDrawnCopy() throws Exception {
        fixture("hello.png", new File(AppInfo.OCR_PIC_PATH));
        Bitmap picture = BitmapFactory.decodeFile(AppInfo.OCR_PIC_PATH);
        // answer[0] receives the image handed back and answer[1] the translation or the error; an
        // array lets the anonymous callback write to them.
        Object[] answer = new Object[2];
        OcrTranslateRunnable ocr = new OcrTranslateRunnable(RuntimeEnvironment.getApplication(), new OcrCallBack() {
            public void onSuccess(Bitmap image, String text, String translation) {
                answer[0] = image;
                answer[1] = translation;
            }

            // A failure fills the same slot, so waitFor stops on either outcome and the equals
            // check then shows the error text.
            public void onFailed(String error) {
                answer[1] = error;
            }

            // State changes are ignored; only the final result is checked.
            public void onStateChange(int state) {
            }
        });
        ocr.setBitmap(picture);
        // run() is called directly on the test thread; the wait still follows in case the callback
        // is posted rather than called inline.
        ocr.run();
        Host.waitFor(() -> answer[1] != null);
        // trim() tolerates whitespace around the translation, as popupText does.
        assertEquals("[en] HELLO WORLD", answer[1].toString().trim());
        assertNotNull(answer[0]);
        // This is an identity check: the image handed back must be a different Bitmap object from
        // the one passed to setBitmap.
        assertTrue(answer[0] != picture);
    }

    /** A path that holds no file: the screen says so and closes. */
    @Test
    public void missingPictureClosesTheScreen() {
        // The path extra points where no file exists, so there is no picture to load.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmearTranActivity.class).putExtra("path", "/nowhere/x.png");
        Activity smear = Robolectric.buildActivity(SmearTranActivity.class, open).setup().get();
        // The same toast as for an unresolvable gallery URI, and the screen finishes during setup.
        assertEquals(smear.getString(R.string.photo_nofind_pic), Host.lastToast());
        assertTrue(smear.isFinishing());
    }

    /**
     * Text typed into the result field must survive a pause, stop, restart, start and resume, as
     * when the user leaves the screen and comes back, so the screen may not refill the field from
     * its intent extras on return.
     */
    @Test
    public void showOcrKeepsTheUsersEditsWhenLeftAndReturnedTo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowOcrActivity.class)
                .putExtra("result", "HELLO").putExtra("translate", "[en] HELLO");
        ActivityController<ShowOcrActivity> show = Robolectric.buildActivity(ShowOcrActivity.class, open).setup();
        TextView result = show.get().findViewById(R.id.aso_et_result);
        assertEquals("HELLO", result.getText().toString());
        result.setText("HELLO WORLD");
        show.pause().stop().restart().start().resume();
        assertEquals("HELLO WORLD", result.getText().toString());
    }

    /**
     * Copies the fixture into the app's external files directory and opens the smear screen on it
     * through the path extra. It returns the controller, already set up, so callers can still
     * pause and resume the screen.
     */
    private static ActivityController<SmearTranActivity> smearScreen(String fixture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), fixture);
        fixture(fixture, file);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmearTranActivity.class).putExtra("path", file.getPath());
        return Robolectric.buildActivity(SmearTranActivity.class, open).setup();
    }

    /** Taps a side of the pair, picks a language in the picker (type 2) and hands its answer back. */
    private static void pick(ActivityController<SmearTranActivity> screen, int side, int requestCode, String language) {
        Activity smear = screen.get();
        smear.findViewById(side).performClick();
        // Pausing mirrors the smear screen going to the background while the picker is in front.
        screen.pause();
        ShadowActivity.IntentForResult ask = shadowOf(smear).getNextStartedActivityForResult();
        assertEquals(requestCode, ask.requestCode);
        // type 2 is the value expected for the OCR picker; a missing extra reads as the default 0
        // and fails here.
        assertEquals(2, ask.intent.getIntExtra("type", 0));
        Activity picker = Robolectric.buildActivity(LanguageActivity.class, ask.intent).setup().get();
        // The clock is advanced 100 ms, so any posted filling of the list has run before the row
        // is searched for.
        Host.idle(100);
        View row = find(picker.getWindow().getDecorView(), language);
        assertNotNull(language, row);
        // The click listener sits on an ancestor row, not on the label, so the loop climbs parents
        // until it finds one with a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Choosing a row finishes the picker with a result. Its code and intent are handed to the
        // smear screen by hand through receiveResult, and resuming afterwards matches a real
        // return.
        assertTrue(picker.isFinishing());
        shadowOf(smear).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals the
     * label; it returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the drawable resource the ImageView's current image was made from, so a flag can be
     * compared with R.drawable ids.
     */
    private static int flag(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a single-pointer event with equal down and event times and meta state 0, and
     * dispatches it so the view's own touch handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The latest popup the application shadow has recorded, or null if none was created.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads and trims the text of a view inside the current popup; it throws NullPointerException
     * when no popup exists, so callers wait for one first.
     */
    private static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString().trim();
    }

    /** Writes a picture from src/test/resources/photo where the camera or gallery keeps it. */
    private static void fixture(String name, File to) throws Exception {
        // Creates the parent directories, since camera output and external-files paths may not
        // exist yet.
        to.getParentFile().mkdirs();
        // A missing resource gives a null stream, and assertNotNull names the fixture in the
        // failure. REPLACE_EXISTING lets a later write to the same path succeed.
        try (InputStream in = PhotoTest.class.getResourceAsStream("/photo/" + name)) {
            assertNotNull(name, in);
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The system's media store: scan_file (Android's answer to a file:// camera output), items by id, their _data. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so both registered authorities and the test code share one list; a URI's id is
         * the 1-based position of its file.
         */
        static final List<File> files = new ArrayList<>();

        /**
         * Worked example: the first file added is at index 0 and gets a URI ending in /1, and
         * file() on that URI subtracts 1 to return it.
         */
        static Uri add(File file) {
            files.add(file);
            return Uri.parse("content://media/external/images/media/" + files.size());
        }

        /**
         * A non-numeric last segment throws NumberFormatException, and an unknown id throws
         * IndexOutOfBoundsException.
         */
        static File file(Uri uri) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every provider call is answered the same way, whatever its method name: the file
            // named in arg is registered and its new content URI is returned under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!MediaStore.AUTHORITY.equals(uri.getAuthority())) { // a photos app's provider: a name, no file path
                MatrixCursor named = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                named.addRow(new Object[]{uri.getLastPathSegment() + ".png"});
                return named;
            }
            // Media-store URIs get a one-row cursor whose _data column holds the registered file's
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the fixtures.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
