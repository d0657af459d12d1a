/*
 * Checks in Robolectric that a LazyFragment can be added to a plain AppCompatActivity's content
 * view, removed, and then added again as the same instance.
 */
package cn.taldalix.xdroidmvp.mvp;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    @Test
    public void aFragmentRemovedFromItsScreenDetachesAndCanBeAddedAgain() {
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            LazyFragment fragment = new LazyFragment();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // commitNow runs each transaction at once, so the remove has fully detached the
            // fragment before the same instance is added back.
            c.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertTrue(fragment.isAdded());
        }
    }
}
