/*
 * Hosts three pages in a ViewPager: the home list, the popular lists and the settings. Each page
 * is built by position from the anonymous FragmentPagerAdapter. The titles array gives both the
 * page count and the tab labels.
 */
package com.alvarex.videostatus.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvarex.videostatus.Fragment.HomeFragment;
import com.alvarex.videostatus.Fragment.PopularFragment;
import com.alvarex.videostatus.Fragment.SettingFragment;
import com.alvarex.videostatus.R;

/**
 * Home screen: the home list, the popular lists and the settings, one page each, switched by the
 * tab strip or by swiping.
 */
public class HomeActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.pager);
        final String[] titles = {"Home", "Popular", "Setting"};
        // With this behavior, only the current page's fragment is resumed; the others stop at
        // started. FragmentPagerAdapter keeps the fragments it creates in the manager, so getItem
        // runs only when a position has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the home page and 1 is popular. Every other position falls through
                // to the settings page.
                if (position == 0) {
                    return new HomeFragment();
                } else if (position == 1) {
                    return new PopularFragment();
                }
                return new SettingFragment();
            }

            @Override
            public int getCount() {
                // The count comes from the titles, so a title added without a branch in getItem
                // would show another settings page.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
                return titles[position];
            }
        });
    }
}
