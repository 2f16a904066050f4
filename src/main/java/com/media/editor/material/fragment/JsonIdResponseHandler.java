/*
 * Takes the first object of a JSON array response, reads its "id", and requests page fragment.page
 * of that material list with 8 items. Parse errors and request failures both pass null to
 * parseTutorials.
 */
package com.media.editor.material.fragment;

import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonIdResponseHandler extends HttpCallback {
    final TutorialListFragment fragment;

    JsonIdResponseHandler(TutorialListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responseStr) {
        try {
            JSONObject subJson = new JSONArray(responseStr).getJSONObject(0);
            // optInt returns 0 when "id" is missing, so the follow-up request then asks for "0".
            int id = subJson.optInt("id");

            ApiRequest.getMaterialList(String.valueOf(id), fragment.page, 8, new StringResponseCallback(this));

        } catch (Exception e) {
            fragment.parseTutorials(null);
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        fragment.parseTutorials(null);
    }
}
