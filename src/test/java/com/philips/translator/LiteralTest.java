/*
 * Drives text translation end to end under Robolectric, with StandInServer answering the network
 * calls. Each test boots the host, opens LiteralActivity through the home tile, then types, taps
 * and checks what the screens show. Host.click and Host.follow carry control from one screen to
 * the next. The choose helper walks the LanguageActivity picker and hands its result back with
 * receiveResult. Tests that stop the server start it again in a finally block, so later tests find
 * it running.
 */
package com.philips.translator;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.philips.translator.ui.LanguageActivity;
import com.philips.translator.ui.LargerActivity;
import com.philips.translator.ui.LiteralActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.LanguageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text translation (main tile lin_transline): LiteralActivity and LargerActivity. */
@RunWith(RobolectricTestRunner.class)
public class LiteralTest {

    @Before
    public void setUp() {
        // Runs before every test because each test gets a fresh application, so the server and the
        // recorded services have to be set up again before MainActivity is built.
        Host.boot();
    }

    /** Opens the text translation screen from its main tile. */
    private static LiteralActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever MainActivity started during setup, such as the permission sheet, so
        // Host.follow builds the screen the tile opens and not that earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main.findViewById(R.id.lin_transline));
        // The cast throws ClassCastException if the tile started some other activity, and a null
        // from follow (nothing started) passes through as null.
        return (LiteralActivity) Host.follow();
    }

    /**
     * Sets the source text, taps translate, then polls in real time until the translation view is
     * non-empty, because the answer arrives on another thread; Host.waitFor fails the test after
     * 15 s.
     */
    private static String translate(LiteralActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.fl_et_source)).setText(text);
        Host.click(screen.findViewById(R.id.fl_btn_translate));
        TextView out = screen.findViewById(R.id.fl_tv_translation);
        Host.waitFor(() -> out.getText().length() > 0);
        return out.getText().toString();
    }

    @Test
    public void translatesTypedTextAndEnlargesTheTranslation() {
        LiteralActivity screen = open();
        // As these assertions expect, the answer is the source text prefixed by the target
        // language tag in brackets; with no pair chosen the target is en-US.
        assertEquals("[en-US] 你好", translate(screen, "你好"));

        // Enlarge opens LargerActivity with the current translation, and back_to_small finishes
        // it.
        Host.click(screen.findViewById(R.id.fl_iv_large));
        Activity larger = Host.follow();
        assertTrue(larger instanceof LargerActivity);
        assertEquals("[en-US] 你好", ((TextView) larger.findViewById(R.id.larger_text)).getText().toString());
        Host.click(larger.findViewById(R.id.back_to_small));
        assertTrue(larger.isFinishing());
    }

    /** Picks a language on the LanguageActivity the bar opened and hands its answer back. */
    private static void choose(LiteralActivity screen, int bar, String language) {
        Host.click(screen.findViewById(bar));
        // Peeking leaves the request queued, so getNextStartedActivityForResult can still pop it
        // later when the answer is delivered; both bars must send type 3.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(3, asked.getIntExtra("type", 0));
        Activity picker = Host.follow();
        assertTrue(picker instanceof LanguageActivity);
        // Runs 100 ms of simulated looper time before the rows are read; only rows that are
        // current children are searched, and if none matches, nothing is clicked and the
        // isFinishing check fails.
        Host.idle(100);
        RecyclerView list = picker.findViewById(R.id.al_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (language.equals(((TextView) row.findViewById(R.id.text_item)).getText().toString())) {
                Host.click(row);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the screen's onActivityResult, paired
        // with the request that opened the picker.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aLanguageBarMadeInCodeShowsItsPair() {
        // Built from the application context with no activity; index 1 as the target shows 英语, the
        // same index stored below after 英语 is picked.
        LanguageView bar = new LanguageView(RuntimeEnvironment.getApplication());
        bar.setLanguage(0, 1);
        assertEquals("英语", ((TextView) bar.findViewById(R.id.vl_tv_to)).getText().toString());
    }

    @Test
    public void theChosenPairIsStoredAndTranslatedTo() {
        LiteralActivity screen = open();
        choose(screen, R.id.liter_from_re, "英语");
        choose(screen, R.id.liter_to_re, "日语");
        // Picking 英语 then 日语 stores indices 1 and 2, and the next translation carries the ja-JP
        // tag.
        assertEquals(1, SharedPerManager.getLiteLeft());
        assertEquals(2, SharedPerManager.getLiteRight());
        assertEquals("[ja-JP] Hello", translate(screen, "Hello"));
    }

    @Test
    public void hornSpeaksAndCopyCopiesTheTranslationInTheTargetLanguage() {
        LiteralActivity screen = open();
        translate(screen, "你好");
        // Clears earlier logs so the match below can only come from the horn tap.
        ShadowLog.clear();
        ImageView horn = screen.findViewById(R.id.fl_iv_horn);
        Host.click(horn);
        // While speaking, the horn shows horn_press; after 5 s of simulated time it is back to
        // horn.
        assertEquals(R.mipmap.horn_press, shadowOf(horn.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowLog.getLogsForTag("TTSManager").stream()
                .anyMatch(l -> l.msg.equals("开始合成语言 text:[en-US] 你好 text:en-US")));
        Host.idle(5000);
        assertEquals(R.mipmap.horn, shadowOf(horn.getDrawable()).getCreatedFromResId());
        Host.click(screen.findViewById(R.id.fl_iv_copy));
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en-US] 你好", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.liter_copy_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInputOrNoNetworkSendsNothing() {
        LiteralActivity screen = open();
        // Empty input stops at a toast, and no wait dialog is ever shown.
        Host.click(screen.findViewById(R.id.fl_btn_translate));
        assertEquals(screen.getString(R.string.liter_input_translate_content), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // with nothing translated, speak, copy and enlarge refuse
        for (int id : new int[]{R.id.fl_iv_horn, R.id.fl_iv_copy, R.id.fl_iv_large}) {
            // Reset before each tap, so each refusal toast is checked on its own.
            ShadowToast.reset();
            Host.click(screen.findViewById(id));
            assertEquals(screen.getString(R.string.liter_input_no_content), ShadowToast.getTextOfLatestToast());
        }
        assertNull(Host.follow());
        // offline: typed text is not sent either
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report no network; that toast uses the app's own
        // view, so its text is read from R.id.text.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.fl_et_source)).setText("你好");
        Host.click(screen.findViewById(R.id.fl_btn_translate));
        assertEquals(screen.getString(R.string.no_notwork),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // One second of simulated time shows that no late answer fills the result.
        Host.idle(1000);
        assertEquals("", ((TextView) screen.findViewById(R.id.fl_tv_translation)).getText().toString());
    }

    @Test
    public void aFailedTranslationClearsTheResultAndSaysSo() {
        LiteralActivity screen = open();
        translate(screen, "你好");
        // With the server down, the request fails: the result clears, a failure toast shows and
        // the wait dialog closes; enlarge then opens nothing.
        StandInServer.stop();
        try {
            Host.click(screen.findViewById(R.id.fl_btn_translate));
            TextView out = screen.findViewById(R.id.fl_tv_translation);
            Host.waitFor(() -> out.getText().length() == 0);
            assertEquals(screen.getString(R.string.liter_translateing_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Host.click(screen.findViewById(R.id.fl_iv_large));
            assertNull(Host.follow());
        } finally {
            StandInServer.start();
        }
    }
}
