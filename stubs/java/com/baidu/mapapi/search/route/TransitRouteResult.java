/*
 * Stand-in for the Baidu map SDK (not served here): a transit route search result. Only driving
 * routes are searched here, so none is ever made.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    private TransitRouteResult() {
    }
}
