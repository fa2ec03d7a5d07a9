/*
 * Shows the trending feed as a RecyclerView list with three row kinds: video cards, a native
 * app-install ad and a loading spinner. getItemViewType picks the kind for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. VideoList is
 * shared by the binding code, the click handlers and addAll. Tapping a card hands the list and
 * position to TrendingFragment for playback. The like button bumps a count locally and stores it
 * in Preferences. DownloadFile and ProgressBack save a video to external storage on a worker
 * thread.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.prirara.effects.video.status.maker.Activity.SearchActivity;
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.TrendingFragment;
import com.prirara.effects.video.status.maker.utils.FontTextView;
import com.prirara.effects.video.status.maker.utils.Preferences;
import com.prirara.effects.video.status.maker.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TrendingVideoAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows come from this list. Its size is the item count, and each entry's getType() picks the
     * row kind, except at position 2.
     */
    public ArrayList<VideoData> VideoList = new ArrayList<>();

    VideoData vddta;
    private Activity context;
    private TrendingVideoAdpter directory;
    private String path;
    int count;
    TrendingFragment trendingFragment;
    SearchActivity searchActivity;
    private int like_total;
    private boolean loading;
    private int visibleThreshold = 2;
    private boolean isLoading;
    private Handler handler = new Handler();

    /**
     * The caller's list is kept by reference, not copied, so a later addAll also changes the
     * caller's list.
     */
    public TrendingVideoAdpter(Activity context, ArrayList<VideoData> arylst, TrendingFragment trendingFragment, RecyclerView recyclerView) {


        this.VideoList = arylst;
        this.context = context;
        this.trendingFragment = trendingFragment;
        notifyDataSetChanged();
        isLoading = false;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Type 1 gives a video card and 3 gives the ad row. Any other value falls through to a
        // progress row, so types from the data other than 1 show as spinners.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.multi_item, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == 3) {
            View v1 = inflater.inflate(R.layout.item_native_ad1, parent, false);
            viewHolder = new TrendingVideoAdpter.AdViewHolder(v1);
        } else {
            View view = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Spinner rows carry no data, so binding only makes the indicator visible and starts it.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            loadingViewHolder.progressBar.show();
        } else if (holder instanceof TrendingVideoAdpter.AdViewHolder) {
            final TrendingVideoAdpter.AdViewHolder adViewHolder = (TrendingVideoAdpter.AdViewHolder) holder;
            // Each bind of the ad row builds a new AdLoader and sends a fresh request, so
            // scrolling the ad back into view loads another ad.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_id));
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // The asset views are registered with the ad view first, so the getters below
                    // return them for filling in and the SDK can track clicks on them.
                    adViewHolder.mNativeAppInstallAdView.setImageView(adViewHolder.mAdImage);
                    adViewHolder.mNativeAppInstallAdView.setIconView(adViewHolder.mAdIcon);
                    adViewHolder.mNativeAppInstallAdView.setHeadlineView(adViewHolder.mAdHeadline);
                    adViewHolder.mNativeAppInstallAdView.setBodyView(adViewHolder.mAdBody);
                    adViewHolder.mNativeAppInstallAdView.setCallToActionView(adViewHolder.mAdButton);
                    ((TextView) adViewHolder.mNativeAppInstallAdView.getHeadlineView())
                            .setText(appInstallAd.getHeadline());
                    ((TextView) adViewHolder.mNativeAppInstallAdView.getBodyView())
                            .setText(appInstallAd.getBody());
                    ((Button) adViewHolder.mNativeAppInstallAdView.getCallToActionView())
                            .setText(appInstallAd.getCallToAction());
                    // Any exception while setting the icon is swallowed, so the headline, body,
                    // button and image still get bound.
                    try {
                        ((ImageView) adViewHolder.mNativeAppInstallAdView.getIconView())
                                .setImageDrawable(appInstallAd.getIcon().getDrawable());
                    } catch (Exception e) {
                    }
                    List<NativeAd.Image> images = appInstallAd.getImages();
                    // Only the first image is shown. With an empty list the image view keeps
                    // whatever it had.
                    if (images.size() > 0) {
                        ((ImageView) adViewHolder.mNativeAppInstallAdView.getImageView())
                                .setImageDrawable(
                                        images.get(0).getDrawable()
                                );
                    }

                    // setNativeAd comes after all assets are registered and filled, so the SDK
                    // sees the complete layout.
                    adViewHolder.mNativeAppInstallAdView.setNativeAd(appInstallAd);

                    // Clearing the parent before re-adding keeps a single ad view in the container
                    // across repeated loads.
                    adViewHolder.mAdParentView.removeAllViews();
                    adViewHolder.mAdParentView.addView(adViewHolder.mNativeAppInstallAdView);
                }
            });
            builder.withAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.e("Ads", "loaded native ad");
                    adViewHolder.mNativeAppInstallAdView.setVisibility(View.VISIBLE);
                }

                // On failure nothing changes, and the ad row keeps its current content and
                // visibility.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } else if (holder instanceof ViewHolder) {
            // The list entry is kept in a field, so it always holds the most recently bound item,
            // not this row's.
            vddta = VideoList.get(position);
            final ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.tvVideoListingName.setText(vddta.getTitle());
            viewHolder.tvVideoListingSize.setText(vddta.getLikes());
            // The raw views string is parsed as a double and formatted by Utility.getViews before
            // " views" is appended. A non-numeric string throws here.
            viewHolder.tvVideoListingDuration.setText(Utility.getViews(Double.parseDouble(vddta.getViews())) + " views");
            viewHolder.tvlike.setText(vddta.getLikes());
            viewHolder.tvtitle.setText(vddta.getCatagory());

            RequestOptions requestOptions = new RequestOptions();
            // The placeholder and the error image are the same drawable, so a failed thumbnail
            // looks like one still loading.
            requestOptions.placeholder(R.drawable.video_placeholder);
            requestOptions.error(R.drawable.video_placeholder);
            Glide.with(context).load(vddta.getThumbnail()).apply(requestOptions).into(viewHolder.tvVideoListingThumbnail);
            // A recycled row may still show the like of the video it held before.
            viewHolder.icon_like_main.setVisibility(View.VISIBLE);
            viewHolder.icon_like.setVisibility(View.GONE);

            viewHolder.icon_like_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The new total is one more than the list's stored likes, e.g. "41" becomes
                    // 42. position is the value captured at bind time.
                    like_total = Integer.parseInt(VideoList.get(position).getLikes()) + 1;
                    // Every video writes to the same "like" key, so the last click overwrites the
                    // value.
                    Preferences.setTagValueStr(context, "like", like_total);
                    ((ViewHolder) holder).tvlike.setText("" + like_total);
                    ((ViewHolder) holder).icon_like_main.setVisibility(View.GONE);
                    ((ViewHolder) holder).icon_like.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).icon_like.playAnimation();
                    ((ViewHolder) holder).icon_like.loop(false);
                }
            });

        }
    }

    /**
     * This is a blocking network read, so it must run off the main thread. ProgressBack calls it
     * from doInBackground.
     */
    public void DownloadFile(String fileURL, String fileName) {
        try {
            // Only spaces are escaped, e.g. "my clip.mp4" becomes "my%20clip.mp4". Other
            // URL-unsafe characters pass through unchanged.
            fileURL = fileURL.replace(" ", "%20");
            // Files go into a folder named after the app's name string, at the root of external
            // storage, and the folder is created on first use.
            String mFilePath = Environment.getExternalStorageDirectory() + "/"
                    + context.getResources().getString(R.string.app_name);
            File FolderfilePath = new File(mFilePath);
            if (!FolderfilePath.exists()) {
                FolderfilePath.mkdirs();
            }
            URL url = new URL(fileURL);
            File originalFile = new File(FolderfilePath, fileName);

            URLConnection conn = url.openConnection();

            // The buffer starts at 20000 bytes and grows as bytes are appended. The whole video is
            // held in memory before anything is written.
            ByteArrayBuffer baf = new ByteArrayBuffer(20000);
            int current = 0;
            try (InputStream in = conn.getInputStream();
                 BufferedInputStream bis = new BufferedInputStream(in)) {
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
            }

            // The file is only created after the download fully succeeds, so a network failure
            // leaves no partial file.
            try (FileOutputStream fos = new FileOutputStream(originalFile)) {
                fos.write(baf.toByteArray());
                fos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system chooser to share the URL as plain text, with the message as the subject.
     */
    private void shareTextUrl(String url, String message) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The chosen share target is dropped from the task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, message);
        share.putExtra(Intent.EXTRA_TEXT, url);

        context.startActivity(Intent.createChooser(share, "Share link!"));
    }

    void playVideo(ArrayList<VideoData> videoList, int position) {
        trendingFragment.playVideo(videoList, position);
    }

    /**
     * Clears the paging flag so the next page can be requested.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Appends to the shared list and rebinds every row. Rows after position 2 can shift between
     * the ad and content slots only by count, not by type.
     */
    public void addAll(List<VideoData> lst) {
        Log.d("TAG", "addAll12346: " + VideoList.size());
        VideoList.addAll(lst);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + VideoList.size());
        return VideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position 2 always shows the native ad
        if (position == 2) {
            return 3;
        }
        // Every other position takes its type from the data. The entry at index 2 is never drawn
        // as a video, because its slot belongs to the ad.
        return VideoList.get(position).getType();
    }

    /**
     * Downloads one video in the background. params[0] is the URL and params[1] is a base name,
     * e.g. "clip" is saved as "clip.mp4".
     */
    class ProgressBack extends AsyncTask<String, String, String> {
        public ProgressBack() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            DownloadFile(params[0], params[1] + ".mp4");
            return null;
        }

        @Override
        protected void onPostExecute(String bmp) {
            super.onPostExecute(bmp);
        }
    }

    /**
     * Holds a video card's views. The card's click listener is attached once here, not on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView tvVideoListingThumbnail;
        public FontTextView tvVideoListingName;
        public FontTextView tvVideoListingSize;
        public FontTextView tvVideoListingDuration;
        public RelativeLayout llVideoList;
        public FontTextView duration, tvlike, tvtitle;
        public ImageView icon_like_main;
        LottieAnimationView icon_like;

        public ViewHolder(View v) {
            super(v);
            tvVideoListingName = (FontTextView) v.findViewById(R.id.tvVideoListingName);
            llVideoList = (RelativeLayout) v.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = (ImageView) v.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = (FontTextView) v.findViewById(R.id.tvVideoListingSize);
            tvVideoListingDuration = (FontTextView) v.findViewById(R.id.tvVideoListingDuration);
            duration = (FontTextView) v.findViewById(R.id.duration);
            icon_like_main = v.findViewById(R.id.icon_like_main);
            icon_like = v.findViewById(R.id.icon_like);
            tvtitle = v.findViewById(R.id.tvtitle);
            tvlike = v.findViewById(R.id.tvlike);

            llVideoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while a layout is pending.
                    // That value passes the size check, so the explicit test stops a play request
                    // for -1.
                    if (VideoList != null && getAdapterPosition() < VideoList.size() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        playVideo(VideoList, getAdapterPosition());
                    }
                }
            });
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Holds the views of the native ad layout. The binding code registers them with
     * mNativeAppInstallAdView as the ad's assets.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mAdParentView;
        NativeAppInstallAdView mNativeAppInstallAdView;
        ImageView mAdImage;
        ImageView mAdIcon;
        TextView mAdHeadline;
        TextView mAdBody;
        Button mAdButton;

        public AdViewHolder(View v) {
            super(v);
            mAdParentView = (RelativeLayout) v.findViewById(R.id.adCardView1);
            mNativeAppInstallAdView = (NativeAppInstallAdView) v.findViewById(R.id.nativeAppInstallAdView1);
            mAdImage = (ImageView) v.findViewById(R.id.appinstall_image1);
            mAdIcon = (ImageView) v.findViewById(R.id.appinstall_app_icon1);
            mAdHeadline = (TextView) v.findViewById(R.id.appinstall_headline1);
            mAdBody = (TextView) v.findViewById(R.id.appinstall_body1);
            mAdButton = (Button) v.findViewById(R.id.appinstall_call_to_action1);


            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int display_height = outMetrics.heightPixels;
        }
    }
}
