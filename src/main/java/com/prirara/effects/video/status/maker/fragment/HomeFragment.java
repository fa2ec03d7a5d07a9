/*
 * Shows a two-column grid of feed cards from the short-video platform. onCreateView creates an
 * empty list and wraps it in a HomeAdapter that also holds this fragment. It then starts one
 * asynchronous GET, whose reply GenerateResponse parses into Infodata items and appends through
 * the adapter's addAll. nextuseractivity is called with a grid position and opens
 * SearchUserprofileActivity for the item at that position.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirara.effects.video.status.maker.Activity.SearchUserprofileActivity;
import com.prirara.effects.video.status.maker.Adapter.HomeAdapter;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.Infodata;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feed tab: the platform's feed (the request MainActivity.intializeAdData makes) as cards; a
 * card opens its author's profile.
 */
public class HomeFragment extends Fragment {
    /**
     * This same list object is handed to HomeAdapter, and nextuseractivity indexes it by grid
     * position.
     */
    private ArrayList<Infodata> infodataArrayList;
    private HomeAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, hence the direct cast.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // A new list on every onCreateView, so a recreated view starts empty and fetches again.
        infodataArrayList = new ArrayList<>();
        mAdapter = new HomeAdapter(getActivity(), infodataArrayList, this, recyclerView);
        recyclerView.setAdapter(mAdapter);
        intializeAdData();
        return recyclerView;
    }

    /**
     * Returns at once; items arrive later through GenerateResponse, and until then the grid is
     * empty.
     */
    public void intializeAdData() {
        // Both cursors are 0 and nothing here changes them, so every call asks for the same first
        // page.
        String url = "https://api2-t2.musical.ly/aweme/v1/feed/?type=0&max_cursor=0&min_cursor=0&count=6&volume=0.0&pull_type=0&req_from=enter_auto&app_name=musical_ly&version_name=9.9.0&device_platform=android";
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept-Encoding", "gzip");
        client.addHeader("sdk-version", "1");
        client.addHeader("X-SS-TC", "0");
        client.addHeader("User-Agent", "com.zhiliaoapp.musically/2019011531 (Linux; U; Android 5.1; en_US; 1201; Build/LMY47I; Cronet/58.0.2991.0)");
        // The timeout is in milliseconds, so 60000 allows 60 seconds.
        client.setTimeout(60000);
        client.get(url, new GenerateResponse());
    }

    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            ArrayList<Infodata> list = new ArrayList<>();
            // A single JSONException ends the whole loop. Items parsed before it are kept and
            // later ones are dropped: a bad fourth item leaves three cards.
            try {
                // The expected shape is a top-level object whose aweme_list array holds, per
                // entry, a "video" and an "author" object.
                JSONArray arr = new JSONObject(new String(responseBody)).getJSONArray("aweme_list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject video = arr.getJSONObject(i).getJSONObject("video");
                    JSONObject author = arr.getJSONObject(i).getJSONObject("author");
                    Infodata infodata = new Infodata();
                    infodata.setUid(author.getString("uid"));
                    infodata.setUniqid(author.getString("unique_id"));
                    infodata.setBio(author.getString("signature"));
                    infodata.setNickname(author.getString("nickname"));
                    // Each image or video address takes entry 0 of its url_list, so an empty
                    // url_list throws and ends parsing at that item.
                    infodata.setUserImage(author.getJSONObject("avatar_medium").getJSONArray("url_list").getString(0));
                    infodata.setVidthumb(video.getJSONObject("cover").getJSONArray("url_list").getString(0));
                    infodata.setPath(video.getJSONObject("play_addr").getJSONArray("url_list").getString(0));
                    list.add(infodata);
                }
            } catch (JSONException e) {
                Log.d("msg", "setData: " + e.getMessage());
            }
            // This runs after the catch, so even a failed parse appends whatever was read, which
            // may be an empty list.
            mAdapter.addAll(list);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure is only logged; the grid keeps what it had and no retry is made.
            Log.e("onFailure: ", statusCode + " <<====");
        }
    }

    /**
     * position must be a valid index into infodataArrayList. The Serializable item travels as the
     * "list" extra.
     */
    public void nextuseractivity(int position) {
        Intent intent = new Intent(getActivity(), SearchUserprofileActivity.class);
        intent.putExtra("list", infodataArrayList.get(position));
        startActivity(intent);
    }
}
