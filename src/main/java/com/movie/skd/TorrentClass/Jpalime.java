package com.movie.skd.TorrentClass;

import android.os.Handler;
import android.os.Looper;

import com.movie.skd.ResultFragment.Fraglime;
import com.movie.skd.ResultFragment.ResultAdapterlime;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Searches the lime site for Fraglime, and holds the fetch-and-parse routine that the searches of
 * all three sites share (the sites share their markup).
 */
public class Jpalime {

    /**
     * Fills ResultAdapterlime's list, which Fraglime owns and clears before each search.
     */
    public static void Search(Query query) {
        // Fraglime.resultActivity must be set before this runs, or the method references below
        // throw NullPointerException at once.
        Fraglime frag = Fraglime.resultActivity;
        // Unlike SiteSearch, a failed load here goes to someError rather than noData.
        fetch(Constants.Url3, query, ResultAdapterlime.modelArrayList, frag::setUpAdapter, frag::noData, frag::someError);
    }

    /**
     * On its own thread, loads site's search page for query; each row joins list on the main
     * thread, where list's adapter reads it, and added runs right after. None runs when there is no
     * row, failed when the page can't be loaded.
     */
    static void fetch(final String site, final Query query, final List<Torrent> list,
                      final Runnable added, final Runnable none, final Runnable failed) {
        new Thread(() -> {
            int rows = 0;
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // For example, "big fish" encodes to "big+fish", giving Url3 +
                // "/search/big+fish/1/".
                Document doc = Jsoup.connect(site + "/search/" + URLEncoder.encode(query.Text, "utf-8") + "/1/").get();
                for (Element row : doc.select("table.table-list tbody tr")) {
                    Torrent torrent = new Torrent();
                    Element link = row.selectFirst("td.name a");
                    torrent.Name = link.text();
                    torrent.Magnet = link.attr("href");
                    torrent.Seeds = Integer.parseInt(row.select("td.seeds").text());
                    torrent.Leechers = Integer.parseInt(row.select("td.leeches").text());
                    torrent.Size = row.select("td.size").text();
                    // Rows are counted on this thread, since list only grows later, on the main
                    // thread.
                    rows++;
                    main.post(() -> {
                        list.add(torrent);
                        added.run();
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                // failed, like none below, runs on this worker thread, not on the main thread.
                failed.run();
                // Returns so that none does not also run after a failure.
                return;
            }
            if (rows == 0) {
                none.run();
            }
        }).start();
    }

}
