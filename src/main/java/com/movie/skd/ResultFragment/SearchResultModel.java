package com.movie.skd.ResultFragment;

/**
 * The element type of Helper's shared list; nothing fills it yet.
 */
public class SearchResultModel {
}
