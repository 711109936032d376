/*
 * Drives SearchResultMainActivity under Robolectric, with a fresh StandInServer for each test, and
 * checks its three result pages. The checks cover the rows listed for a name, the no-data view,
 * Fraglime's Hindi filter and calls that arrive after a page's fragment is gone. They also cover a
 * failed fetch and magnet copying on a tap, including pages that have no infohash. Searches and
 * copies run on worker threads, so each check waits with until, which runs the main looper between
 * polls. A default uncaught-exception handler gathers worker crashes into crashes so that a test
 * can assert there were none.
 */
package com.movie.skd.ResultFragment;

import static com.movie.skd.ResultFragment.AppDriver.open;
import static com.movie.skd.ResultFragment.AppDriver.rows;
import static com.movie.skd.ResultFragment.AppDriver.text;
import static com.movie.skd.ResultFragment.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.movie.skd.TorrentClass.Torrent;
import com.movie.skd.downloader.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    private StandInServer standIn;
    /** What ends a worker thread uncaught; on a device that ends the app. */
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInServer.start();
        // Installed before each test so that an exception escaping a search or copy thread is
        // recorded and can fail the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
    }

    @After
    public void stopStandIn() {
        // Reset first so the handler does not outlive this test's list.
        Thread.setDefaultUncaughtExceptionHandler(null);
        standIn.stop();
    }

    @Test
    public void frag1AndFrag2ListTheMatchingRows() throws Exception {
        // ViewPager keeps one neighbour page alive by default, so opening page 0 also creates
        // Frag2 on page 1 and both searches run.
        open("big fish", 0);
        // The three catalogue rows whose names hold both "big" and "fish", in catalogue order, as
        // name|size|seeds|leechers.
        List<String> expected = List.of("Big Fish 2003 1080p BluRay|1.9 GB|120|14", "Big Fish 2003 720p WEB|850 MB|64|9",
                "Big Fish 2003 Hindi Dubbed 720p|900 MB|33|5");
        // Both sites are served with one markup, so both lists must show the same rows.
        assertTrue(until(() -> rows(Frag1.result.getView()).size() == 3 && rows(Frag2.resultActivity.getView()).size() == 3));
        assertEquals(expected, rows(Frag1.result.getView()));
        assertEquals(expected, rows(Frag2.resultActivity.getView()));
        appendAndExpectInsertAtItsIndex(Frag1.result.getView(), ResultAdapterJpa.modelArrayList, Frag1.result::setUpAdapter);
        appendAndExpectInsertAtItsIndex(Frag2.resultActivity.getView(), ResultAdapter.modelArrayList, Frag2.resultActivity::setUpAdapter);
    }

    @Test
    public void aNameWithNoMatchShowsNoData() throws Exception {
        open("zzzz", 0);
        assertTrue(until(() -> Frag1.result.tvNoData.isShown() && Frag2.resultActivity.tvNoData.isShown()));
        assertEquals(List.of(), rows(Frag1.result.getView()));
    }

    @Test
    public void fraglimeListsEnglishRowsThenHindiRowsOnFetch() throws Exception {
        open("big fish", 2);
        assertTrue(until(() -> rows(Fraglime.resultActivity.getView()).size() == 3));
        View page = Fraglime.resultActivity.getView();
        // Once the rows have arrived, the progress bar must be hidden.
        assertFalse(page.findViewById(R.id.progress_bar).isShown());

        page.findViewById(R.id.hindi).performClick();
        page.findViewById(R.id.fetchData).performClick();
        // With hindi chosen, a new fetch must leave only the one Hindi Dubbed row, with the
        // no-data view gone.
        assertTrue(until(() -> rows(page).size() == 1));
        assertEquals(List.of("Big Fish 2003 Hindi Dubbed 720p|900 MB|33|5"), rows(page));
        assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());
        appendAndExpectInsertAtItsIndex(page, ResultAdapterlime.modelArrayList, Fraglime.resultActivity::setUpAdapter);
    }

    /** Adds a row to list as the search does and checks where setUpAdapter tells the list it went. */
    private static void appendAndExpectInsertAtItsIndex(View page, List<Torrent> list, Runnable setUpAdapter) {
        // Collects the start position of every insert that the adapter reports.
        List<Integer> inserted = new ArrayList<>();
        ((RecyclerView) page.findViewById(R.id.rcResult)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // The new row lands at index size - 1. For example, with one row shown it lands at 1,
        // which must be the only insert reported.
        list.add(new Torrent());
        setUpAdapter.run();
        assertEquals(List.of(list.size() - 1), inserted);
    }

    @Test
    public void aSearchThatOutlivesItsListDoesNotCrash() throws Exception {
        // Moving from page 0 to page 2 puts page 0 two pages away, beyond the kept neighbour, so
        // Frag1 is detached; moving back detaches Fraglime the same way.
        ViewPager pager = open("big fish", 0).findViewById(R.id.viewPager);
        Frag1 frag1 = Frag1.result;
        pager.setCurrentItem(2, false);
        assertTrue(until(() -> frag1.getActivity() == null));
        Fraglime lime = Fraglime.resultActivity;
        pager.setCurrentItem(0, false);
        assertTrue(until(() -> lime.getActivity() == null));
        // What a search still running calls when a row arrives, or when none does.
        frag1.setUpAdapter();
        frag1.noData();
        // There is no assertion: any exception thrown by these three calls fails the test.
        lime.setUpAdapter();
    }

    @Test
    public void fraglimeShowsNoDataWhenTheFetchFails() throws Exception {
        // A port that was bound and then closed has nothing listening, so pointing the http proxy
        // at it makes every fetch fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        open("big fish", 2);
        // A failed fetch must show no-data and must hide the progress bar.
        assertTrue(until(() -> Fraglime.resultActivity.tvNoData.isShown()));
        assertFalse(Fraglime.resultActivity.progress_bar.isShown());
    }

    @Test
    public void tappingARowCopiesItsMagnetInEachList() throws Exception {
        SearchResultMainActivity activity = open("big fish", 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(until(() -> rows(Frag1.result.getView()).size() == 3 && rows(Frag2.resultActivity.getView()).size() == 3));
        // Each page uses a different row index (0, 1 and 2), so three different rows are copied.
        tapAndExpectMagnet(clipboard, Frag1.result.getView(), 0);
        tapAndExpectMagnet(clipboard, Frag2.resultActivity.getView(), 1);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(until(() -> rows(Fraglime.resultActivity.getView()).size() == 3));
        tapAndExpectMagnet(clipboard, Fraglime.resultActivity.getView(), 2);
    }

    @Test
    public void tappingARowWhosePageHasNoInfohashCopiesNothing() throws Exception {
        // Opening page 1 keeps both of its neighbours, so all three searches run and all three
        // lists fill.
        SearchResultMainActivity activity = open("big fish", 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(until(() -> rows(Frag1.result.getView()).size() == 3 && rows(Frag2.resultActivity.getView()).size() == 3
                && rows(Fraglime.resultActivity.getView()).size() == 3));
        tapAndExpectNoMagnet(Frag1.result.getView(), ResultAdapterJpa.modelArrayList);
        tapAndExpectNoMagnet(Frag2.resultActivity.getView(), ResultAdapter.modelArrayList);
        tapAndExpectNoMagnet(Fraglime.resultActivity.getView(), ResultAdapterlime.modelArrayList);
        // None of the three taps may put anything on the clipboard.
        assertFalse(clipboard.hasPrimaryClip());
    }

    /** Points the first row at a page that loads but holds no infohash box, taps it and waits for the worker's end. */
    private void tapAndExpectNoMagnet(View page, List<Torrent> list) throws Exception {
        // This path is a search page with no match, so it loads but has no infohash box, and the
        // adapter's get(0) fails.
        list.get(0).Magnet = "/search/zzzz/1/";
        int toasts = ShadowToast.shownToastCount();
        ((RecyclerView) page.findViewById(R.id.rcResult)).getChildAt(0).performClick();
        // Waits for either the failure toast or a recorded crash, whichever comes first; after
        // that, no crash may be on record.
        assertTrue(until(() -> ShadowToast.shownToastCount() > toasts || !crashes.isEmpty()));
        assertEquals(List.of(), crashes);
    }

    private static void tapAndExpectMagnet(ClipboardManager clipboard, View page, int position) throws Exception {
        View row = ((RecyclerView) page.findViewById(R.id.rcResult)).getChildAt(position);
        // The expected link is the magnet prefix followed by StandInServer.hash of the name the
        // row shows.
        String magnet = "magnet:?xt=urn:btih:" + StandInServer.hash(text(row, R.id.tvName));
        row.performClick();
        // The waiting dialog must be showing at once, before the worker finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(until(() -> clipboard.hasPrimaryClip() && magnet.equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString())));
        // The success toast must be the last toast shown.
        assertEquals("Magnet Link copied.please use torrent cilent for download movie.", ShadowToast.getTextOfLatestToast());
    }
}
