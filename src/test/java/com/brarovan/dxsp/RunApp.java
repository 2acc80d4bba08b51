/*
 * Drives the app screen by screen under Robolectric. It starts the stub server, looks up the
 * launcher activity through the package manager, builds it, lets the main looper run for about
 * three seconds, and prints the visible texts of its view tree. It then builds whatever activity
 * that screen started next, visiting at most four screens. When the launcher starts nothing by
 * itself, it jumps to the last guide page and clicks the button there to get the next intent.
 */
package com.brarovan.dxsp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.dxsp.view.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: the stub server, then the launcher activity under Robolectric,
 * following the screens it opens, and prints what each screen shows. Run by the README's start command;
 * not a test (surefire's default pattern leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        System.out.println("stub server at " + stubserver.StubServer.start());
        // Makes the app see external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that matches MAIN/LAUNCHER in this package; get(0) throws if none is
        // declared.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Stops after four screens, or earlier when a screen starts no further activity.
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Thirty rounds of a 100 ms sleep plus an idle give background replies about 3 s to be
            // posted and run on the main thread.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            // Takes the next started intent from the shadow's queue; it is null if the screen
            // started nothing.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity instanceof LauncherActivity) {
                // As a person would: page through the guide and tap the button on its last page.
                ViewPager pager = activity.findViewById(R.id.showwelom_page);
                // count - 1 is the index of the last page, where the button is.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                System.out.println("(paged to the last guide page)");
                print(activity.getWindow().getDecorView(), "");
                activity.findViewById(R.id.btnWelcom).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * A depth-first dump: views that are not visible are skipped along with their whole subtrees,
     * and each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewPager) {
            // Page numbers print from 1, e.g. current item 0 of 3 shows as page 1 of 3.
            System.out.println(indent + "ViewPager: page " + (((ViewPager) view).getCurrentItem() + 1) + " of " + ((ViewPager) view).getAdapter().getCount());
        }
        // TextView subclasses such as buttons and edit texts print too, each named by its own
        // class; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
