/*
 * Feeds a RecyclerView with video rows, a native app-install ad row and a loading-spinner row,
 * choosing a layout for each position from a type number. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it: video rows from
 * VideoList, ad rows by requesting a fresh native ad. The list given to the constructor is kept as
 * VideoList by reference, so addAll appends to that same list. Tapping a video row passes the list
 * and the tapped position to the fragment's playVideo. A file download helper, run in the
 * background by ProgressBack, and a text share helper sit alongside.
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
import com.prirara.effects.video.status.maker.Models.VideoData;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.PopularFragment;
import com.prirara.effects.video.status.maker.utils.FontTextView;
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

public class PopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and replaced in the constructor by the caller's list, so it is the same list object
     * the caller holds, not a copy.
     */
    public ArrayList<VideoData> VideoList = new ArrayList<>();
    private Handler handler = new Handler();
    private Activity context;
    private boolean isLoading;
    PopularFragment popularFragment;
    private String path;
    private int like_total;
    private boolean loading;
    private PopularAdapter directory;
    public PopularAdapter(Activity context, ArrayList<VideoData> videolist, PopularFragment popularFragment) {
        VideoList = videolist;
        this.context = context;
        this.popularFragment=popularFragment;
        notifyDataSetChanged();
        isLoading = false;

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 gets a video row and type 3 an ad row. Every other value falls through to the
        // spinner row.
        if (viewType == 1) {
            View v1 = inflater.inflate(R.layout.multi_item, parent, false);
            viewHolder = new ViewHolder(v1);
        } else if (viewType == 3) {
            View v = inflater.inflate(R.layout.item_native_ad1, parent, false);
            viewHolder = new AdViewHolder(v);
        }
        else {
            View v2 = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v2);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class rather than view type, so each branch matches the holder
        // that onCreateViewHolder built for that type.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            ((ProgressViewHolder) holder).progressBar.show();
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The ad unit id comes from the native_id string resource. A new AdLoader is built on
            // every bind, so each time an ad row is bound again a new ad is requested.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Registering the child views with the NativeAppInstallAdView lets the ads SDK
                    // attach clicks and impressions to them. setNativeAd further down comes after
                    // these registrations.
                    adViewHolder.mNativeAppInstallAdView.setImageView(adViewHolder.mAdImage);
                    adViewHolder.mNativeAppInstallAdView.setIconView(adViewHolder.mAdIcon);
                    adViewHolder.mNativeAppInstallAdView.setHeadlineView(adViewHolder.mAdHeadline);
                    adViewHolder.mNativeAppInstallAdView.setBodyView(adViewHolder.mAdBody);
                    adViewHolder.mNativeAppInstallAdView.setCallToActionView(adViewHolder.mAdButton);

                    ((TextView) adViewHolder.mNativeAppInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
                    ((TextView) adViewHolder.mNativeAppInstallAdView.getBodyView()).setText(appInstallAd.getBody());
                    ((Button) adViewHolder.mNativeAppInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());

                    // If the ad has no icon, getDrawable fails and the empty catch leaves the icon
                    // view as it was.
                    try {
                        NativeAd.Image icon = appInstallAd.getIcon();
                        ((ImageView) adViewHolder.mNativeAppInstallAdView.getIconView()).setImageDrawable(icon.getDrawable());
                    } catch (Exception e) {

                    }

                    List<NativeAd.Image> images = appInstallAd.getImages();
                    // Only the first image is shown. An ad with no images leaves the image view
                    // unchanged.
                    if (images.size() > 0) {
                        ((ImageView) adViewHolder.mNativeAppInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                    adViewHolder.mNativeAppInstallAdView.setNativeAd(appInstallAd);
                    // Empties the card container and adds the ad view back, so after a bind it
                    // holds only the populated ad view.
                    adViewHolder.mAdParentView.removeAllViews();
                    adViewHolder.mAdParentView.addView(adViewHolder.mNativeAppInstallAdView);
                }
            });
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    Log.e("Ads", "loaded native ad");
                    // The ad view is made visible only on a successful load. onAdFailedToLoad does
                    // nothing, so on failure the row keeps whatever it showed before.
                    adViewHolder.mNativeAppInstallAdView.setVisibility(View.VISIBLE);
                }

            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
        else if (holder instanceof ViewHolder) {

            // The adapter position indexes VideoList directly, with no offset for the ad or
            // spinner rows.
            VideoData homeModel = VideoList.get(position);
            final ViewHolder myViewHolder = (ViewHolder) holder;
            myViewHolder.tvVideoListingName.setText(homeModel.getTitle());
            myViewHolder.tvVideoListingSize.setText(homeModel.getLikes());

            // The views string is parsed as a double and formatted by Utility.getViews. A value
            // that is not numeric throws NumberFormatException here.
            myViewHolder.tvVideoListingDuration.setText(Utility.getViews(Double.parseDouble(homeModel.getViews()))+" views");
            myViewHolder.tvlike.setText(homeModel.getLikes());

            myViewHolder.tvtitle.setText(homeModel.getCatagory());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.video_placeholder);
            requestOptions.error(R.drawable.video_placeholder);
            // Decodes the thumbnail at 250x250 whatever the view size. The placeholder is shown
            // while loading and again if loading fails.
            requestOptions.override(250, 250);
            Glide.with(context).load(homeModel.getThumbnail()).apply(requestOptions).into(myViewHolder.tvVideoListingThumbnail);
            // A recycled row may still show the like of the video it held before.
            myViewHolder.icon_like_main.setVisibility(View.VISIBLE);
            myViewHolder.icon_like.setVisibility(View.GONE);
            myViewHolder.icon_like_main.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // The like count is parsed and raised by one for display only, so "41" shows
                    // "42". VideoList is not changed, so binding the row again shows the stored
                    // count.
                    like_total = Integer.parseInt(VideoList.get(position).getLikes()) + 1;
                    ((ViewHolder) holder).tvlike.setText(like_total + "");

                    ((ViewHolder) holder).icon_like_main.setVisibility(View.GONE);
                    ((ViewHolder) holder).icon_like.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).icon_like.playAnimation();
                    ((ViewHolder) holder).icon_like.loop(false);
                }
            });

        }

    }

    /**
     * Runs on the calling thread and does network I/O, which is why ProgressBack calls it from
     * doInBackground. The whole response is read into memory, then written out in one go, so a
     * read that fails writes no file. IOException is printed and swallowed, and the caller gets no
     * sign of failure.
     */
    public void DownloadFile(String urlStr, String fileName) {
        try {


            // Only spaces are percent-encoded; all other characters pass through unchanged.
            urlStr = urlStr.replace(" ", "%20");

            String dirname = context.getResources().getString(R.string.app_name);
            // The target folder sits under the external storage root and is named after the
            // app_name resource. It is created, with any parents, if missing.
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + dirname);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            URL url = new URL(urlStr);
            File file = new File(folder, fileName);
            URLConnection ucon = url.openConnection();
            // 20000 is only the starting capacity; the buffer grows as bytes are appended.
            ByteArrayBuffer baf = new ByteArrayBuffer(20000);
            int current = 0;
            try (InputStream is = ucon.getInputStream();
                 BufferedInputStream bis = new BufferedInputStream(is)) {
                // Reads one byte per call, with BufferedInputStream keeping most calls from
                // reaching the network stream.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);

                }
            }
            // FileOutputStream truncates any existing file of the same name, so a repeat download
            // replaces it.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baf.toByteArray());
                fos.flush();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends plain text through the system chooser, with app as the subject and share as the body.
     */
    private void shareTextUrl(String share, String app) {
        Intent share1 = new Intent(Intent.ACTION_SEND);
        share1.setType("text/plain");
        // Marks the chosen app's activity to be cleared from this task when the task is reset.
        share1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share1.putExtra(Intent.EXTRA_SUBJECT, app);
        share1.putExtra(Intent.EXTRA_TEXT, share);

        context.startActivity(Intent.createChooser(share1, "Share link!"));
    }


    /**
     * Only clears the loading flag; nothing in this adapter reads it.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 2 is always an ad row, whatever the item there says. Every other position uses
        // the item's own type, so an item of type 1 at position 0 gives a video row.
        if(position==2){
            return 3;
        }

        return VideoList.get(position).getType();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public FontTextView tvVideoListingName, tvVideoListingSize, tvVideoListingDuration,duration,tvlike,tvtitle;
        public ImageView tvVideoListingThumbnail, icon_like_main;
        public RelativeLayout llVideoList;
        LottieAnimationView icon_like;


        public ViewHolder(View itemView) {
            super(itemView);
            tvVideoListingName = (FontTextView) itemView.findViewById(R.id.tvVideoListingName);
            llVideoList = (RelativeLayout) itemView.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = (ImageView) itemView.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = (FontTextView) itemView.findViewById(R.id.tvVideoListingSize);
            tvVideoListingDuration = (FontTextView) itemView.findViewById(R.id.tvVideoListingDuration);
            duration = (FontTextView) itemView.findViewById(R.id.duration);
            tvtitle=(FontTextView) itemView.findViewById(R.id.tvtitle);
            tvlike=(FontTextView) itemView.findViewById(R.id.tvlike);


            icon_like_main = (ImageView) itemView.findViewById(R.id.icon_like_main);
            icon_like = (LottieAnimationView) itemView.findViewById(R.id.icon_like);



            // Reads getAdapterPosition at click time and skips the call when it is NO_POSITION or
            // past the end of the list. Any exception from playVideo is swallowed.
            llVideoList.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        if (VideoList != null && getAdapterPosition()!=RecyclerView.NO_POSITION && getAdapterPosition() < VideoList.size()) {
                            popularFragment.playVideo(VideoList,getAdapterPosition());
                        }
                    }catch (Exception e){}
                }
            });

        }
    }

    /**
     * Holds the parts of the item_native_ad1 layout that the ad bind step registers and fills.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAppInstallAdView mNativeAppInstallAdView;
        ImageView mAdImage;
        ImageView mAdIcon;
        TextView mAdHeadline;
        TextView mAdBody;
        Button mAdButton;
        RelativeLayout mAdParentView;

        public AdViewHolder(View view) {
            super(view);
            mAdParentView = (RelativeLayout) view.findViewById(R.id.adCardView1);
            mNativeAppInstallAdView = (NativeAppInstallAdView) view.findViewById(R.id.nativeAppInstallAdView1);
            mAdImage = (ImageView) view.findViewById(R.id.appinstall_image1);
            mAdIcon = (ImageView) view.findViewById(R.id.appinstall_app_icon1);
            mAdHeadline = (TextView) view.findViewById(R.id.appinstall_headline1);
            mAdBody = (TextView) view.findViewById(R.id.appinstall_body1);
            mAdButton = (Button) view.findViewById(R.id.appinstall_call_to_action1);


            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int height = outMetrics.heightPixels;
        }
    }


    /**
     * Static because it uses nothing from the adapter instance.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Expects two parameters: the URL, then a file name to which ".mp4" is appended. It returns
     * null and does nothing after the download finishes.
     */
    class ProgressBack extends AsyncTask<String, String, String> {


        public ProgressBack() {


        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... arg0) {

            // this function will download the file
            DownloadFile(arg0[0], arg0[1] + ".mp4");

            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
        }

    }

    /**
     * Appends after the current items and redraws the whole list; the log shows the size before
     * the append.
     */
    public void addAll(List<VideoData> list) {
        Log.d("TAG", "addAll12346: "+VideoList.size());
        VideoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The count equals VideoList.size(). The ad row at position 2 and any spinner row take up list
     * entries rather than adding rows of their own.
     */
    @Override
    public int getItemCount() {

        Log.d("TAG", "getItemCount: " + VideoList.size());

        return VideoList.size();
    }


}
