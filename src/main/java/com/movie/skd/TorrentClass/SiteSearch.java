package com.movie.skd.TorrentClass;

import com.movie.skd.ResultFragment.Frag1;
import com.movie.skd.ResultFragment.Frag2;
import com.movie.skd.ResultFragment.ResultAdapter;
import com.movie.skd.ResultFragment.ResultAdapterJpa;

import java.util.ArrayList;

/**
 * The searches of Frag1 (site Url2) and Frag2 (site Url1). Each starts its adapter's shared list
 * afresh before its thread starts, since getItemCount throws while it is null.
 */
public class SiteSearch {

    public static void SearchUrl2(Query query) {
        Frag1 frag = Frag1.result;
        // The field is replaced before fetch takes it, so the rows of this search go to the new
        // list only.
        ResultAdapterJpa.modelArrayList = new ArrayList<>();
        // noData doubles as the failure callback, so a load failure shows as no data.
        Jpalime.fetch(Constants.Url2, query, ResultAdapterJpa.modelArrayList, frag::setUpAdapter, frag::noData, frag::noData);
    }

    public static void SearchUrl1(Query query) {
        Frag2 frag = Frag2.resultActivity;
        ResultAdapter.modelArrayList = new ArrayList<>();
        Jpalime.fetch(Constants.Url1, query, ResultAdapter.modelArrayList, frag::setUpAdapter, frag::noData, frag::noData);
    }

}
