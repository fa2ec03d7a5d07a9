/*
 * Searches videos by title against a remote API and shows them in a list that loads further pages
 * of 20 as the user scrolls. A search from the keyboard or from searchitem resets the skip offset
 * and the last-page flag, then calls getsearchvideo, which sends the request and moves the offset
 * on at once. The response handler either starts a fresh shared videoData list with a new adapter,
 * for a new search, or, when the scroll listener has set isLoading, drops the trailing loading
 * item and appends. A page shorter than 20 ends the paging, and a failure moves the offset back.
 * playVideo hands the list and current offset to MainActivity.
 */
package com.prirara.effects.video.status.maker.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirara.effects.video.status.maker.Adapter.SearchAdapter;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity1 extends AppCompatActivity {
    TextView enter;
    private RecyclerView album_recyclerview;
    private int totalCount = 1;
    LinearLayoutManager mLayoutManager;
    String data;
    SearchAdapter mAdapter;
    LinearLayout lin_list;
    ImageView iv_backpress;
    private EditText searchView;
    Toolbar toolbar;
    RelativeLayout data_layout;
    TextView no_data_txt;
    String main_url;
    String vurl;
    TextView search_txt;
    /**
     * Static list shared with the adapter and passed to MainActivity; a new search assigns a fresh
     * list, so anything still holding the earlier reference keeps the old contents.
     */
    public static ArrayList<VideoData> videoData = new ArrayList<>();
    /**
     * Set when a page returns fewer than 20 items; while true, scrolling asks for no more pages.
     */
    private boolean isLastPage = false;
    /**
     * True only between a scroll-triggered request and its success or failure; the success handler
     * also reads it to choose between appending and replacing the list.
     */
    private boolean isLoading = false;
    VideoData videoDataobj = new VideoData();
    /**
     * Skip offset for the next request, raised by 20 each time a request is sent; e.g. the first
     * search sends sk=0 and leaves it at 20.
     */
    int counterlimit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search1);
        if (getIntent() != null) {
            main_url = getIntent().getStringExtra("url");
            vurl = getIntent().getStringExtra("vurl");
        }
        initview();
    }

    private void initview() {
        lin_list = (LinearLayout) findViewById(R.id.lin_list);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.editTextSearch);
        enter = findViewById(R.id.enter);
        iv_backpress = findViewById(R.id.iv_backpress);
        album_recyclerview = findViewById(R.id.album_recyclerview);
        data_layout = findViewById(R.id.data_layout);
        no_data_txt = findViewById(R.id.no_data_txt);
        search_txt = findViewById(R.id.search_txt);
        // The empty-state layout stays visible until the first non-empty result arrives.
        data_layout.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(this);
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides lin_list; typing alone sends no request, only the search key
                // does.
                lin_list.setVisibility(View.GONE);
                String name = searchView.getText().toString();
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    lin_list.setVisibility(View.GONE);
                    String name = searchView.getText().toString();
                    // Resetting the offset and last-page flag makes the new query start again from
                    // the first page.
                    counterlimit = 0;
                    isLastPage = false;
                    getsearchvideo(name);
                    return true;
                }
                return false;
            }
        });

        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        album_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When scrolling down to the end of the list, add a loading item and ask for the next page
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last item is on screen, e.g. 5 visible rows starting at
                    // position 15 in a list of 20 gives 15 + 5 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Both guards stop a second request while one is pending and any request
                        // after the final page.
                        if (!isLastPage && !isLoading) {
                            isLoading = true;
                            videoDataobj = new VideoData();
                            // A type-2 item is appended as a placeholder row; the response
                            // handlers remove it as the last element of the list.
                            videoDataobj.setType(2);
                            videoData.add(videoDataobj);
                            mAdapter.notifyItemInserted(videoData.size() - 1);
                            // Later pages use whatever text is in the box now, so editing it
                            // without pressing search changes the query for the following pages.
                            getsearchvideo(searchView.getText().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the query for one page of results from the current offset and sends it
     * asynchronously; results arrive in dataserachhandler.
     */
    public void getsearchvideo(String query) {

        JSONObject filter = null;
        try {
            filter = new JSONObject();
            JSONObject titleMatch = new JSONObject();
            // Pattern.quote wraps the text in \Q...\E so regex characters in the query match
            // literally; e.g. "a.b" matches only a title containing "a.b".
            titleMatch.put("$regex", Pattern.quote(query));
            filter.put("title", titleMatch);
            Log.e("=>>", "" + filter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sort = new JSONObject();
        try {
            // Sorting on _id with -1 asks for results in descending _id order.
            sort.put("_id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // q carries the title filter, sk the number of results to skip, l the page size of 20 and
        // s the sort.
        params.put("q", "" + filter.toString());
        params.put("sk", "" + counterlimit);
        params.put("l", 20);
        params.put("s", "" + sort.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.get(Utility.baseUrl + Utility.apiKey, params, new dataserachhandler());

        Log.d("checkkey", "getsearchvideo: " + Utility.apiKey);
        // The offset moves on as soon as the request is queued, not when it succeeds; onFailure
        // takes the 20 back off.
        counterlimit = counterlimit + 20;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        // The keyboard is hidden only when some view holds focus, since the window token comes
        // from that view.
        if (imm != null && currentFocus != null)
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Passes the list, the tapped position, the current offset and the "search" tag to
     * MainActivity through its static data method before starting it.
     */
    public void playVideo(ArrayList<VideoData> videoData, int postion) {
        Intent intent = new Intent(this, MainActivity.class);
        MainActivity.data(videoData, postion, counterlimit, "search");
        startActivity(intent);
    }

    /**
     * Runs the same reset-and-search as the keyboard search action, for a query supplied by the
     * caller.
     */
    public void searchitem(String data) {
        counterlimit = 0;
        isLastPage = false;
        getsearchvideo(data);
        lin_list.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler instance per request, each with its own progress dialog.
     */
    class dataserachhandler extends AsyncHttpResponseHandler {

        ProgressDialog progressDialog;

        @Override
        public void onStart() {
            super.onStart();

            // The dialog appears for every request, including pages loaded by scrolling.
            progressDialog = new ProgressDialog(SearchActivity1.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String s = new String(bytes);
            Log.d("data", "response12: " + s);
            // The dialog is dismissed only while the activity is not finishing.
            if (!SearchActivity1.this.isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            try {
                // a further page takes the place of the loading item; a new search starts a new list
                boolean nextPage = isLoading;
                if (nextPage) {
                    // The placeholder added by the scroll listener is the last element, so
                    // removing the last item removes it.
                    videoData.remove(videoData.size() - 1);
                } else {
                    videoData = new ArrayList<>();
                }
                // Cleared before parsing, so even if the body is not a JSON array the next scroll
                // can request again.
                isLoading = false;
                JSONArray jsonArray = new JSONArray(s);
                try {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        videoDataobj = new VideoData();
                        // A missing field makes getLong or getString throw; the inner catch then
                        // ends the page, leaving the items already added but skipping the adapter
                        // update.
                        videoDataobj.setVideo_id(jsonObject.getLong("id"));
                        videoDataobj.setTitle(jsonObject.getString("title"));
                        videoDataobj.setUrl(jsonObject.getString("video_url"));
                        videoDataobj.setReal_videopath(jsonObject.getString("video_url"));
                        videoDataobj.setThumbnail(jsonObject.getString("image_url"));
                        videoDataobj.setCatagory(jsonObject.getString("category"));
                        videoDataobj.setViews(jsonObject.getString("view"));
                        videoDataobj.setLikes(jsonObject.getString("likes"));
                        videoData.add(videoDataobj);
                    }
                    // e.g. a page of 13 items sets the flag and stops further scroll requests; if
                    // the last page holds exactly 20, the next request returns 0 and sets it then.
                    isLastPage = jsonArray.length() < 20;
                    album_recyclerview.setVisibility(View.VISIBLE);
                    data_layout.setVisibility(View.GONE);
                    no_data_txt.setVisibility(View.GONE);
                    // A new adapter is built only for a new search; appended pages reuse the
                    // existing adapter and just notify it.
                    if (!nextPage) {
                        mAdapter = new SearchAdapter(getApplicationContext(), videoData, SearchActivity1.this, album_recyclerview);
                        album_recyclerview.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();

                    // An empty result shows the no-data text and hides the list; otherwise the
                    // list is shown.
                    if (videoData != null && videoData.size() == 0) {
                        data_layout.setVisibility(View.VISIBLE);
                        no_data_txt.setVisibility(View.VISIBLE);
                        album_recyclerview.setVisibility(View.GONE);
                    } else {
                        data_layout.setVisibility(View.GONE);
                        album_recyclerview.setVisibility(View.VISIBLE);
                    }
                    if (videoData != null && videoData.size() != 0) {
                        // The keyboard is hidden only when results arrived.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(album_recyclerview.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
                    searchView.clearFocus();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // The progress dialog is dismissed only when the activity is still running and the
            // dialog is showing.
            if (!SearchActivity1.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // the page is asked for again at the next scroll
            counterlimit = counterlimit - 20;
            // Only a pending scroll request has a placeholder to remove; after removal the list
            // size equals the placeholder's old index, e.g. 21 items become 20 and item 20 is
            // reported removed.
            if (isLoading) {
                videoData.remove(videoData.size() - 1);
                mAdapter.notifyItemRemoved(videoData.size());
                isLoading = false;
            }
            Toast.makeText(SearchActivity1.this, R.string.check_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
