/*
 * Robolectric test of FeedAdView, placed in a plain activity. It checks the title, rating and tag
 * texts, the call-to-action text, and that both the cover and the icon show
 * R.drawable.ad_placeholder when their URLs give no image.
 */
package com.dalnerio.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerio.core.res.AdStrings;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedAdViewTest extends AppTest {

    /**
     * Returns the resource id the drawable was inflated from. Asserting non-null first gives a
     * clear failure when an image view has no drawable at all.
     */
    private static int artOf(ImageView image) {
        assertNotNull(image.getDrawable());
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFeedCardShowsItsTextsAndThePlaceholderArtForImagesItCannotFetch() {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            // Two of the constructor arguments are null. The test checks only the texts and images
            // asserted below.
            FeedAdView card = new FeedAdView(c.get(), "https://ads.example/cover.png", "https://ads.example/icon.png",
                    "春季上新", "全场八折", "4.8", null, "新品", null);
            // The card is attached to the activity's window so it is laid out the way a real
            // screen would show it.
            c.get().setContentView(card);

            assertEquals("春季上新", ((TextView) card.findViewById(R.id.ad_feed_title)).getText().toString());
            assertEquals("4.8", ((TextView) card.findViewById(R.id.ad_feed_rating)).getText().toString());
            TextView tag = card.findViewById(R.id.ad_feed_tag);
            // A non-null tag makes the tag view visible and shows its text.
            assertEquals(View.VISIBLE, tag.getVisibility());
            assertEquals("新品", tag.getText().toString());
            // With a tag set, the target label is expected to be AdStrings.ctaTagged.
            assertEquals(AdStrings.ctaTagged, ((TextView) card.findViewById(R.id.ad_feed_target)).getText().toString());
            // No video: a cover image sits under the container's own views, showing the placeholder art.
            ImageView cover = (ImageView) ((ViewGroup) card.findViewById(R.id.ad_feed_container)).getChildAt(0);
            assertEquals(R.drawable.ad_placeholder, artOf(cover));
            assertEquals(R.drawable.ad_placeholder, artOf(card.findViewById(R.id.ad_feed_icon)));
            // release is called inside the try block, before the controller closes the activity.
            card.release();
        }
    }
}
