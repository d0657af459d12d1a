package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens ImageActivity with a drawable id under "BUNDLE_KEY1" and checks that the ImageView iv
 * shows the drawable built from that same resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest extends AppTest {

    @Test
    public void theImageGivenAsADrawableIdIsShown() {
        // As the code settings screen opens its help picture.
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", R.mipmap.icon_nav_one);
        // setup runs the activity's lifecycle so the image is already set when it is read.
        try (ActivityController<ImageActivity> c = Robolectric.buildActivity(ImageActivity.class, intent).setup()) {
            ImageView image = c.get().findViewById(R.id.iv);
            // The shadow reports which resource id the drawable was created from.
            assertEquals(R.mipmap.icon_nav_one, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
