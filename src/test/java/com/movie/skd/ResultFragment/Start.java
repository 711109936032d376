package com.movie.skd.ResultFragment;

import static com.movie.skd.ResultFragment.AppDriver.launch;
import static com.movie.skd.ResultFragment.AppDriver.open;
import static com.movie.skd.ResultFragment.AppDriver.rows;
import static com.movie.skd.ResultFragment.AppDriver.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.movie.skd.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The app's start under Robolectric (not one of the tests): with the stand-in servers of stubs/
 * running, it opens the launcher activity, types -Dtype (default "big fish") a key at a time,
 * prints the suggestions, searches, prints the three result lists and taps the first row of the last.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This sets the JVM's http proxy to the server, so every request below reaches it.
        StandInServer standIn = StandInServer.start();
        Activity main = launch();
        System.out.println("Started " + main.getClass().getSimpleName());
        AutoCompleteTextView field = main.findViewById(R.id.etSearch);
        String typed = System.getProperty("type", "big fish");
        for (int i = 1; i <= typed.length(); i++) {
            // Kept so the wait below notices a new adapter rather than the old one.
            ListAdapter before = field.getAdapter();
            field.setText(typed.substring(0, i));
            if (i <= 3) { // the app asks the suggest service up to 3 characters, then filters what it has
                // The result is not checked; after a timeout the line shows whatever is there.
                until(() -> field.getAdapter() != before);
            }
            ListAdapter suggestions = field.getAdapter();
            StringBuilder shown = new StringBuilder();
            // The adapter is null until the first answer arrives.
            for (int j = 0; suggestions != null && j < suggestions.getCount(); j++) {
                shown.append("\n    ").append(suggestions.getItem(j));
            }
            System.out.println("typed \"" + field.getText() + "\", suggestions:" + shown);
        }
        main.findViewById(R.id.button).performClick();
        // Robolectric does not start the activity the click asked for, so it is built from the
        // recorded intent.
        SearchResultMainActivity results = open(shadowOf(main).getNextStartedActivity(), 0);
        ViewPager pager = results.findViewById(R.id.viewPager);
        for (int page = 0; page < 3; page++) {
            // Selecting each page in turn creates its fragment if it is not made yet.
            pager.setCurrentItem(page);
            View list = (page == 0 ? Frag1.result : page == 1 ? Frag2.resultActivity : Fraglime.resultActivity).getView();
            // Waits for rows or the no-data text. A timeout just prints "No Data Found".
            until(() -> !rows(list).isEmpty() || list.findViewById(R.id.tvNoData).isShown());
            System.out.println("list " + (page + 1) + ": " + (rows(list).isEmpty() ? "No Data Found" : String.join("\n    ", rows(list))));
            if (page == 2 && !rows(list).isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) results.getSystemService(Context.CLIPBOARD_SERVICE);
                ((RecyclerView) list.findViewById(R.id.rcResult)).getChildAt(0).performClick();
                until(clipboard::hasPrimaryClip);
                System.out.println("tapped the first row, clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
            }
        }
        standIn.stop();
    }
}
