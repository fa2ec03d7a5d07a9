/*
 * Shows a two-column grid of popular videos that loads page by page from a remote JSON endpoint.
 * On creation it requests the first 20 items. Each downward scroll that reaches the end adds a
 * loading placeholder (type 2) and requests the next 20, using counterlimit as the skip offset.
 * The response handler removes the placeholder, parses the JSON array into VideoData items and
 * appends them through the adapter. A page of fewer than 20 items stops further loads, and a
 * failed request rolls the offset back so the same page is requested again.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirara.effects.video.status.maker.Activity.MainActivity;
import com.prirara.effects.video.status.maker.Adapter.PopularAdapter;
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

public class PopularFragment extends Fragment implements View.OnClickListener {
    /**
     * Handed to the adapter when it is built. After that, each successful response points this
     * static field at a new list holding only that page's items.
     */
    public static ArrayList<VideoData> videoData = new ArrayList<>();
    RecyclerView album_recyclerview;
    GridLayoutManager mLayoutManager;
    PopularAdapter mAdapter;
    VideoData videoDataobj = new VideoData();
    int selectedPos = -1;
    boolean isDeleted = false;
    ArrayList<TypeData> vd = new ArrayList<>();
    Dialog dialog;
    LinearLayout social_media;
    /**
     * Skip offset for the next request. getTrendingVideo sends the current value and then adds 20,
     * so the first call sends 0 and the next one sends 20. onFailure takes the 20 back off.
     */
    int counterlimit = 0;
    VideoData getVideoDataobj = new VideoData();
    private List<VideoData> mParam1;
    private int totalCount = 1;
    /**
     * Set to true when a page brings back fewer than 20 items or none at all; it blocks any
     * further scroll-triggered loads.
     */
    private boolean isLastPage = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trending_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews(View view) {

        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        // Two items per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        mAdapter = new PopularAdapter(getActivity(), videoData, this);

        album_recyclerview.setAdapter(mAdapter);

        album_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // True once the last item is on screen. For example, 6 children shown from
                    // position 14 in a list of 20 gives 6 + 14 = 20 >= 20.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // a loading item at the end means the next page is already on its way
                        if (!isLastPage && mAdapter.VideoList.get(mAdapter.VideoList.size() - 1).getType() != 2) {
                            // add a loading item to the adapter's list and request the next page,
                            // which takes its place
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
        // First page, requested at offset 0.
        getTrendingVideo(counterlimit);


    }

    public void getTrendingVideo(int counterlimit) {

        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("_id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // 's' carries a JSON string exactly as written, 'sk' the running offset and 'l' the page
        // size of 20. The page size matches the step by which counterlimit grows and the size
        // check in onSuccess.
        params.put("s", "{\"view\":-1}");
        params.put("sk", counterlimit);
        params.put("l", 20);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 60 seconds.
        client.setTimeout(60000);
        client.get(Utility.baseUrl + Utility.apiKey, params, new dataTrendingHandler());
        // The parameter shadows the field, so this advances the field. It happens as soon as the
        // request is sent, before any reply comes back.
        this.counterlimit = this.counterlimit + 20;

    }

    // Takes the loading item, if there is one, off the end of the adapter's list.
    private void removeLoadingItem() {
        int last = mAdapter.VideoList.size() - 1;
        // Guards against an empty list and removes the last item only if it is the type-2
        // placeholder.
        if (last >= 0 && mAdapter.VideoList.get(last).getType() == 2) {
            mAdapter.VideoList.remove(last);
            mAdapter.notifyItemRemoved(last);
        }
    }

    public void playVideo(ArrayList<VideoData> videoData, int position) {

        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        // MainActivity gets the list, the tapped position, the current offset and the "popular"
        // tag through a static call before the activity starts.
        MainActivity.data(videoData, position, counterlimit, "popular");
        startActivity(mainIntent);
    }


    class dataTrendingHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
            // The placeholder comes off before parsing, so it is gone even when the body is not a
            // valid array.
            removeLoadingItem();
            String str = new String(rawJsonResponse);
            Log.d("ContentValues", "getcatogoryvideo:popu " + str);
            JSONArray jaRes;
            try {
                jaRes = new JSONArray(str);
            } catch (Exception e) {
                // A body that is not a JSON array ends handling here. counterlimit keeps its
                // advance of 20 and isLastPage is left unchanged.
                return;
            }
            try {
                videoData = new ArrayList<>();
            } catch (Exception e) {

            }
            try {
                if (jaRes.length() != 0) {
                    // getLong and getString throw JSONException if a key is missing. That
                    // exception is caught at the end, and because addAll comes after the loop,
                    // none of the page's items reach the adapter.
                    for (int i = 0; i < jaRes.length(); i++) {
                        JSONObject jo = jaRes.getJSONObject(i);
                        VideoData vd = new VideoData();
                        vd.setVideo_id(jo.getLong("id"));
                        vd.setTitle(jo.getString("title"));
                        vd.setUrl(jo.getString("video_url"));
                        vd.setReal_videopath(jo.getString("video_url"));
                        vd.setThumbnail(jo.getString("image_url"));
                        vd.setCatagory(jo.getString("category"));
                        vd.setViews(jo.getString("view"));
                        vd.setLikes(jo.getString("likes"));
                        vd.setSub_catagory(jo.getString("subcategory"));
                        videoData.add(vd);
                    }
                    mAdapter.addAll(videoData);

                    totalCount++;
                    // A full page of 20 means more may follow, while a page of, say, 13 marks the
                    // end.
                    if (videoData.size() < 20) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                } else {
                    isLastPage = true;
                }
                // Reached only when parsing and addAll finish without an exception.
                mAdapter.setLoaded();
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("=>>", "" + error.getMessage());
            // the page was not had: ask for it again at the next scroll to the end
            counterlimit = counterlimit - 20;
            // Removing the placeholder lets the end-of-list check in onScrolled fire again. For
            // example, a request sent at sk=40 had moved counterlimit to 60, and the line above
            // puts it back to 40.
            removeLoadingItem();
        }
    }
}
