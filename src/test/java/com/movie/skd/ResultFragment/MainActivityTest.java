/*
 * Checks MainActivity under Robolectric. The launcher must open it with its field and button
 * shown. An empty search must set an error and start nothing, while a typed name must start
 * SearchResultMainActivity with that name in the "name" extra. Typing a prefix must fill the
 * suggestions, and several keystrokes must reuse one Volley request queue. One StandInServer,
 * started before all the tests and stopped after them, answers the suggest requests through the
 * JVM's http proxy properties.
 */
package com.movie.skd.ResultFragment;

import static com.movie.skd.ResultFragment.AppDriver.launch;
import static com.movie.skd.ResultFragment.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.android.volley.CacheDispatcher;
import com.movie.skd.downloader.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static StandInServer standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void launcherIntentShowsSearchFieldAndButton() throws Exception {
        // Each test launches its own activity, but all of them share the one server.
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.etSearch).isShown());
        assertTrue(activity.findViewById(R.id.button).isShown());
    }

    @Test
    public void searchNeedsAKeywordThenOpensResultsWithTheName() throws Exception {
        Activity activity = launch();
        AutoCompleteTextView field = activity.findViewById(R.id.etSearch);
        Button button = activity.findViewById(R.id.button);

        // A click with the field still empty must set the error and must not start any activity.
        button.performClick();
        assertEquals("Please Enter Keyword", field.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        field.setText("big fish");
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("big fish", started.getStringExtra("name"));
    }

    @Test
    public void typingAPrefixSuggestsTheNamesStartingWithIt() throws Exception {
        Activity activity = launch();
        AutoCompleteTextView field = activity.findViewById(R.id.etSearch);

        field.setText("inc");
        // Suggestions arrive asynchronously, so the main looper is run until the adapter is set.
        assertTrue(until(() -> field.getAdapter() != null));
        ListAdapter suggestions = field.getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            names.add(suggestions.getItem(i));
        }
        // These are only the catalogue names that begin with "inc", ignoring case, in catalogue
        // order.
        assertEquals(List.of("Inception 2010 1080p", "Inception 2010 Hindi 720p"), names);
    }

    @Test
    public void keystrokesShareOneRequestQueue() throws Exception {
        AutoCompleteTextView field = launch().findViewById(R.id.etSearch);
        // Counted after launch, so any queue that exists before the keystrokes is part of the
        // baseline.
        long queues = volleyQueues();
        field.append("b");
        field.append("i");
        field.append("g");
        // Three keystrokes add exactly one queue: the first keystroke creates it and the next two
        // reuse it.
        assertEquals(queues + 1, volleyQueues());
    }

    /** Each Volley request queue runs one CacheDispatcher thread. */
    private static long volleyQueues() {
        // The count covers every live thread in the JVM, so the test compares a difference rather
        // than an absolute number.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }
}
