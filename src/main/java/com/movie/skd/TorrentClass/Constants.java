package com.movie.skd.TorrentClass;

/**
 * Addresses of the three torrent sites; Url3 is the lime site.
 */
public class Constants {

    /**
     * Url1 is searched by Frag2 and Url2 by Frag1, through SiteSearch.
     */
    public static final String Url1 = "http://1337x.to";
    public static final String Url2 = "http://1337x.st";
    public static final String Url3 = "http://www.limetorrents.lol";

}
