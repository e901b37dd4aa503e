/*
 * Starts InformationActivity_ under Robolectric with different intent extras and checks which text
 * reaches the information view. shownText runs the whole start-up lifecycle and returns the view's
 * plain text. The assertions therefore compare rendered text, not the HTML source.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    /**
     * The two extra keys the activity reads. A wrong key would start it with no recognised extra,
     * which the last test shows ends in an exception.
     */
    private static final String RESOURCE_ID = "com.teldelix.pyramidtraining.RESOURCE_ID";
    private static final String INFORMATION = "com.teldelix.pyramidtraining.INFORMATION";

    /**
     * setup() runs create, start and resume, so the text is read after the activity has bound it.
     * toString drops any spans the rendered HTML carries.
     */
    private static String shownText(Intent intent) {
        InformationActivity_ activity = Robolectric.buildActivity(InformationActivity_.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.information_view)).getText().toString();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), InformationActivity_.class);
    }

    @Test
    public void showsTheHtmlOfItsResourceId() {
        String html = RuntimeEnvironment.getApplication().getString(R.string.about_pyramid_content_html);
        String shown = shownText(intent().putExtra(RESOURCE_ID, R.string.about_pyramid_content_html));
        // Html.fromHtml strips the tags, so the shown text must equal the resource rendered the
        // same way. The startsWith check keeps the test from passing if both sides came out empty.
        assertEquals(Html.fromHtml(html).toString(), shown);
        assertTrue(shown.startsWith("The pyramid method"));
    }

    @Test
    public void informationExtraWinsOverResourceId() {
        // Both extras are given, and "<b>Own</b> text" shows as "Own text". That proves the
        // INFORMATION string is preferred and is rendered as HTML.
        String shown = shownText(intent().putExtra(INFORMATION, "<b>Own</b> text")
                .putExtra(RESOURCE_ID, R.string.about_training_content_html));
        assertEquals("Own text", shown);
    }

    @Test
    public void startedWithNeitherExtraItThrows() {
        try {
            // The exception must be thrown from inside the lifecycle; reaching fail means the
            // activity accepted having nothing to show.
            Robolectric.buildActivity(InformationActivity_.class, intent()).setup();
            fail("expected UnsupportedOperationException");
        } catch (UnsupportedOperationException expected) {
            assertEquals("InformationActivity started without any information provided", expected.getMessage());
        }
    }
}
