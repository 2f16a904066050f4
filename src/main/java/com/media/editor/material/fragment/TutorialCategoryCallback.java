/*
 * First step of loading tutorials. It takes the id of the first category in the JSON response and
 * requests page outer.page of that category's materials, 8 per page.
 */
package com.media.editor.material.fragment;

import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;

import org.json.JSONArray;

class TutorialCategoryCallback extends HttpCallback {
    final HomeTutorialListFragment outer;

    TutorialCategoryCallback(HomeTutorialListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray cats = new JSONArray(response);
            // An empty array makes getJSONObject(0) throw, which falls through to
            // loadTutorials(null); a missing id reads as 0.
            int catId = cats.getJSONObject(0).optInt("id");
            ApiRequest.getMaterialList(String.valueOf(catId), outer.page, 8, new TutorialListCallback(this));
        } catch (Exception e) {
            outer.loadTutorials(null);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        outer.loadTutorials(null);
    }
};
