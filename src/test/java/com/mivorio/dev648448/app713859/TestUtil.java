/*
 * Helpers that let tests wait for image loading and drive context menus. idle and awaitImages both
 * alternate short sleeps on the test thread with idling the main Looper, so results posted from
 * background work get run. contextItem builds a view's context menu and picks an item by its
 * group.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the image loader's background work and runs what it posts to the main thread. */
final class TestUtil {

    private TestUtil() {
    }

    /**
     * Fixed 20 rounds of 25 ms, about 500 ms in all, whether or not work remains.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the view: its context menu's item of the given group, or null. */
    static MenuItem contextItem(Activity activity, View view, int group) {
        // A framework menu builder is filled by the view's own context-menu callback.
        ContextMenu menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        // Returns the first item in the matched group, or null when the menu has none.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 s; it returns silently after the last try even if
     * loads are still pending.
     */
    static void awaitImages(RecyclerView grid) throws InterruptedException {
        for (int tries = 0; tries < 200; tries++) {
            boolean pending = false;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                // A cell counts as pending while its thumbnail's tag is non-null.
                pending |= cell.getTag() != null;
            }
            if (!pending) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
