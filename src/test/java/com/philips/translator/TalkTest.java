/*
 * Drives the talk screens end to end under Robolectric and checks what the user would see, what is
 * stored and what is spoken. Before each test, setUp puts every static the rounds depend on into a
 * known state: the bound device, connection and translation state, BianTai's press time and the
 * EventBus default instance. It then writes HEARD to a temp file named by the translator.mic
 * property and boots Host. Tests start rounds with key codes through BtSpp's listener or with
 * touches on the on-screen buttons. Host.follow, idle and waitFor move time forward, and
 * assertions read views, the SqlIteOperate history, toasts and ShadowMediaPlayer.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.translator.adapter.TranslateAdpater;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.config.AppInfo;
import com.philips.translator.db.SqlIteOperate;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.domain.TranslateItem;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.service.BlueService;
import com.philips.translator.service.TranslateService;
import com.philips.translator.ui.LanguageActivity;
import com.philips.translator.ui.SetLagActivity;
import com.philips.translator.ui.TalkActivity;
import com.philips.translator.ui.TalkSplitScreenActivity;
import com.philips.translator.util.BianTai;
import com.philips.translator.util.SharedPerManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The talk job: a round from the key or an on-screen button to the translation shown, stored and spoken. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * The text every round hears; translations come back as the target code in brackets before it,
     * e.g. "[ja-JP] 你好世界" for a 日语 side.
     */
    private static final String HEARD = "你好世界";

    private Application app;
    /**
     * Reads the same database the app writes, so stored rows can be checked without going through
     * a screen.
     */
    private SqlIteOperate history;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application so any permission check for recording passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DeviceInfo device = new DeviceInfo();
        // The rows inserted in the tests below carry this mac without its colons, "C04E30123402",
        // as their last column.
        device.mac = "C0:4E:30:12:34:02";
        device.dimei = "80000002";
        DeviceManager.mdevice = device;
        // These statics are set again for every test, so a value left by an earlier test does not
        // carry over.
        MyApp.isFreeType = true;
        BtConstant.BIND_SUCESS = true;
        BtConstant.isSpp = false;
        BtConstant.currentState = BtConstant.STATE_CONNECTED;
        BlueService.mNotKit = null;
        TranslateService.mTranslating = false;
        TranslateService.currentState = TranslateService.STATE_IDLE;
        // Zeroes the private static lastClickTime2 by reflection, so no press time from an earlier
        // test carries into this one.
        Field lastPress = BianTai.class.getDeclaredField("lastClickTime2");
        lastPress.setAccessible(true);
        lastPress.setLong(null, 0);
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // screens of earlier tests stay subscribed
        bus.setAccessible(true);
        // With defaultInstance null, the next EventBus.getDefault() builds a new bus, so only
        // objects registered from here on receive events.
        bus.set(null, null);
        File mic = File.createTempFile("mic", ".txt");
        Files.write(mic.toPath(), HEARD.getBytes(StandardCharsets.UTF_8));
        // Written before Host.boot, so whatever reads translator.mic during a round finds HEARD in
        // UTF-8.
        System.setProperty("translator.mic", mic.getPath());
        history = new SqlIteOperate(app);
        // Runs last, once the statics, the bus and the mic file above are in place.
        Host.boot();
    }

    /** BlueService's key listener, which BtSpp and BtBle hand the device's key codes to. */
    private static void key(int code) {
        BtSpp.getInstance().mBtKeyLinstener.pressKey(code);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view (depth first) under root that is a TextView showing text. */
    private static View find(View root, String text) {
        // Depth first, in child order: the first matching TextView wins, and null is returned when
        // nothing under root shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item showing text in the dialog on top. */
    private static void tapInDialog(String text) {
        // A missing text makes find return null, so this throws NullPointerException instead of
        // tapping nothing.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Taps the row of the language list that shows name. */
    private static void tapLanguage(Activity choose, String name) {
        RecyclerView languages = choose.findViewById(R.id.al_recyclerview);
        // findContainingItemView climbs from the matching TextView to its row, so the row's own
        // click listener runs; the row must be laid out, since find only walks existing children.
        languages.findContainingItemView(find(languages, name)).performClick();
    }

    private static void touch(View button, int action) {
        // A touch at (1, 1), inside the button, with time 0 and no meta state; only the action
        // differs between calls.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static String toast() {
        // Reads the toast's own view through R.id.text, so it throws if no toast was shown or its
        // view lacks that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static int drawn(ImageView view) {
        // The resource id the current drawable was created from, compared against R.mipmap ids to
        // tell the horn states apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void keyRoundShowsStoresAndSpeaksTheTranslation() {
        SharedPerManager.setTalkRight(2); // 日语: spoken by GoogleTTS from the translate host's audio
        String audio = Environment.getExternalStorageDirectory() + "/msc/_tts.mp3";
        // MediaInfo(400, 0) gives the synthesized file 400 ms of playing time and no preparation
        // delay, so ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(400, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures whichever MediaPlayer the app creates, so its data source and playing state can
        // be checked.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);

        key(BtConstant.CHINA_ENGLISH_DOWN); // lower key down: the left (Chinese) speaker
        // The key press alone opens the split screen; follow returns that newly started activity.
        final Activity talk = Host.follow();
        assertTrue(talk instanceof TalkSplitScreenActivity);
        // 300 ms lets the round start listening before the animation is checked.
        Host.idle(300);
        assertEquals(View.VISIBLE, talk.findViewById(R.id.iv_anim_bootom).getVisibility()); // listening
        key(BtConstant.CHINA_ENGLISH_UP); // released: recognition stops and its text goes on

        // The right side is index 2, 日语, so the shown translation is "[ja-JP] " + HEARD.
        Host.waitFor(() -> text(talk, R.id.voice_top_tv).equals("[ja-JP] " + HEARD));
        assertEquals(HEARD, text(talk, R.id.voice_bootom_tv));
        List<TranslateItem> rows = history.getTranlateHistory();
        assertEquals(1, rows.size());
        assertEquals(HEARD, rows.get(0).getOrigionText());
        assertEquals("[ja-JP] " + HEARD, rows.get(0).getTranslatedText());
        // The row was spoken on the left, so isRight is false.
        assertFalse(rows.get(0).isRight());
        Host.waitFor(() -> player[0] != null && player[0].isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(player[0]).getDataSource());

        // The replay button under the speaker's text says it again, in Chinese, with iFlytek's voice.
        ImageView replay = talk.findViewById(R.id.play_ttsbootom_iv);
        replay.performClick();
        Host.idle(10);
        // horn_press shows while the replay speaks, and 5 s later the icon is back to horn.
        assertEquals(R.mipmap.horn_press, drawn(replay));
        Host.idle(5000);
        assertEquals(R.mipmap.horn, drawn(replay));
    }

    /** A Google voice still being fetched when a later speak or a stop comes is dropped: only the current one plays. */
    @Test
    public void replacedOrStoppedGoogleVoiceIsNotPlayed() {
        String audio = Environment.getExternalStorageDirectory() + "/msc/_tts.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(400, 0));
        StringBuilder said = new StringBuilder();
        // Trace: a starts, and b replaces it before a's fetch returns, so a never plays. Once both
        // fetches are back, only b plays. c starts and is stopped before its fetch returns, so it
        // reports stop, never playing, which gives the expected string.
        TTSManager.getInstance().speak("はい", "ja-JP", heard(said, "a"));
        TTSManager.getInstance().speak("いいえ", "ja-JP", heard(said, "b"));
        fetched(2);
        TTSManager.getInstance().speak("さようなら", "ja-JP", heard(said, "c"));
        TTSManager.getInstance().stopSpeak();
        // The count is cumulative over the test: 3 means c's fetch came back after the two earlier
        // ones.
        fetched(3);
        assertEquals("a:start b:start b:playing c:start c:stop ", said.toString());
    }

    private static TTSManager.TTSCallBack heard(StringBuilder said, String who) {
        return new TTSManager.TTSCallBack() {
            public void onStart() { said.append(who).append(":start "); }
            public void onStop(String lang) { said.append(who).append(":stop "); }
            public void onPlaying() { said.append(who).append(":playing "); }
        };
    }

    /** Waits until n Google voices have come back and their answers are handled. */
    private static void fetched(long n) {
        // Takes OkHttpManager's private client by reflection; idle dispatcher calls plus n
        // "=====onResponse" logs mean every answer has been handled, not merely received.
        OkHttpClient client = ReflectionHelpers.getField(OkHttpManager.getInstance(), "client");
        Host.waitFor(() -> ShadowLog.getLogsForTag("GoogleTTS").stream().filter(log -> log.msg.startsWith("=====onResponse")).count() == n
                && client.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void speakerOfAnotherLanguageEndsTheRoundWithTheToast() {
        MyApp.getInstance().saveData("isShow", true); // the on-screen buttons are shown
        SharedPerManager.setTalkRight(2);
        Activity talk = Robolectric.buildActivity(TalkSplitScreenActivity.class).setup().get();
        View top = talk.findViewById(R.id.voice_top_btn);
        assertEquals(View.VISIBLE, top.getVisibility());

        touch(top, MotionEvent.ACTION_DOWN); // the right (Japanese) speaker
        // 6 s lets the whole round run out, so the end state below is final rather than in
        // progress.
        Host.idle(6000); // longer than a recognition would take

        // The test expects the round to end refused: this toast, END state, the animation gone,
        // the button back, no text and no stored row.
        assertEquals(talk.getString(R.string.onlysupportspeech), toast());
        assertEquals(TranslateService.STATE_END, TranslateService.currentState);
        assertEquals(View.GONE, talk.findViewById(R.id.iv_anim_top).getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("", text(talk, R.id.voice_top_tv));
        assertTrue(history.getTranlateHistory().isEmpty());
    }

    @Test
    public void listLayoutAppendsAndStoresTheRoundWithTheOriginalInTraditional() {
        // One row exists before the screen opens, so the list starts at a count of 1 and the new
        // round makes 2.
        history.insertTranslate("早上好", "[en-US] 早上好", "0", "1000", 0, 1, "", "C04E30123402");
        MyApp.getInstance().saveData("isShow", true);
        SharedPerManager.setTalkRight(10); // 繁体中文 on the right
        ActivityController<TalkSplitScreenActivity> split = Robolectric.buildActivity(TalkSplitScreenActivity.class).setup();
        // The layout switch stores talk type 1 and finishes the split screen; destroying its
        // controller afterwards lets it shut down before TalkActivity opens.
        split.get().findViewById(R.id.talk_changetyppe_iv).performClick();
        assertEquals(1, SharedPerManager.getTalkType());
        assertTrue(split.get().isFinishing());
        split.pause().stop().destroy();
        final Activity talk = Host.follow();
        assertTrue(talk instanceof TalkActivity);
        final ListView list = talk.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        View right = talk.findViewById(R.id.ft_btn_right);
        touch(right, MotionEvent.ACTION_DOWN);
        touch(right, MotionEvent.ACTION_UP);
        Host.idle(5000); // an on-screen round ends at vad_eos
        // A list-layout round is stored asynchronously, so the test polls for the second row
        // rather than reading it at once.
        Host.waitFor(() -> history.getTranlateHistory().size() == 2);

        TranslateItem row = history.getTranlateHistory().get(1);
        // The right side is 10, 繁体中文, so the stored original carries the cmn-Hant-TW code and the
        // translation goes to side 0 as cmn-Hans-CN.
        assertEquals("[cmn-Hant-TW] " + HEARD, row.getOrigionText());
        assertEquals("[cmn-Hans-CN] " + HEARD, row.getTranslatedText());
        assertTrue(row.isRight());
        assertEquals(10, row.getFrom());
        assertEquals(0, row.getTo());
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(find(list, "[cmn-Hans-CN] " + HEARD));
        Host.waitFor(() -> ShadowLog.getLogsForTag("TTSManager").stream()
                .anyMatch(log -> log.msg.equals("开始播放"))); // IflyTTS heard the synthesizer begin speaking

        // The same switch the other way stores type 0 and opens the split screen again.
        talk.findViewById(R.id.talk_type_iv).performClick();
        assertEquals(0, SharedPerManager.getTalkType());
        assertTrue(Host.follow() instanceof TalkSplitScreenActivity);
    }

    @Test
    public void aPressTakenAwayIsReleasedSoALaterRefusedPressStartsNothing() {
        MyApp.getInstance().saveData("isShow", true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Both screens must obey the same rule, so the same press sequence is run on each button.
        for (View button : new View[]{
                Robolectric.buildActivity(TalkActivity.class).setup().get().findViewById(R.id.ft_btn_right),
                Robolectric.buildActivity(TalkSplitScreenActivity.class).setup().get().findViewById(R.id.voice_top_btn)}) {
            // Restores the network each pass, since the end of the previous pass set it to null.
            shadowOf(cm).setActiveNetworkInfo(online);
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_CANCEL); // e.g. the window lost focus while held
            Host.idle(5000);
            // After the cancel the round must wind down by itself; if the cancelled press stayed
            // held, mTranslating would never clear.
            Host.waitFor(() -> !TranslateService.mTranslating);
            shadowOf(cm).setActiveNetworkInfo(null);
            touch(button, MotionEvent.ACTION_DOWN); // refused: no network
            touch(button, MotionEvent.ACTION_UP);
            // With no network the press is refused and the state must read END, not a round left
            // running from the cancelled press.
            assertEquals(TranslateService.STATE_END, TranslateService.currentState);
        }
    }

    @Test
    public void historyRowsCopySpeakReportAndClear() {
        history.insertTranslate("早上好", "[en-US] 早上好", "0", "1000", 0, 1, "", "C04E30123402");
        history.insertTranslate("晚安", "[en-US] 晚安", "0", "2000", 0, 1, "", "C04E30123402");
        Activity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
        ListView list = talk.findViewById(R.id.listview);
        Host.idle(10);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is the 早上好 row; its left horn speaks the original, and the icon follows the same
        // press/normal cycle as in the first test.
        ImageView horn = list.getChildAt(0).findViewById(R.id.it_iv_horn_left);
        horn.performClick();
        Host.idle(10);
        assertEquals(R.mipmap.horn_press, drawn(horn));
        Host.idle(5000);
        assertEquals(R.mipmap.horn, drawn(horn));

        // Row 0 keeps its error link hidden; the test reports the wrong result on row 1 instead.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.it_ll_left_error).getVisibility());
        list.getChildAt(1).findViewById(R.id.it_ll_left_error).performClick(); // "wrong result" on the last row
        Host.idle(10);
        tapInDialog(talk.getString(R.string.talk_voice_tran_nocorrect));
        assertTrue(ShadowToast.showedToast(talk.getString(R.string.talk_voice_sb)));

        // The long-click listener is called directly with the row view and position, which opens
        // the copy/clear dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tapInDialog(talk.getString(R.string.talk_voice_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the row's original text, not its translation, on the clipboard.
        assertEquals("早上好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        tapInDialog(talk.getString(R.string.talk_voice_clear_alltrans));
        assertEquals(2, history.getTranlateHistory().size()); // not before the confirmation
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), talk.getString(R.string.talk_voice_clearall)));
        // Only the confirm dialog's positive button clears: the rows, the adapter and then the
        // empty view must all follow.
        confirm.findViewById(R.id.btn_pos).performClick();
        assertTrue(history.getTranlateHistory().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, talk.findViewById(R.id.item_empty).getVisibility());
    }

    @Test
    public void aSecondAdapterKeepsTheRowsAndClosingTheScreenEndsTheAnimationTicker() throws Exception {
        history.insertTranslate("早上好", "[en-US] 早上好", "0", "1000", 0, 1, "", "C04E30123402");
        ActivityController<TalkActivity> talk = Robolectric.buildActivity(TalkActivity.class).setup();
        ListView list = talk.get().findViewById(R.id.listview);
        Host.idle(10);
        // Building a second adapter over the same activity must not empty the rows the list
        // already shows.
        new TranslateAdpater(talk.get());
        assertEquals(1, list.getAdapter().getCount());

        Set<Thread> before = Thread.getAllStackTraces().keySet();
        talk.get().findViewById(R.id.iv_anim).draw(new Canvas()); // the first draw starts its ticker
        // The ticker is the new thread whose class name ends in SoundView$MyThread, found by
        // comparing the live threads against the set taken just before the draw.
        Thread ticker = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getClass().getName().endsWith("SoundView$MyThread")).findFirst().get();
        talk.pause().stop().destroy();
        // Waits up to 1 s; a ticker still alive after destroy means closing the screen did not end
        // its loop.
        ticker.join(1000);
        assertFalse(ticker.isAlive());
    }

    @Test
    public void languageChoiceReturnsTheTappedIndexAndRefusesTheOtherSide() {
        Activity split = Robolectric.buildActivity(TalkSplitScreenActivity.class).setup().get();
        split.findViewById(R.id.talk_lng_to_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(split).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(LanguageActivity.class, asked.intent).setup().get();
        RecyclerView languages = choose.findViewById(R.id.al_recyclerview);
        Host.idle(10);

        // The side bar's last letter brings the last section (中文, ZHONGWEN) into view.
        View bar = choose.findViewById(R.id.al_sidebar);
        LinearLayoutManager layout = (LinearLayoutManager) languages.getLayoutManager();
        int last = languages.getAdapter().getItemCount() - 1;
        // Before the side bar is used, the last row lies off screen.
        assertTrue(layout.findLastVisibleItemPosition() < last);
        touch(bar, MotionEvent.ACTION_DOWN);
        // Each of 27 letters takes height/27, so y = height * 25.5 / 27 falls in the middle of
        // slot 25 (0-based), which the test expects to be Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, bar.getHeight() * 25.5f / 27, 0));
        Host.idle(10);
        assertEquals("Z", text(choose, R.id.al_tv_show));
        assertEquals(last, layout.findLastVisibleItemPosition());

        // Scrolls back to the top so the 中文 row is laid out again and find can reach it.
        layout.scrollToPosition(0);
        Host.idle(10);
        // 中文 is already the left side's language, so the choice is refused with a toast and the
        // screen stays open.
        tapLanguage(choose, "中文"); // the left side's language
        assertFalse(choose.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(choose.getString(R.string.talk_voice_choselng_toast)));

        tapLanguage(choose, "日语");
        assertTrue(choose.isFinishing());
        // The result carries the tapped language's index, 2 for 日语, under PARAM_LANU.
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra(LanguageActivity.PARAM_LANU, -1));
        // The result is handed back by hand so the split screen's onActivityResult runs and
        // updates its label, flag and stored choice.
        shadowOf(split).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("日语", text(split, R.id.talk_lng_to_tv));
        // The flag is taken from AppInfo.lanager_nations at the same index as the stored language.
        assertEquals(AppInfo.lanager_nations[2], drawn(split.findViewById(R.id.talk_lng_to_iv)));
        assertEquals(2, SharedPerManager.getTalkRight());
    }

    @Test
    public void setLagShowsAndChangesThePairs() {
        Activity set = Robolectric.buildActivity(SetLagActivity.class).setup().get();
        // With nothing stored, both the voice and the camera pairs read 中文 to 英语.
        assertEquals("中文", text(set, R.id.voice_from_tv));
        assertEquals("英语", text(set, R.id.voice_to_tv));
        assertEquals("中文", text(set, R.id.camera_from_tv));
        assertEquals("英语", text(set, R.id.camera_to_tv));

        set.findViewById(R.id.set_lag_camera_to_relat).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(set).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(LanguageActivity.class, asked.intent).setup().get();
        Host.idle(10);
        tapLanguage(choose, "韩语");
        shadowOf(set).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("韩语", text(set, R.id.camera_to_tv));
        // Choosing 韩语 for the camera's target stores index 3 as the OCR right side.
        assertEquals(3, SharedPerManager.getOcrRight());
    }
}
