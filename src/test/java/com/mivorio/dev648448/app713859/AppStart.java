/*
 * Builds the package's launcher activity through its whole start-up, waits for the grid's images,
 * and prints the screen's class, its toolbar title and, for each visible cell, the photo file, the
 * bitmap size and the cell size. It asserts nothing; the printed lines are its result.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the phone's launcher does and prints what its first screen shows:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so the run follows whichever activity is
        // declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher entry is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views have been laid
        // out by the time it returns.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery116880_photo_index_files);
        // Without this wait the cells could still hold no drawable, because loads finish later
        // through main-thread posts.
        TestUtil.awaitImages(grid);

        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title:  " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable image = (BitmapDrawable) cell.getDrawable();
            // Child i is paired with file i; a cell whose load has not filled it prints "(empty)".
            System.out.println("Photo " + (i + 1) + ": " + files[i] + " "
                    + (image == null ? "(empty)" : image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight())
                    + " in a " + cell.getWidth() + "x" + cell.getHeight() + " cell");
        }
    }
}
