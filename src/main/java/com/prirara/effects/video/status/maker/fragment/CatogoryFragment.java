/*
 * Shows the videos of one category in a two-column grid, fetched from a web API 50 at a time as
 * the user scrolls down. onCreateView reads the category from the arguments, and initViews builds
 * the grid, installs the scroll listener and asks for the first page. getcatogoryvideo sends each
 * request and moves the shared offset counterlimit ahead; dataCatogoryHandler appends the parsed
 * items to the adapter on success or moves the offset back on failure. The flags isLoading and
 * isLastPage, set by the request and its handler and read by the listener, decide whether another
 * page is asked for. playVideo hands the current list and the tapped position to MainActivity.
 */
package com.prirara.effects.video.status.maker.fragment;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Adapter.CatogoryAdapter;
import com.prirara.effects.video.status.maker.Models.TypeData;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatogoryFragment extends Fragment {

    RecyclerView album_recyclerview;
    CatogoryAdapter mAdapter;
    GridLayoutManager mLayoutManager;
    LinearLayout social_media;
    /**
     * catogory is the value matched against the "category" field in every request; cateoryid is
     * only passed on to MainActivity when a video is played. Both stay null when the fragment has
     * no arguments.
     */
    String cateoryid, catogory;
    Dialog dialog;
    /**
     * This list is given to the adapter when it is built, but each successful reply points the
     * field at a new list that holds only that reply's items.
     */
    ArrayList<VideoData> videoData = new ArrayList<>();
    VideoData videoDataobj = new VideoData();
    private List<VideoData> mParam1;
    /**
     * The offset of the next page is counterlimit, which goes up by 50 each time a request is
     * sent and back down when it fails; it starts at 0.
     */
    int selectedPos = -1;
    boolean isDeleted = false;
    ArrayList<TypeData> vd= new ArrayList<>();
    VideoData getVideoDataobj = new VideoData();
    private int totalCount = 1;
    /**
     * isLastPage is set once a reply comes back short or empty, and isLoading is set while a
     * request is pending. The scroll listener asks for a page only when both are false.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    int counterlimit=0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.trending_fragment, container, false);
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            catogory = getArguments().getString("catogory");
        }

        initViews(v);
        return v;
    }

    private void initViews(View v) {
        album_recyclerview = v.findViewById(R.id.album_recyclerview);
        // Two items per row.
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.HORIZONTAL));
        mAdapter = new CatogoryAdapter(getActivity(), videoData, this,album_recyclerview);
        album_recyclerview.setAdapter(mAdapter);

        album_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // For example, with 6 children on screen, the first at position 44 and 50
                    // items loaded, 6 + 44 >= 50, so the next page is requested.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the last visible row is the last item. While a request
                    // is in flight no other one starts.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && !isLastPage && !isLoading) {
                        Log.e("=>>>>>",""+counterlimit);
                        // counterlimit already holds the offset of the next page, since it was
                        // advanced when the previous request was sent.
                        getcatogoryvideo(counterlimit);
                    }
                }
            }
        });
        // The first page is requested here, at offset 0, after the listener is installed.
        getcatogoryvideo(counterlimit);
    }

    /**
     * Sends one GET whose q parameter holds the category filter, sk the number of items to skip, l
     * the page size of 50 and s the sort object. counterlimit grows by 50 whatever skip is passed:
     * the first call sends sk=0 and leaves counterlimit at 50, the next sends sk=50 and leaves it
     * at 100.
     */
    public void getcatogoryvideo(int skip) {
        JSONObject queryObject=new JSONObject();
        JSONObject sortObject=new JSONObject();

        try {
            queryObject.put("category",catogory);
            sortObject.put("_id",-1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("q",queryObject.toString());
        requestParams.put("sk",skip);
        requestParams.put("l",50);
        requestParams.put("s",sortObject.toString());

        String baseUrl = Utility.baseUrl + Utility.apiKey;

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms, which is 60 seconds.
        client.setTimeout(60000);
        client.get(baseUrl, requestParams, new dataCatogoryHandler());
        isLoading = true;
        // The offset moves on as soon as the request is sent, not when the reply comes; a failed
        // request moves it back, so the next scroll asks for those 50 items again.
        counterlimit=counterlimit+50;
    }

    /**
     * Handles the replies to getcatogoryvideo. Both callbacks clear isLoading, so a finished
     * request, good or bad, lets the next scroll send another one.
     */
    class dataCatogoryHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // isLoading is cleared before parsing, so a reply that fails to parse still lets the
            // next scroll send a request.
            isLoading = false;
            String s = new String(responseBody);
            try {
                JSONArray responseObject = new JSONArray(s);
                Log.d(TAG, "getcatogoryvideo:catfirst "+s);
                try {
                    // A fresh list means addAll receives only this reply's items rather than
                    // everything loaded so far.
                    videoData = new ArrayList<>();
                }catch (Exception e){

                }
                if (responseObject.length() != 0) {
                    for (int i = 0; i < responseObject.length(); i++) {
                        // Each getString or getLong below throws JSONException if its key is
                        // missing. That jumps to the catch at the end, so none of the page's items
                        // reach the adapter and setLoaded is not called.
                        JSONObject object=responseObject.getJSONObject(i);
                        videoDataobj = new VideoData();
                        // entries that point to YouTube are skipped
                        if (object.getString("youtube").equalsIgnoreCase("")) {
                            videoDataobj.setVideo_id(object.getLong("id"));
                            videoDataobj.setTitle(object.getString("title"));
                            videoDataobj.setUrl(object.getString("video_url"));
                            videoDataobj.setReal_videopath(object.getString("video_url"));
                            videoDataobj.setThumbnail(object.getString("image_url"));
                            videoDataobj.setCatagory(object.getString("category"));
                            videoDataobj.setViews(object.getString("view"));
                            videoDataobj.setLikes(object.getString("likes"));
                            videoDataobj.setSub_catagory(object.getString("subcategory"));
                            videoData.add(videoDataobj);
                        }
                    }
                    // For example, a reply of 50 entries with 8 YouTube ones adds 42 items and
                    // keeps isLastPage false, while a reply of 30 entries marks the last page.
                    mAdapter.addAll(videoData);
                    totalCount = totalCount + 1;
                    // The end is judged by the count received, before YouTube entries are dropped.
                    if (responseObject.length()<50) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                } else {
                    // An empty array also ends paging, so later scrolls send no request.
                    isLastPage = true;
                }
                mAdapter.setLoaded();
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){

            }
        }

        /**
         * On failure the offset moves back, so the page is asked for again at the next scroll.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            isLoading = false;
            counterlimit = counterlimit - 50;
            // The reply can arrive after the fragment has been detached, when it has no activity
            // to show the toast in.
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.check_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Passes the list, the position, the current offset and the source "category" to MainActivity
     * through its static methods, and also puts the category id and the list into the intent. The
     * offset is the one after the last request sent.
     */
    public void playVideo(ArrayList<VideoData> data, int pos) {

        Intent intent = new Intent(getActivity(), MainActivity.class);
        MainActivity.data(data, pos,counterlimit,"category");
        Log.d(TAG, "playVideo: "+data);
        MainActivity.categoryid(cateoryid);
        intent.putExtra("cid", cateoryid);
        intent.putExtra("list", data);
        startActivity(intent);

    }
    /**
     * Sends a GET to the full URL s with no parameters. The reply body is only logged, and a
     * failure is ignored.
     */
    public void getcatogoryvideoyoutube(String s) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.get(s, new dataCatogoryHandleryoutube());
    }


    class dataCatogoryHandleryoutube extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String s = new String(responseBody);
            try {
                Log.d(TAG, "getcatogoryvideo:catfirst "+s);
             }catch (Exception e){

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }
}
