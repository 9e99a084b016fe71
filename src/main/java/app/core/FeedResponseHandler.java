/*
 * Receives the JSON feed response for FBDownloadActivity, turns its stories object into an
 * EdgesModel with Gson, and sets a new FbStoryAdapter over those edges on the activity's story
 * list. Errors and JSON lookup failures hide the loading bar just as success does. A null response
 * leaves everything as it is.
 */
package app.core;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.FBDownloadActivity;
import com.welravo.instafb.downloader.data.EdgesModel;
import com.welravo.instafb.downloader.data.NodeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponseHandler implements JSONObjectRequestListener {
    public final FBDownloadActivity activity;

    public FeedResponseHandler(FBDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            try {
                // Expects data.bucket.unified_stories. A missing key throws JSONException, which
                // is printed and hides the loading layout, as an error does.
                JSONObject stories = response.getJSONObject("data").getJSONObject("bucket").getJSONObject("unified_stories");
                // The stories object is turned into a string and parsed again by Gson into the
                // EdgesModel type captured by the anonymous TypeToken.
                EdgesModel edgesModel = (EdgesModel) new Gson().fromJson(String.valueOf(stories), new TypeToken<EdgesModel>() {}.getType());
                // The emptiness check keeps get(0) from being read when there are no edges.
                if (!edgesModel.getEdgeModel().isEmpty()) {
                    ((NodeModel) edgesModel.getEdgeModel().get(0)).getNodeDataModel().getAttachmentsList();
                }
                // The adapter is replaced on every response, so stories from an earlier response
                // are not kept.
                activity.storyAdapter = new FbStoryAdapter(activity, edgesModel.getEdgeModel());
                activity.storyRecycler.setAdapter(activity.storyAdapter);
                activity.loadingBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
