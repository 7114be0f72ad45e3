/*
 * Drives MainActivity's drawer, toolbar menu and back button with an empty backend reply. idle
 * advances the main looper clock, target names the class or action an intent opens, and drawerOpen
 * lets the drawer finish moving before reading its state. The tests check which fragment ends up
 * in container_body, which activity or action starts, what the dialogs say, and the two-press exit
 * rule.
 */
package com.ixdanex.sunitadulal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.TestBackend;
import com.ixdanex.sunitadulal.audio.AudioTabsFragment;
import com.ixdanex.sunitadulal.audio.RingtoneFragment;
import com.ixdanex.sunitadulal.gallery.GalleryListFragment;
import com.ixdanex.sunitadulal.news.NewsFragment;
import com.ixdanex.sunitadulal.profile.AwardsFragment;
import com.ixdanex.sunitadulal.profile.ProfileActivity;
import com.ixdanex.sunitadulal.video.VideosTabFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Store link the rate items open, also checked by SettingsTest.
     */
    static final String MARKET = "market://details?id=com.ixdanex.sunitadulal";
    Backend backend;
    MainActivity main;
    DrawerLayout drawer;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start("{}");
        main = HomeTest.main();
        drawer = main.findViewById(R.id.drawer_layout);
    }

    @After
    public void stop() {
        backend.stop();
    }

    static void idle(long millis) {
        // Advances the clock by millis and runs main-thread tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The class an intent opens, else its action. */
    static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** Ends the drawer's slide; Robolectric draws no frames to drive it. */
    boolean drawerOpen() {
        // Idling for a second lets the close settle, computeScroll finishes the movement, and
        // idle(0) runs the callbacks it posts.
        idle(1000);
        drawer.computeScroll();
        idle(0);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseIt() {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_news, R.id.nav_video, R.id.nav_audio, R.id.nav_ringtones, R.id.nav_gallery, R.id.nav_awards, R.id.nav_home,
                R.id.nav_profile, R.id.nav_manage, R.id.nav_rate, R.id.nav_share};
        Object[] screens = {NewsFragment.class, VideosTabFragment.class, AudioTabsFragment.class, RingtoneFragment.class,
                GalleryListFragment.class, AwardsFragment.class, HomeFragment.class,
                ProfileActivity.class.getName(), SettingsActivity.class.getName(), Intent.ACTION_VIEW, Intent.ACTION_CHOOSER};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation makes every item start from an open drawer, so each must
            // close it.
            drawer.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(items[i], 0);
            assertFalse(drawerOpen());
            // The first seven items swap the shown fragment; the last four start an activity or an
            // action.
            if (screens[i] instanceof Class)
                assertTrue(((Class<?>) screens[i]).isInstance(HomeTest.shown(main)));
            else
                assertEquals(screens[i], target(shadowOf(main).getNextStartedActivity()));
        }
        // the tab screens' pages went with them
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void optionsMenuItems() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Runs posted main-thread work before the toolbar menu is used.
        idle(0);
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        menu.performIdentifierAction(R.id.action_rate, 0);
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.action_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // The disclaimer item shows a dialog whose message begins with the logos notice.
        menu.performIdentifierAction(R.id.action_dis, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("All the logos"));
        menu.performIdentifierAction(R.id.action_about, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.about_mantra), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The about dialog's positive button opens the developer page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("http://www.developer.example/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesHomeThenExitsOnSecondPressWithinTwoSeconds() {
        main.showFragment(new NewsFragment(), "News");
        // Back from another screen returns to home and resets the title to the app name.
        main.onBackPressed();
        assertTrue(HomeTest.shown(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and shows no toast.
        main.onBackPressed();
        assertFalse(drawerOpen());
        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        // The first back on home only warns with a toast.
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After two seconds the warning has expired, so the next press warns again instead of
        // exiting; a press right after it finishes the activity.
        idle(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
