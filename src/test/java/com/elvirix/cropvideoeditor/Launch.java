/*
 * Starts StartActivity through Robolectric's full create, start and resume setup. It then prints
 * the title and the text of every shown button, found by walking the window's view tree depth
 * first.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: launches StartActivity as the launcher does
 * and prints what the start screen shows. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("Start screen: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Recurses into every ViewGroup but prints only Buttons whose isShown is true, so a button
     * under a hidden parent is left out.
     */
    private static void print(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
