/*
 * Hosts the drawer, toolbar, ad banner and the fragment container that each section is swapped
 * into. onCreate applies the stored language before inflating the layout, records it, and shows
 * the home screen; onResume re-applies it and rebuilds the activity when settings changed it. Back
 * presses go through onBackPressed and the overridden finish(). That path uses the static
 * isHomeFragment flag, which HomeFragment also sets, and the backPressedOnce flag that
 * ExitFlagResetter clears two seconds later. Menu and drawer items either replace the container,
 * start another activity or show a dialog.
 */
package com.ixdanex.sunitadulal.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdanex.sunitadulal.R;
import com.ixdanex.sunitadulal.audio.AudioTabsFragment;
import com.ixdanex.sunitadulal.audio.RingtoneFragment;
import com.ixdanex.sunitadulal.base.BaseActivity;
import com.ixdanex.sunitadulal.download.PreferenceStore;
import com.ixdanex.sunitadulal.gallery.GalleryListFragment;
import com.ixdanex.sunitadulal.news.NewsFragment;
import com.ixdanex.sunitadulal.profile.AwardsFragment;
import com.ixdanex.sunitadulal.profile.ProfileActivity;
import com.ixdanex.sunitadulal.util.AppUtils;
import com.ixdanex.sunitadulal.video.VideosTabFragment;

import java.util.Locale;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static and shared with HomeFragment.showFragment. It is true while the home screen is in the
     * container, and finish() reads it to decide whether back goes home or toward exit.
     */
    public static boolean isHomeFragment = true;
    /**
     * Set by the first back press on home and cleared by ExitFlagResetter after 2000 ms; it is
     * package-visible for that class.
     */
    boolean backPressedOnce = false;
	PreferenceStore prefs;
	/**
	 * The language the screen was built in.
	 */
	String language;

    /**
     * Ads are requested only when AppUtils reports the device as online; otherwise the banner is
     * set to GONE so it takes no space.
     */
    private void setupToolbarAndAds() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        AdView mAdView = findViewById(R.id.adView);
        if (AppUtils.isOnline(this)) {
            AppUtils.log("Loading ads");
            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);
        } else
            mAdView.setVisibility(View.GONE);
    }

    /**
     * A stored value of "Nepali" selects locale "ne", and any other value selects "en". Both
     * branches set the default locale and update the resource configuration, so later string and
     * layout lookups use it.
     */
    private void applyLanguage() {
	if(prefs.getString("pref_lang").equals("Nepali")){
		String languageToLoad  = "ne";
		Locale locale = new Locale(languageToLoad);
		AppUtils.log(prefs.getString("pref_lang"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	    }else
		{
		Locale locale = new Locale("en");
		AppUtils.log(prefs.getString("pref_lang"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
    }

    /**
     * Replaces the container without adding to the back stack. Home always shows the app name as
     * its title, and other sections show the given title.
     */
    public void showFragment(Fragment fragment, String title) {
        if (fragment != null) {
            isHomeFragment = fragment instanceof HomeFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
            getSupportActionBar().setTitle(isHomeFragment ? getString(R.string.app_name) : title);
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Back presses end up here from onBackPressed, and fragment swaps are never
     * added to the back stack. A non-home fragment returns to home, and home asks for a second
     * press.
     */
    @Override
    public void finish() {
        AppUtils.log("IS home fragment  = " + isHomeFragment);
        if (!isHomeFragment) {
            showFragment(new HomeFragment(), "Home");
        } else if (backPressedOnce && isHomeFragment) {
            super.finish();
        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms ExitFlagResetter clears the flag, so presses more than two seconds
            // apart each only show the toast.
            new Handler().postDelayed(new ExitFlagResetter(this), 2000);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer absorbs the back press; only a closed drawer reaches finish().
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }
	
	@Override
  	protected void onResume() {
      	super.onResume();
      	// The locale is re-applied on resume so a language chosen in settings takes effect on
      	// return; the screen is then built again in it.
      	applyLanguage();
      	// On the first resume after onCreate the stored language already matches, so nothing is
      	// rebuilt. After a change in settings it differs, and recreate() runs onCreate again with
      	// the new locale.
      	if (!prefs.getString("pref_lang").equals(language)) recreate();
  	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// prefs must exist before applyLanguage runs, and the language must be applied before
	// setContentView so the layout inflates with localized strings.
	prefs = new PreferenceStore(this);
		applyLanguage();
		// Remembered for the comparison in onResume.
		language = prefs.getString("pref_lang");
        setContentView(R.layout.activity_main);
        setupToolbarAndAds();

        AppUtils.log(" intent " + getIntent().getBooleanExtra("audio", false));

        showFragment(new HomeFragment(), "Home");
        AppUtils.logScreen("Main Activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Section items swap the container, profile and settings start activities, and rate and
        // share hand off to AppUtils; the drawer closes in every case.
        if (id == R.id.nav_news) {
            showFragment(new NewsFragment(), getString(R.string.news));
        } else if (id == R.id.nav_video) {
            showFragment(new VideosTabFragment(), getString(R.string.video));
        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.nav_awards) {
            showFragment(new AwardsFragment(), getString(R.string.awards));
        } else if (id == R.id.nav_home) {
            showFragment(new HomeFragment(), getString(R.string.home));
        } else if (id == R.id.nav_ringtones) {
            showFragment(new RingtoneFragment(), getString(R.string.ringtone));
        } else if (id == R.id.nav_gallery) {
            showFragment(new GalleryListFragment(), getString(R.string.gallery));
        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_rate) {
            AppUtils.rateApp(this);
        } else if (id == R.id.nav_audio) {
            showFragment(new AudioTabsFragment(), getString(R.string.audio));
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_rate) {
            AppUtils.rateApp(this);
        } else if (id == R.id.action_share) {
            AppUtils.shareApp(this);
        } else if (id == R.id.action_dis)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.disclaimer));
            builder.setMessage("All the logos, trademark and other symbols are the properties of their respective owners.\n\nThis app's users and third parties, agree to indemnify and hold harmless this app's creator and it's agents, from any damages claimed as a result of information, resources, products or services, or third party links obtained from this app. \n\nInformation provided through this app is controlled by the team with Maya Example herself, if anyone find inappropriate/error, they must send a request discrepancy.");
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
        else if (id == R.id.action_about) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.about));
            builder.setMessage(getString(R.string.about_mantra));
            // The positive button opens the website through VisitWebsiteListener, and Cancel just
            // dismisses the dialog.
            builder.setPositiveButton("Visit website", new VisitWebsiteListener(this));
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
