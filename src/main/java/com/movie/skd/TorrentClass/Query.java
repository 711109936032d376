package com.movie.skd.TorrentClass;

/**
 * The text to search the sites for.
 */
public class Query {

    /**
     * Jpalime.fetch sends this URL-encoded, so spaces and symbols may be used.
     */
    public String Text;

    public Query(String text) {
        Text = text;
    }

}
