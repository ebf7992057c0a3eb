/*
 * Hosts the signed-in screen: a ViewPager of tab fragments tied to a bottom navigation bar, with
 * the tab set chosen by whether the stored profile is VIP (four pages) or not (five pages, adding
 * a bonus page at index 1). The navigation listener moves the pager to the chosen index, and the
 * pager's page listener moves the menu selection back, so menu order and page order must match.
 * While the activity is resumed, a handler polls the profile every five seconds for non-VIP users.
 * A successful result is passed to the MainFragment registered through setListener so that page
 * can redraw. Data.getProfile() is read from onCreate onward, so it has to be loaded before this
 * activity starts.
 */
package lv.costa.costacoffee.activities.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.fragments.MapFragment;
import lv.costa.costacoffee.activities.main.fragments.bonus.BonusFragment;
import lv.costa.costacoffee.activities.main.fragments.home.DataUpdatedInterface;
import lv.costa.costacoffee.activities.main.fragments.home.MainFragment;
import lv.costa.costacoffee.activities.main.fragments.more.MoreFragment;
import lv.costa.costacoffee.activities.main.fragments.news.NewsFragment;
import lv.costa.costacoffee.activities.main.fragments.vip.VipFragment;
import lv.costa.costacoffee.api.GetProfileHandler;
import lv.costa.costacoffee.api.GetProfileInterface;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

    public class MainActivity extends AppCompatActivity implements GetProfileInterface {

        private static final String TAG = "MainActivity";

        private BottomNavigationViewEx navigation;
        private ViewPager viewPager;
        private Badge bonusBadge;
        /**
         * Created while the activity is constructed on the main thread, so it posts to the main
         * looper; the polling runnable is posted here and every post is cleared in onPause.
         */
        private Handler handler = new Handler();
        /**
         * Delay in milliseconds, used both before the first poll after onResume and between later
         * polls.
         */
        private int apiDelayed = 5000;
        /**
         * Holds the current polling runnable so it can re-post itself; a new one is assigned on
         * every onResume.
         */
        private Runnable runnable;
        /**
         * Set when the non-VIP adapter builds or restores its MainFragment; stays null for VIP
         * profiles, for whom no refresh request is ever sent.
         */
        private DataUpdatedInterface dataUpdatedInterface;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            Helper.setWindowFlag(this);
            // initViews picks which of the two navigation views is used, so it must run before
            // setUpNavigationViewEx configures that view.
            initViews();
            setUpViewPager();
            setUpNavigationViewEx();
        }

        private void initViews() {
            viewPager = findViewById(R.id.viewPager);
            // The layout holds both navigation views; only the one matching the profile type is
            // made visible, and the other keeps the visibility the layout gives it.
            if (Data.getProfile().isVip()) {
                navigation = findViewById(R.id.navigationVIP);
            }
            else {
                navigation = findViewById(R.id.navigation);
            }

            navigation.setVisibility(View.VISIBLE);
        }

        @SuppressLint("RestrictedApi")
        private void setUpNavigationViewEx() {
            BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
            if (Data.getProfile().isVip()) {
                mOnNavigationItemSelectedListener
                        = new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Maps VIP menu items to page indexes 0-3 in MyPagerAdapter's VIP order
                        // (Vip, News, Map, More); an unknown id returns false, so that item is not
                        // shown as selected.
                        switch (item.getItemId()) {
                            case R.id.navigation_main:
                                viewPager.setCurrentItem(0);
                                return true;
                            case R.id.navigation_news:
                                viewPager.setCurrentItem(1);
                                return true;
                            case R.id.navigation_map:
                                viewPager.setCurrentItem(2);
                                return true;
                            case R.id.navigation_more:
                                viewPager.setCurrentItem(3);
                                return true;
                        }
                        return false;
                    }

                };
                navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            }
            else {
                mOnNavigationItemSelectedListener
                        = new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // The non-VIP order puts the bonus page at 1, which moves news, map and
                        // more to 2, 3 and 4.
                        switch (item.getItemId()) {
                            case R.id.navigation_main:
                                viewPager.setCurrentItem(0);
                                return true;
                            case R.id.navigation_bonus:
                                viewPager.setCurrentItem(1);
                                return true;
                            case R.id.navigation_news:
                                viewPager.setCurrentItem(2);
                                return true;
                            case R.id.navigation_map:
                                viewPager.setCurrentItem(3);
                                return true;
                            case R.id.navigation_more:
                                viewPager.setCurrentItem(4);
                                return true;
                        }
                        return false;
                    }

                };
                // The badge is added only when the email saved by the registration flow equals the
                // current profile's email; it goes on item 1, the bonus tab, with the number 3.
                if (Global.getNewRegisteredUserEmail().equals(Data.getProfile().getEmail())) {
                    bonusBadge = addBadgeAt(1, 3); // add badge
                }
                navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            }



            navigation.setTypeface(Global.getFontMedium());
            navigation.enableAnimation(false);
            navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            navigation.setTextSize(9);
        }

        // Adds a number badge to a bottom navigation item
        private Badge addBadgeAt(int position, int number) {
            // add badge
            return new QBadgeView(this)
                    .setBadgeNumber(number)
                    .setGravityOffset(12, 2, true)
                    .bindTarget(navigation.getBottomNavigationItemView(position));
        }


        private void setUpViewPager() {
            viewPager = findViewById(R.id.viewPager);

            // Kept final so the page listener can call instantiateItem on it to reach the live
            // BonusFragment.
            final MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Hides the registration badge once the bonus page is shown; bonusBadge stays
                    // null when no badge was added.
                    if (!Data.getProfile().isVip()) {
                        if (position == 1) {
                            if (bonusBadge != null) {
                                // hide badge in BonusPage
                                bonusBadge.hide(true);
                            }
                        }
                    }
                    // Keeps the menu in step with swipes by using the page index directly as the
                    // menu item index. Setting the id runs the item listener again, which calls
                    // setCurrentItem with the same index, so no second page change follows.
                    navigation.setSelectedItemId(navigation.getMenu().getItem(position).getItemId());

                    if (!Data.getProfile().isVip()) {
                        if (position == 1) {
                            // Refresh coupons of BonusPage
                            BonusFragment bonusFragment = (BonusFragment)adapter.instantiateItem(viewPager, 1);
                            bonusFragment.refreshCoupons();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Builds pages by index; its page count and getItem order must match the navigation menu
         * for the same profile type.
         */
        private class MyPagerAdapter extends FragmentPagerAdapter {

            MyPagerAdapter(FragmentManager fm) {
                super(fm);

            }

            @Override
            public Fragment getItem(int i) {
                // Called only when the fragment manager has no fragment saved for the position;
                // after a restore, existing fragments are reused without this call.
                if (Data.getProfile().isVip()) {
                    switch (i) {
                        case 0:
                            return VipFragment.newInstance();
                        case 1:
                            return NewsFragment.newInstance();
                        case 2:
                            return MapFragment.newInstance();
                        case 3:
                            return MoreFragment.newInstance();
                        default:
                            return MainFragment.newInstance();
                    }
                }
                else {
                    switch (i) {
                        case 0:
                            MainFragment mainFragment = MainFragment.newInstance();
                            // Only the non-VIP main page is registered for profile refresh
                            // callbacks. A restored fragment skips this call and is registered in
                            // instantiateItem.
                            setListener(mainFragment);
                            return mainFragment;
                        case 1:
                            return BonusFragment.newInstance();
                        case 2:
                            return NewsFragment.newInstance();
                        case 3:
                            return MapFragment.newInstance();
                        case 4:
                            return MoreFragment.newInstance();
                        default:
                            return MainFragment.newInstance();
                    }
                }
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Runs for new and restored fragments alike, so the MainFragment is registered
                // even when getItem was skipped; VIP positions 0-3 never yield a MainFragment
                // here.
                Object item = super.instantiateItem(container, position);
                if (item instanceof MainFragment) {
                    setListener((MainFragment) item);
                }
                return item;
            }

            @Override
            public int getCount() {
                // These counts must equal the number of items the matching navigation listener
                // handles: 4 for VIP, 5 otherwise.
                if (Data.getProfile().isVip()) {
                    return 4;
                }
                else {
                    return 5;
                }
            }
        }


    //------------------ Refresh MainFragment ------------------\\
    // Methods and callback which refresh data in main fragment

    @Override
    public void getProfileFinished(boolean result) {
        // A false result leaves the main page unchanged; the listener is set only for non-VIP
        // profiles, and only they send the request.
        if (result) {
            dataUpdatedInterface.dataUpdated();
        }
    }

    public void setListener(DataUpdatedInterface listener) {
        this.dataUpdatedInterface = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "RESUMED");
        // The first poll runs apiDelayed (5000 ms) after resume, and each run refreshes and then
        // re-posts itself, giving one request about every 5 s while resumed. Each run starts a new
        // request without waiting for the previous one.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {

                refreshProfileData();

                handler.postDelayed(runnable, apiDelayed);
            }
        }, apiDelayed);
    }

    @Override
    protected void onPause() {
        // Passing null removes every pending post on this handler, which stops the polling loop
        // until the next onResume schedules a new one.
        handler.removeCallbacksAndMessages(null);
        Log.e(TAG, "PAUSED");
        super.onPause();
    }

    private void refreshProfileData() {
        // VIP profiles are never refreshed here; the request carries the stored session access
        // token and is handed this activity as its GetProfileInterface.
        if (!Data.getProfile().isVip()) {
            new GetProfileHandler(this).execute(Data.getSessionData().getAccess_token());
        }
    }

    @Override
    public void onBackPressed() {
        // Explicitly disable back button
    }
}
