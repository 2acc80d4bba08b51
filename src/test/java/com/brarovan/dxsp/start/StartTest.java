/*
 * Tests the start-up path: the welcome screen, the launch ad, the bottom bar, back handling, and
 * the update offer. Before each test, external storage is marked as mounted. next() reads the
 * class name of the activity started next. The ad test runs in three stages: a first launch
 * without an ad fetches and caches one, a second launch shows it with a countdown and a tappable
 * target, and a third launch goes to MainActivity once the countdown ends. The update test follows
 * the version check from MainActivity through VersionUpdateService to the download dialog.
 */
package com.brarovan.dxsp.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.database.AdStore;
import com.brarovan.dxsp.service.VersionUpdateService;
import com.brarovan.dxsp.view.CustomVersionDialogActivity;
import com.brarovan.dxsp.view.LauncherActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.view.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storageIsMounted() {
        // Every test in this class starts with external storage marked as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheGuideAndALaterOneGoesStraightToMain() {
        synchronized (Store.LOCK) {
            // Emptying the ads ensures no ad is shown on this launch.
            Store.table("start", "ads").clear();
        }
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first launch goes to LauncherActivity, the guide.
        assertEquals(LauncherActivity.class.getName(), next(first));

        // Setting up MainActivity once is enough for a later welcome screen to go straight to
        // MainActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(later));
    }

    @Test
    public void fetchedAdIsCachedThenShownWithCountdownAndItsTapOpensItsPage() {
        // Marks the first launch as done in the "DaXiangLaunch" prefs, so the guide is skipped.
        app.getSharedPreferences("DaXiangLaunch", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WelcomeActivity noAdYet = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(noAdYet));
        // With no ad cached yet, the app still goes on to MainActivity. The test then waits until
        // one ad is stored and its image file exists on disk.
        ServerRule.waitFor(() -> AdStore.getAds().size() == 1 && new File(AdStore.getAds().get(0).getAndroidimg()).exists());

        WelcomeActivity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_red_skip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The countdown shows "2" after one second, so it started at 3.
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        shown.findViewById(R.id.welcome).performClick();
        Intent target = shadowOf(shown).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), target.getComponent().getClassName());
        // Tapping the ad opens its special page and passes the ad's title along.
        assertEquals("艺考季特训营", target.getStringExtra("special_title"));

        WelcomeActivity waited = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds lets the countdown run from 3 to 0, after which the welcome screen starts
        // MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(waited));
        assertTrue(waited.isFinishing());
    }

    @Test
    public void bottomBarSwitchesTabsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Fragment1).getVisibility());
        main.findViewById(R.id.layout_bottom2).performClick();
        // bottom2 shows the view with the id Fragment3 and hides Fragment1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Fragment3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Fragment1).getVisibility());

        // The first back press must not finish MainActivity; only the second one does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndAcceptingDownloadsIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity starts VersionUpdateService, and the test waits until that start
        // is recorded.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), check.getComponent().getClassName());

        // The service is run with the same intent that MainActivity sent, using flags 0 and
        // startId 1.
        Robolectric.buildService(VersionUpdateService.class, check).create().startCommand(0, 1);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent offer = shadowOf(app).getNextStartedActivity();
        Map<String, Object> start;
        synchronized (Store.LOCK) {
            // The "start" area is read under Store.LOCK, and its versionText must reach both the
            // offer intent and the dialog.
            start = Store.area("start");
        }
        assertEquals(start.get("versionText"), offer.getStringExtra("text"));

        CustomVersionDialogActivity dialog = Robolectric.buildActivity(CustomVersionDialogActivity.class, offer).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.update_content_text);
        assertEquals(start.get("versionText"), text.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        // The test waits until the progress text reads "100%", which marks the download as
        // finished.
        ServerRule.waitFor(() -> "100%".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.pb_down_tv_progress)).getText().toString()));
        assertNotNull(dialog);
        // The downloaded file lands as update.apk in the app's cache directory and must not be
        // empty.
        assertTrue(new File(app.getCacheDir(), "update.apk").length() > 0);
    }
}
