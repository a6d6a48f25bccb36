/*
 * Checks that the about-us tab on the start screen shows the about text string resource, once the
 * tab has been clicked and the main looper idled.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J16 the about us tab. */
public class AboutUsFragmentTest extends AppTestCase {

    @Test
    public void showsTheAboutText() {
        BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_about_us).performClick();
        // Runs the fragment transaction the tab click posted, so the text view exists before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.findViewById(R.id.content_layout), activity.getString(R.string.about_us_text)).isShown());
    }
}
