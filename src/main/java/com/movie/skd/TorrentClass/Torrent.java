package com.movie.skd.TorrentClass;

/**
 * One row of a site's search results. Magnet is the path of the torrent's page on its site; the
 * adapters join it to the site's address to read the info hash.
 */
public class Torrent {

    public String Name;
    public String Size;
    /**
     * Seeds and Leechers come from Integer.parseInt of the row's cells.
     */
    public int Seeds;
    public int Leechers;
    public String Magnet;

}
