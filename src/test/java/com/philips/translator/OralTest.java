/*
 * Tests the phrase book: categories fetched from StandInServer fill OralLanguageActivity's list,
 * and a category opens OralDetailActivity with one tab per group and a pager of phrase lists. Rows
 * expand, speak and enlarge, and starring a phrase puts it in CollectionActivity and in the count
 * shown on the book. Offline and failed fetches are also covered. Unlike Host.follow, next keeps
 * every controller it builds in opened, so tearDown can pause, stop and destroy each screen before
 * the next test. The helpers phraseBook, category and firstPage chain together: open the book,
 * open a category and wait for its tabs, then reach the first page's list.
 */
package com.philips.translator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.ui.CollectionActivity;
import com.philips.translator.ui.LargerActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.ui.OralDetailActivity;
import com.philips.translator.ui.OralLanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phrase book (main tile lin_orcal): OralLanguageActivity, OralDetailActivity, CollectionActivity. */
@RunWith(RobolectricTestRunner.class)
public class OralTest {
    /**
     * Holds controllers in creation order, MainActivity first; tearDown tears them down in that
     * order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Host.boot();
    }

    @After
    public void tearDown() {
        // the screens register with the process-wide EventBus
        for (ActivityController<?> c : opened) {
            // Destroying each screen lets it unregister from the shared EventBus, so the next test
            // does not deliver events to old screens.
            c.pause().stop().destroy();
        }
    }

    /** Starts the activity the app asked for last and keeps its controller. */
    private ActivityController<?> next() {
        // Pops the next started intent; null means the app started nothing, and is used as an
        // assertion that a tap opened no screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.add(c);
            // 100 ms of simulated time lets the new screen run work it posted during setup.
            Host.idle(100);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phrase book opened from its main tile, its categories loaded. */
    private ActivityController<?> phraseBook(boolean loaded) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Host.click(main.get().findViewById(R.id.lin_orcal));
        ActivityController<?> book = next();
        assertTrue(book.get() instanceof OralLanguageActivity);
        // The offline test passes false, because there the list is not refilled from the server
        // and the toast is checked first.
        if (loaded) {
            ListView list = book.get().findViewById(R.id.oral_list);
            // Three is the category count StandInServer returns; the wait runs in real time
            // because the fetch answers on another thread.
            Host.waitFor(() -> list.getAdapter().getCount() == 3);
            Host.idle(100);
        }
        return book;
    }

    /** Opens category row i and waits for its tabs. */
    private ActivityController<?> category(ActivityController<?> book, int i) {
        ListView list = book.get().findViewById(R.id.oral_list);
        // getChildAt only reaches rows that are laid out, which covers the three categories here.
        Host.click(list.getChildAt(i));
        ActivityController<?> detail = next();
        assertTrue(detail.get() instanceof OralDetailActivity);
        TabLayout tabs = detail.get().findViewById(R.id.oral_detail_tabLayout);
        // Tabs appear once the category's groups arrive, so a count above zero marks the fetch as
        // done.
        Host.waitFor(() -> tabs.getTabCount() > 0);
        Host.idle(100);
        return detail;
    }

    /** The phrase list on the detail screen's first page. */
    private static ListView firstPage(Activity detail) {
        ViewPager pager = detail.findViewById(R.id.oral_detail_viewpager);
        // Page 0 comes from the adapter's getItem, and its phrase list is looked up in that
        // fragment's view.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        return page.getView().findViewById(R.id.oral_detail_listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // Returns the resource id the row's drawable was built from, read through its Robolectric
        // shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Text of the latest toast, also of the app's custom-view toasts. */
    private static String toast() {
        // Custom-view toasts keep their text in R.id.text; toasts without that view fall back to
        // the plain text.
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.text) != null) {
            return ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void categoriesComeFromTheServerAndOpenWithOneTabPerGroup() {
        ActivityController<?> book = phraseBook(true);
        ListView list = book.get().findViewById(R.id.oral_list);
        // Expected order and icons for the server's three categories; row 2's subtitle is checked
        // below.
        String[] names = {"餐饮美食", "购物", "交通出行"};
        int[] icons = {R.mipmap.life_food, R.mipmap.life_shopping, R.mipmap.life_translate};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.oral_item_title));
            assertEquals(icons[i], icon(list.getChildAt(i), R.id.iv_icon_life));
        }
        assertEquals("问路与乘车", text(list.getChildAt(2), R.id.oral_item_content));

        Activity detail = category(book, 2).get();
        assertEquals("交通出行", ((TextView) detail.findViewById(R.id.oral_detail_title)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.oral_detail_tabLayout);
        // Category 2 has two groups, so two tabs, and the first page lists two phrases.
        assertEquals(2, tabs.getTabCount());
        assertEquals("问路", tabs.getTabAt(0).getText().toString());
        assertEquals("打车", tabs.getTabAt(1).getText().toString());
        ListView phrases = firstPage(detail);
        assertEquals(2, phrases.getAdapter().getCount());
        assertEquals("火车站怎么走？", text(phrases.getChildAt(0), R.id.detail_question));
    }

    @Test
    public void aPhraseRowExpandsSpeaksAndEnlargesItsTranslation() {
        ListView phrases = firstPage(category(phraseBook(true), 0).get());
        View row = phrases.getChildAt(1);
        // The translation stays hidden until the row is tapped; the tap shows it together with the
        // hide control.
        assertEquals(View.GONE, row.findViewById(R.id.detail_question_translate).getVisibility());
        Host.click(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_question_translate).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.oral_detail_hide).getVisibility());
        assertEquals("I'd like one of these.", text(row, R.id.detail_question_translate));

        ShadowLog.clear();
        Host.click(row.findViewById(R.id.oral_play));
        assertTrue(ShadowLog.getLogsForTag("TTSManager").stream()
                .anyMatch(l -> l.msg.equals("开始合成语言 text:I'd like one of these. text:en-US")));
        assertEquals(R.mipmap.horn_press, icon(row, R.id.oral_play));
        // Lets 5 s of simulated time pass before the next tap on the same row.
        Host.idle(5000);

        Host.click(row.findViewById(R.id.oral_large));
        Activity larger = next().get();
        assertTrue(larger instanceof LargerActivity);
        assertEquals("I'd like one of these.", ((TextView) larger.findViewById(R.id.larger_text)).getText().toString());
    }

    @Test
    public void aStarredPhraseIsCountedAndListedUntilUnstarred() {
        ActivityController<?> book = phraseBook(true);
        TextView count = book.get().findViewById(R.id.oral_num);
        // With nothing starred the count reads 0, and tapping myOral gives a toast and starts no
        // screen.
        assertEquals("0", count.getText().toString());
        Host.click(book.get().findViewById(R.id.myOral));
        assertEquals("您还没有收藏数据哦", toast());
        assertNull(next());

        ListView phrases = firstPage(category(book, 0).get());
        View row = phrases.getChildAt(0);
        // Starring the first phrase of category 0 toasts a confirmation and switches the icon to
        // icon_star_selected.
        Host.click(row.findViewById(R.id.oral_collection));
        assertEquals("已保存到我的实用口语", toast());
        assertEquals(R.mipmap.icon_star_selected, icon(row, R.id.oral_collection));

        // The count is checked after pause and resume, where the book shows the starred total.
        book.pause().resume();
        assertEquals("1", count.getText().toString());
        Host.click(book.get().findViewById(R.id.myOral));
        Activity saved = next().get();
        assertTrue(saved instanceof CollectionActivity);
        ListView list = saved.findViewById(R.id.oral_collection_listView);
        assertEquals(1, list.getAdapter().getCount());
        View savedRow = list.getChildAt(0);
        assertEquals("请给我菜单。", text(savedRow, R.id.detail_question));
        assertEquals("Could I have the menu, please?", text(savedRow, R.id.detail_question_translate));
        assertEquals(R.mipmap.icon_star_selected, icon(savedRow, R.id.oral_collection));

        // Unstarring in the collection toasts a cancel; after the back button and another resume
        // the count drops to 0.
        Host.click(savedRow.findViewById(R.id.oral_collection));
        assertEquals("已取消保存", toast());
        Host.click(saved.findViewById(R.id.as_iv_back));
        assertTrue(saved.isFinishing());
        book.pause().resume();
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void offlineThePhraseBookSaysSoAndListsTheCachedCategories() {
        // Waits until MyApp holds the three categories fetched at startup, so the offline book can
        // list them from memory.
        Host.waitFor(() -> MyApp.getInstance().getOraLauguages().size() == 3); // fetched when the app starts
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<?> book = phraseBook(false);
        // Offline, the book shows the no-network toast and no wait dialog, and after 2 s of
        // simulated time still lists the 3 cached categories.
        assertEquals(book.get().getString(R.string.no_notwork), toast());
        assertNull(ShadowDialog.getLatestDialog());
        Host.idle(2000);
        assertEquals(3, ((ListView) book.get().findViewById(R.id.oral_list)).getAdapter().getCount());
    }

    @Test
    public void aCategoryAnswerWithNoGroupsShowsTheFailureThatGoesWithTheScreen() {
        // Opens the detail screen directly with a name and a URL whose answer carries no groups.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OralDetailActivity.class).putExtra("name", "购物")
                .putExtra("oral_detail_url", "http://ftp.translator.example:888/VtlMac/TranStatistics.ashx"); // JSON, no "alldata"
        ActivityController<OralDetailActivity> detail = Robolectric.buildActivity(OralDetailActivity.class, open).setup();
        // Polls until the wait dialog's message turns into the loading-failure text; destroying
        // the screen must then close it.
        Host.waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wait_dialog_msg))
                .getText().toString().equals(detail.get().getString(R.string.device_loading_data_fail)));
        detail.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCategoryThatCannotBeFetchedShowsTheFailureAndNoTabs() {
        ActivityController<?> book = phraseBook(true);
        // The server stops after the categories have loaded, so only the category fetch fails; the
        // finally block starts it again for later tests.
        StandInServer.stop();
        try {
            ListView list = book.get().findViewById(R.id.oral_list);
            Host.click(list.getChildAt(0));
            Activity detail = next().get();
            Host.waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wait_dialog_msg))
                    .getText().toString().equals(detail.getString(R.string.device_loading_data_fail)));
            // Two seconds after the failure message the dialog is gone, and no tabs were added.
            Host.idle(2000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, ((TabLayout) detail.findViewById(R.id.oral_detail_tabLayout)).getTabCount());
        } finally {
            StandInServer.start();
        }
    }
}
