/*
 * Orders query entries by key using case-sensitive String.compareTo, so "Z" sorts before "a"; used
 * by buildSortedQuery.
 */
package com.media.editor.http;

import java.util.Comparator;
import java.util.Map;

final class QueryEntryComparator implements Comparator<Map.Entry<String, String>> {
    @Override
    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return o1.getKey().compareTo(o2.getKey());
    }
}
