/*
 * Each row is an item_category text label made of "#  " followed by either a fixed search tag or
 * an Infodata hashtag name. Each of the four constructors fixes one mode by setting staticvalue or
 * hashvalue, or by giving a Searchfragment or SearchActivity. In static mode the labels come from
 * the built-in tag array and the passed list is ignored. In the other modes the passed list is
 * shown as it is. The click handler, attached on every bind, reads the same mode fields to decide
 * which screen gets the tapped item's data.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.Activity.SearchActivity;
import com.prirara.effects.video.status.maker.Activity.UploadVideostyleActivity;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.Searchfragment;
import com.prirara.effects.video.status.maker.model.Infodata;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows hashtag rows, either from a built-in tag list or from Infodata items, and sends clicks to
 * one of three screens.
 */
public class HashcatogoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private String path;
    /**
     * Starting as an empty list lets the static-tag constructor add to it directly. The other
     * constructors replace it with the caller's list itself.
     */
    public List<Infodata> VideoList = new ArrayList<>();
    private Handler handler = new Handler();
    String fileList[] = null;
    SearchActivity searchActivity;
    UploadVideostyleActivity mactivity;
    Searchfragment searchfragment;
    /**
     * Twelve fixed tags. In static mode each one becomes one row, in this order.
     */
    private String[] search = {"Challenge", "Wannabe", "desifood", "fitness", "royal", "petlover", "vines", "bike",
            "skills", "safari", "Animal","hiphop"};
    private boolean staticvalue;
    private boolean hashvalue;

    /**
     * Search-activity mode: both flags stay false and searchfragment stays null, so clicks fall
     * through to searchActivity.getuser.
     */
    public HashcatogoryAdapter(Activity context, ArrayList<Infodata> VideoList, SearchActivity searchActivity) {
        this.VideoList = new ArrayList<>();
        this.VideoList = VideoList;
        this.context = context;
        this.searchActivity = searchActivity;
    }

    /**
     * Fragment mode: a non-null searchfragment takes clicks whenever neither flag is set.
     */
    public HashcatogoryAdapter(Activity context, ArrayList<Infodata> VideoList, Searchfragment searchfragment) {
        this.VideoList = VideoList;
        this.context = context;
        this.searchfragment = searchfragment;
    }

    /**
     * Field initializers run before this body, so VideoList and search are already set when the
     * loop runs. Twelve tags give twelve rows.
     */
    public HashcatogoryAdapter(FragmentActivity context, ArrayList<Infodata> VideoList, SearchActivity searchActivity, boolean staticvalue) {
        // Fills the adapter's own list with the fixed search tags; the passed list is not used
        for (int i = 0; i < search.length; i++) {
            Infodata infodata = new Infodata();
            infodata.setSearchstring(search[i]);
            this.VideoList.add(infodata);
        }
        this.context = context;
        this.searchActivity = searchActivity;
        this.staticvalue = staticvalue;
    }
  /**
   * Hash mode: clicks go to mactivity.getuser and searchActivity stays null.
   */
  public HashcatogoryAdapter(FragmentActivity context, ArrayList<Infodata> VideoList, UploadVideostyleActivity mactivity, boolean hashvalue) {

        this.VideoList = VideoList;
        this.context = context;
        this.mactivity = mactivity;
        this.hashvalue = hashvalue;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // There is only one view type, so every row uses item_category.
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v2);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        // Static items carry only a search string, while items in the other modes carry a hashtag
        // name, so the label is read from a different getter in each case.
        if (staticvalue) {
            viewHolder.llVideoList.setText("#  " + VideoList.get(position).getSearchstring());

        } else {

            final Infodata infodata = VideoList.get(position);
            viewHolder.llVideoList.setText("#  " + infodata.getHashname());

        }

        // The listener captures the position from this bind and looks the item up again when
        // tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The check order matters: staticvalue wins over hashvalue, and with both false
                // the click goes to searchfragment when set, else to searchActivity.
                if (staticvalue) {
                    // Static mode passes only the tag text, for example "fitness", to
                    // searchActivity.getdata.
                    searchActivity.getdata(VideoList.get(position).getSearchstring());
                }
              else if (hashvalue) {
                    mactivity.getuser(VideoList.get(position).getHashname());
                } else if (searchfragment != null) {
                    // Fragment and activity modes both pass the item's cid together with its
                    // hashtag name.
                    searchfragment.getuser(VideoList.get(position).getCid(), VideoList.get(position).getHashname());
                } else {
                    searchActivity.getuser(VideoList.get(position).getCid(), (VideoList.get(position).getHashname()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName, duration, tvlike, tvtitle, tvVideoListingDuration, tvVideoListingSize;
        public TextView llVideoList;
        public VideoPlayerView tvVideoListingThumbnail, icon_like_main;
        private VideoPlayerManager<MetaData> mVideoPlayerManager;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only cat_name is looked up; it receives the "#  " label in onBindViewHolder.
            llVideoList = (TextView) itemView.findViewById(R.id.cat_name);


        }
    }


}
