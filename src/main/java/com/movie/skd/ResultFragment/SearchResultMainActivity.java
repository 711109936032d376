package com.movie.skd.ResultFragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.movie.skd.downloader.R;

/**
 * Pages through the three result lists for the "name" extra; the fragments read it themselves.
 */
public class SearchResultMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._skd_activity_search_result);

        ViewPager pager = findViewById(R.id.viewPager);
        // With this behaviour only the page on screen is resumed. The pages beside it are created
        // but stay started.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // A fresh fragment each time, so its search runs again.
                if (position == 0) {
                    return new Frag1();
                }
                return position == 1 ? new Frag2() : new Fraglime();
            }

            @Override
            public int getCount() {
                // This must match getItem, where any position past 1 gives Fraglime.
                return 3;
            }
        });
    }
}
