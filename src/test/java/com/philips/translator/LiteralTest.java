package com.philips.translator;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;


import com.philips.translator.ui.LargerActivity;
import com.philips.translator.ui.LiteralActivity;
import com.philips.translator.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text translation (main tile lin_transline): LiteralActivity and LargerActivity. */
@RunWith(RobolectricTestRunner.class)
public class LiteralTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /** Opens the text translation screen from its main tile. */
    private static LiteralActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.lin_transline).performClick();
        return (LiteralActivity) Host.follow();
    }

    private static String translate(LiteralActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.fl_et_source)).setText(text);
        screen.findViewById(R.id.fl_btn_translate).performClick();
        TextView out = screen.findViewById(R.id.fl_tv_translation);
        Host.waitFor(() -> out.getText().length() > 0);
        return out.getText().toString();
    }

    @Test
    public void translatesTypedTextAndEnlargesTheTranslation() {
        LiteralActivity screen = open();
        assertEquals("[en-US] 你好", translate(screen, "你好"));

        screen.findViewById(R.id.fl_iv_large).performClick();
        Activity larger = Host.follow();
        assertTrue(larger instanceof LargerActivity);
        assertEquals("[en-US] 你好", ((TextView) larger.findViewById(R.id.larger_text)).getText().toString());
        larger.findViewById(R.id.back_to_small).performClick();
        assertTrue(larger.isFinishing());
    }
}
