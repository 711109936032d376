/*
 * A static list of SearchResultModel, null until some code assigns it.
 */
package com.movie.skd.ResultFragment;

import java.util.ArrayList;

public class Helper {
    public static ArrayList<SearchResultModel> searchResultModelsList;

}
