/*
 * Exercises the settings screen and what it opens, under Robolectric. It covers each row's target
 * activity, the page screen's title, URL and progress bar, the volume switch's effect on the music
 * stream and its stored flag, the offline checks for update and pages, and feedback sent to
 * StandInServer. Navigation is checked by popping the application shadow's started-intent queue in
 * tap. start builds whatever activity an intent names, so chains such as About and its links can
 * be followed. Toast text is read from the latest ShadowToast.
 */
package com.philips.translator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.ui.AboutActivity;
import com.philips.translator.ui.FeedbackActivity;
import com.philips.translator.ui.InstallationActivity;
import com.philips.translator.ui.MyDeviceActivity;
import com.philips.translator.ui.SetLagActivity;
import com.philips.translator.ui.SettingActivity;
import com.philips.translator.ui.StoreActivity;
import com.philips.translator.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: About, the web pages (StoreActivity), Feedback, run environment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set in setUp, so resources, services and the started-intent queue all come from the current
     * test's application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Settings shows the version and each row opens its screen; a page shows its title, loads its URL, tracks progress. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fixed label is expected here, so a change in the shown version must be matched in this
        // check.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.setting_uversion_tv)).getText().toString());

        assertEquals(MyDeviceActivity.class.getName(), tap(settings, R.id.setting_mydevice_re).getComponent().getClassName());
        assertEquals(SetLagActivity.class.getName(), tap(settings, R.id.setting_setlng_re).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(settings, R.id.setting_feedback_re).getComponent().getClassName());

        // The run-environment row passes type 1; 0 is what a missing extra would read as.
        Intent run = tap(settings, R.id.setting_run_re);
        assertEquals(1, run.getIntExtra("type", 0));
        Activity installation = start(run);
        assertTrue(installation instanceof InstallationActivity);
        assertTrue(Host.visibleTexts(installation).contains(app.getString(R.string.installation_content)));

        StoreActivity faq = (StoreActivity) start(tap(settings, R.id.setting_faq_re));
        assertEquals(app.getString(R.string.set_faq), ((TextView) faq.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(app.getString(R.string.faq_url), loadedUrl(faq));
        WebView web = faq.findViewById(R.id.as_webview);
        ProgressBar bar = faq.findViewById(R.id.myProgressBar);
        // Progress is driven through the WebChromeClient the page installed: below 100 the bar
        // shows and follows the value, and at 100 it hides.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        AboutActivity about = (AboutActivity) start(tap(settings, R.id.setting_about_re));
        StoreActivity terms = (StoreActivity) start(tap(about, R.id.terms_tv));
        assertEquals(app.getString(R.string.about_terms), ((TextView) terms.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("http://docs.vendor.example:6688/panorama/Clause.html", loadedUrl(terms));
        assertEquals("http://docs.vendor.example:6688/panorama/Privacy.html", loadedUrl(start(tap(about, R.id.privacy_tv))));
        assertEquals("http://docs.vendor.example:6688/panorama/OpenSourceLicenses.html", loadedUrl(start(tap(about, R.id.licenses))));
    }

    /** The largest-volume switch stores its state and sets the music stream: max when on, half when turned off. */
    @Test
    public void volumeSwitchStoresItsStateAndSetsTheMusicStream() {
        // The stream starts at half, so the level after turning the switch off can be checked.
        // Integer division applies: a maximum of 15 gives 7.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox toggle = settings.findViewById(R.id.toggleButton);
        // The stored flag starts false in a fresh test, so the box is unchecked.
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(SharedPerManager.getVoiceNum());
        // Turning the switch on stores true, raises music to its maximum and shows the
        // maximum-volume toast.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(app.getString(R.string.set_volume_is_max), toastText());

        toggle.performClick();
        assertFalse(SharedPerManager.getVoiceNum());
        // Turning the switch off stores false and puts the stream at max / 2, with the
        // system-volume toast.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(app.getString(R.string.set_volume_is_system), toastText());
    }

    /** Offline, the update check and a page say so and do nothing; online, the update check leaves it to Bugly. */
    @Test
    public void updateCheckAndPagesSayWhenOffline() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While online, tapping update adds no toast; the count is compared rather than the text.
        int toasts = ShadowToast.shownToastCount();
        tap(settings, R.id.setting_update_re);
        assertEquals(toasts, ShadowToast.shownToastCount());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, tap returns null: nothing was started.
        assertNull(tap(settings, R.id.setting_update_re));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_notwork), toastText());

        // A page built directly while offline loads no URL and shows the no-network toast;
        // showedToast searches every toast shown, not only the latest.
        Intent page = new Intent(app, StoreActivity.class).putExtra("title", "T").putExtra("url", "http://docs.vendor.example:6688/panorama/Privacy.html");
        StoreActivity offline = Robolectric.buildActivity(StoreActivity.class, page).setup().get();
        assertNull(loadedUrl(offline));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_notwork)));
    }

    /** Feedback: empty text is refused, no server lets the user try again; then the text reaches the server, whose answer shows. */
    @Test
    public void feedbackReachesTheServer() {
        // Boots Host and resets the server, so no feedback is recorded before the screen sends
        // any.
        Host.boot();
        StandInServer.reset();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = feedback.findViewById(R.id.feedback_btn_send);
        // Empty content is refused with a toast, and the button stays enabled for another try.
        send.performClick();
        assertEquals(app.getString(R.string.feedback_empty), toastText());
        assertTrue(send.isEnabled());

        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("按键 sometimes slow & loud");
        // The server is down only for this send and is restarted in finally, so a failed wait
        // cannot leave it stopped. The wait ends when the button is enabled again after the failed
        // request.
        StandInServer.stop();
        try {
            send.performClick();
            Host.waitFor(send::isEnabled);
        } finally {
            StandInServer.start();
        }
        assertEquals(app.getString(R.string.feedback_fail), toastText());
        // A failed send keeps the screen open with the text kept for a retry.
        assertFalse(feedback.isFinishing());

        send.performClick();
        // The button is disabled while sending. On success the screen finishes, the server holds
        // exactly one entry equal to the typed text, mixed scripts and '&' included, and the
        // success toast shows.
        assertFalse(send.isEnabled());
        Host.waitFor(feedback::isFinishing);
        assertEquals(Collections.singletonList("按键 sometimes slow & loud"), StandInServer.feedback());
        assertEquals("提交成功", toastText());
    }

    /** Taps a view (ButterKnife's click guard opens again on the next loop turn) and returns the screen asked for. */
    private Intent tap(Activity screen, int id) {
        // Host.idle(0) lets the click guard reopen before the next tap. The intent returned is
        // taken off the queue, or is null if the tap started nothing.
        screen.findViewById(id).performClick();
        Host.idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // Loads the class named by the intent's component, so any screen an intent points to
            // can be built with that intent as its starting intent.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String loadedUrl(Activity store) {
        // The last URL passed to the page's WebView, or null if it loaded none.
        return shadowOf((WebView) store.findViewById(R.id.as_webview)).getLastLoadedUrl();
    }

    private static String toastText() {
        // Reads the latest toast through the TextView with this app's R.id.text inside its view.
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
