package com.movie.skd.ResultFragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.movie.skd.downloader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app for the tests and the start: its launch, its result pages and a bounded poll. */
class AppDriver {

    /** Starts the activity that the launcher intent names. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window; without it isShown() is never true.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Starts SearchResultMainActivity as MainActivity does, with its pager on page. */
    static SearchResultMainActivity open(Intent intent, int page) {
        SearchResultMainActivity activity = Robolectric.buildActivity(SearchResultMainActivity.class, intent).setup().visible().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        return activity;
    }

    static SearchResultMainActivity open(String name, int page) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchResultMainActivity.class).putExtra("name", name), page);
    }

    /** The rows that a result page shows: name, size, seeds and leechers, joined by "|". */
    static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rcResult);
        List<String> rows = new ArrayList<>();
        // Only attached children count: the rows laid out on screen, not the whole list.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvName) + "|" + text(row, R.id.tvSize) + "|" + text(row, R.id.tvSeeds) + "|" + text(row, R.id.tvLeeches));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // 500 polls with 20 ms sleeps give the ten seconds, plus the time idle takes.
        for (int i = 0; i < 500; i++) {
            // Runs what the worker threads posted, such as rows and Toasts.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Callers either assert the result or carry on regardless.
        return false;
    }
}
