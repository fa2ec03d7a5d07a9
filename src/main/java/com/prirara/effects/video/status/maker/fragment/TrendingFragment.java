/*
 * Shows trending videos in a two-column grid and loads them one page of 40 at a time from
 * Utility.baseUrl plus Utility.apiKey. When a downward scroll reaches the end, a type-2
 * placeholder is appended to the adapter's list and the next page is requested.
 * dataTrendingHandler removes the placeholder and appends the page, or on failure removes it and
 * rolls the offset back. counterlimit is the offset shared by the request, the failure rollback
 * and playVideo.
 */
package com.prirara.effects.video.status.maker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Adapter.TrendingVideoAdpter;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragment extends Fragment implements View.OnClickListener {
    RecyclerView album_recyclerview;
    Dialog dialog;
    TrendingVideoAdpter mAdapter;
    LinearLayout social_media;
    GridLayoutManager mLayoutManager;
    VideoData videoDataobj = new VideoData();
    int selectedPos = -1;
    boolean isDeleted = false;
    /**
     * Static, so it outlives the fragment, and each successful reply replaces it with just the
     * newest page; the adapter is built from the list that exists at initViews time.
     */
    public static ArrayList<VideoData> videoData = new ArrayList<>();
    VideoData getVideoDataobj = new VideoData();

    private int totalCount = 1;
    /**
     * Set once a reply brings fewer than 20 items or none; while true, scrolling requests no more
     * pages.
     */
    private boolean isLastPage = false;
    /**
     * Offset for the next request. It starts at 0 and getTrendingVideo adds 40 as soon as a
     * request is sent, so the first call asks for sk=0 and the second for sk=40.
     */
    int counterlimit = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trending_fragment, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        album_recyclerview = v.findViewById(R.id.album_recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        album_recyclerview.setLayoutManager(mLayoutManager);
        mAdapter = new TrendingVideoAdpter(getActivity(), videoData, this, album_recyclerview);
        album_recyclerview.setAdapter(mAdapter);
        album_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging; upward and horizontal movement are
                // ignored.
                if (dy > 0) {
                    int lastvisibleitemposition = mLayoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // True once the last row is in view. For example, 6 visible children with the
                    // first visible at position 34 and 40 items in total gives 6 + 34 = 40 >= 40.
                    if ((visibleItemCount + mLayoutManager.findFirstVisibleItemPosition() >= totalItemCount)) {
                        // A placeholder at the end means the next page is already on its way
                        if (!isLastPage && mAdapter.VideoList.get(mAdapter.VideoList.size() - 1).getType() != 2) {
                            // Add a loading placeholder (type 2) to the adapter's list and fetch the
                            // next page, which takes its place
                            videoDataobj = new VideoData();
                            videoDataobj.setType(2);
                            mAdapter.VideoList.add(videoDataobj);
                            mAdapter.notifyItemInserted(mAdapter.VideoList.size() - 1);
                            getTrendingVideo(counterlimit);

                        }
                    }

                }
            }
        });
        getTrendingVideo(counterlimit);
    }
    /**
     * Sends the sort spec on likes as s, the running offset as sk, and a page size of 40 as l,
     * matching the step by which counterlimit advances.
     */
    public void getTrendingVideo(int limit)
    {
        RequestParams params=new RequestParams();
        String Orderby="{\"likes\":-1}";
        params.put("s",Orderby);
        params.put("sk",limit);
        params.put("l",40);
        AsyncHttpClient client=new AsyncHttpClient();
        client.setTimeout(60000);
        client.get(Utility.baseUrl+Utility.apiKey,params,new dataTrendingHandler());
        // The offset moves forward before the reply arrives, which is why onFailure has to
        // subtract 40 again.
        counterlimit+=40;
    }

    // Takes the loading placeholder, if there is one, off the end of the adapter's list
    private void removeLoadingItem() {
        // The size check keeps an empty list from being indexed at -1.
        int last = mAdapter.VideoList.size() - 1;
        if (last >= 0 && mAdapter.VideoList.get(last).getType() == 2) {
            mAdapter.VideoList.remove(last);
            mAdapter.notifyItemRemoved(last);
        }
    }

    /**
     * Hands MainActivity the list, the tapped index, the current offset and the "trending" source
     * through its static data method before starting it, so that screen gets the offset for the
     * next page.
     */
    public void playVideo(ArrayList<VideoData> video_datum, int i) {
        Intent intent=new Intent(getActivity(), MainActivity.class);
        MainActivity.data(video_datum,i,counterlimit,"trending");
        startActivity(intent);
    }

    @Override
    public void onClick(View view)
    {

    }
    class dataTrendingHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The placeholder is removed before the new items are added, so they follow the last
            // real video and not the spinner.
            removeLoadingItem();
            String body = new String(responseBody);
            Log.d("ContentValues", "getcatogoryvideo:trend " + body);
            try {

                JSONArray Ja = new JSONArray(body);
                try {
                    try {
                        // A fresh list per reply means addAll receives only this page's videos.
                        videoData = new ArrayList<>();
                    } catch (Exception e) {
                    }
                    if (Ja.length() != 0) {
                        for (int i = 0; i < Ja.length(); i++) {
                            JSONObject json = Ja.getJSONObject(i);
                            VideoData vobj = new VideoData();
                            // Any of these keys missing makes getJSONObject or getString throw,
                            // and the catch drops the whole page, not just one video.
                            vobj.setVideo_id(json.getLong("id"));
                            vobj.setTitle(json.getString("title"));
                            vobj.setUrl(json.getString("video_url"));
                            vobj.setReal_videopath(json.getString("video_url"));
                            vobj.setThumbnail(json.getString("image_url"));
                            vobj.setCatagory(json.getString("category"));
                            vobj.setViews(json.getString("view"));
                            vobj.setLikes(json.getString("likes"));
                            vobj.setSub_catagory(json.getString("subcategory"));
                            videoData.add(vobj);
                        }

                        mAdapter.addAll(videoData);
                        Log.d("ContentValues", "onSuccess: " + videoData.size());
                        totalCount++;
                        // With l at 40, a page of 20 to 39 items still counts as not last. For
                        // example, 25 items leaves isLastPage false and the next scroll asks for
                        // another page.
                        if (videoData.size() < 20) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                    } else {
                        isLastPage = true;
                    }
                    // Called on every parsed reply, whether or not it held items.
                    mAdapter.setLoaded();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // the page was not had: ask for it again at the next scroll to the end
            counterlimit -= 40;
            // Takes the placeholder away so the last item is a real video again, which lets the
            // scroll check at the list's end request the page once more.
            removeLoadingItem();
        }
    }
}
