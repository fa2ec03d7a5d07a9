/*
 * A RecyclerView adapter for a feed of Infodata items: type 1 items become home_item rows with a
 * thumbnail, a nickname and a like button, and every other type becomes a spinner row. Likes are
 * kept as item paths in an in-memory list. Every bind works out each row's like state from that
 * list, and every like tap changes the list and rebinds all rows. addAll appends a batch and
 * inserts type 3 placeholder items as it goes, so adapter positions also count those placeholders.
 * A row tap passes its position to HomeFragment.nextuseractivity. ProgressBack downloads a URL
 * into a file in a Video_player folder on external storage while a dialog is shown.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.fragment.HomeFragment;
import com.prirara.effects.video.status.maker.model.Infodata;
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

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public ArrayList<Infodata> VideoList = new ArrayList<>();
    private boolean loading;
    private boolean isLoading;
    private int visibleThreshold = 2;
    private Activity context;
    private String path;
    private int selectedIndex;
    HomeFragment homeFragment;
    int count;
    private boolean visible;
    /**
     * Paths of liked items. Membership alone decides whether a row shows as liked. The list lives
     * only as long as this adapter.
     */
    ArrayList<String> progress = new ArrayList<>();
    private int like_total;
    boolean play = false;


    /**
     * The caller's list is stored itself, not copied, so addAll also grows the caller's list.
     */
    public HomeAdapter(Activity context, ArrayList<Infodata> VideoList, HomeFragment homeFragment, RecyclerView rvVideoList) {
        this.VideoList = VideoList;
        this.context = context;
        this.homeFragment = homeFragment;

        notifyDataSetChanged();
        isLoading = false;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 gives a feed row. Other types, including the type 3 placeholders from addAll,
        // give a spinner row.
        if (viewType == 1) {
            View v2 = inflater.inflate(R.layout.home_item, parent, false);
            viewHolder = new ViewHolder(v2);
        } else {
            View view1 = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view1);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            // show() is called as well as setting visibility, so a recycled spinner row animates
            // again.
            loadingViewHolder.progressBar.show();

        } else if (holder instanceof ViewHolder) {

            final Infodata item = VideoList.get(position);


            ((ViewHolder) holder).islike = !progress.contains(item.getPath());
            // A liked row plays the Lottie animation once (loop false) in place of the static
            // button. An unliked row pauses the animation and shows the static button.
            if (progress.contains(item.getPath())) {
                ((ViewHolder) holder).icon_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).icon_like.playAnimation();
                ((ViewHolder) holder).icon_like.loop(false);
                ((ViewHolder) holder).icon_like_main.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).icon_like.pauseAnimation();
                ((ViewHolder) holder).icon_like_main.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).icon_like.setVisibility(View.GONE);
            }


            // The nickname is never null (Infodata starts it empty); an empty one clears the old
            // text of a recycled row.
            if (!item.getNickname().equalsIgnoreCase("")) {
                ((ViewHolder) holder).name.setText("@" + item.getNickname());
            } else {
                ((ViewHolder) holder).name.setText("");
            }

            // The RequestOptions are empty, so Glide loads with its defaults and no placeholder.
            RequestOptions requestOptions=new RequestOptions();
            Glide.with(context)
                    .load(item.getVidthumb())
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).tvVideoListingThumbnail);

        }
    }

    /**
     * Expects two parameters: the URL and a base file name. For example, execute(url, "clip")
     * writes Video_player/clip.mp4.
     */
    class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            PD = ProgressDialog.show(context, null, "Please Wait ...", true);
            PD.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... aurl) {

            DownloadFile(aurl[0], aurl[1] + ".mp4");

            return null;

        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // Runs on the main thread once DownloadFile returns, including when DownloadFile
            // caught an IOException.
            PD.dismiss();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView tvtitle, tvlike, tvVideoListingName, tvVideoListingDuration, tvVideoListingSize;
        public ImageView tvVideoListingThumbnail, icon_like_main;
        LottieAnimationView icon_like;
        /**
         * islike belongs to the holder, not the item; each bind sets it from the path set.
         */
        boolean islike = true;
        public RelativeLayout llVideoList;


        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            icon_like_main = itemView.findViewById(R.id.like_btn);
            icon_like = itemView.findViewById(R.id.icon_like);
            tvVideoListingThumbnail = itemView.findViewById(R.id.tvVideoListingThumbnail);

            // When the row is unliked, the path is added. The size check plus the try cover a
            // position of -1 after a row is removed. notifyDataSetChanged then rebinds every row,
            // and each bind sets islike again from the list.
            icon_like_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islike) {
                        if (VideoList != null && VideoList.size() > getAdapterPosition()) {
                            try {
                                progress.add(VideoList.get(getAdapterPosition()).getPath());
                                islike = false;
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        try {
                            progress.remove(VideoList.get(getAdapterPosition()).getPath());
                            islike = true;
                        } catch (Exception ignored) {
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            icon_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shown while liked, so a tap takes the like back; this one has no bounds
                    // check.
                    if (!islike) {


                        progress.remove(VideoList.get(getAdapterPosition()).getPath());
                        islike = true;
                    } else {


                        progress.add(VideoList.get(getAdapterPosition()).getPath());
                        islike = false;
                    }
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The position counts the placeholder items that addAll inserted, so it
                    // indexes VideoList rather than the batch that was passed in.
                    homeFragment.nextuseractivity(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Only clears the loading flag; nothing else in this adapter reads it.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * j counts indexes of the incoming batch and restarts at 2 on each call. A batch of 25 gets a
     * placeholder before its items 2, 12 and 22, so 28 entries are appended.
     */
    public void addAll(List<Infodata> videoThumbList1) {

        Log.d("TAG", "addAll12346: " + VideoList.size());
        // Inserts a type 3 placeholder item at index 2 and then every 10 items
        int j = 2;
        for (int i = 0; i < videoThumbList1.size(); i++) {
            if (j == i) {
                j = j + 10;
                Infodata placeholder = new Infodata();
                placeholder.setType(3);
                VideoList.add(placeholder);
                VideoList.add(videoThumbList1.get(i));
            } else {
                VideoList.add(videoThumbList1.get(i));
            }
        }
        // A full refresh, because the placeholders make the inserted range harder to report as one
        // block.
        notifyDataSetChanged();
    }

    public ArrayList<Infodata> getArrylist() {
        return VideoList;
    }

    public void DownloadFile(String fileURL, String fileName) {

        try {
            // Only spaces are encoded; for example, "a b.mp4" becomes "a%20b.mp4".
            fileURL = fileURL.replace(" ", "%20");
            File folder = new File(Environment.getExternalStorageDirectory() +
                    "/Video_player");

            if (!folder.exists()) {
                folder.mkdirs();
            }

            URL myUrl = new URL(fileURL);

            File file = new File(folder, fileName);


             /*These will be used in reading the data from the
             internet
             */
            URLConnection ucon = myUrl.openConnection();
            // The buffer starts with room for 20000 bytes and grows as bytes are appended, so the
            // whole response is held in memory.
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(20000);

            int current = 0;

            try (InputStream inputStream = ucon.getInputStream();
                 BufferedInputStream bufferedInputStream =
                         new BufferedInputStream(inputStream)) {
                // read() returns one byte at a time as an int, and -1 marks the end of the stream.
                while ((current = bufferedInputStream.read()) != -1) {
                    byteArrayBuffer.append((byte) current);
                }
            }

            // The file is written only after the download finishes, so a download that fails
            // partway leaves no file behind. Both streams are closed on error too.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayBuffer.toByteArray());
                fileOutputStream.flush();
            }


        } catch (IOException e) {
            // The failure is only printed, so the caller cannot tell a finished download from a
            // failed one.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {

        // Logs the size on every call, and RecyclerView calls this often.
        Log.d("TAG", "getItemCount: " + VideoList.size());
        return VideoList.size();
    }


    @Override
    public int getItemViewType(int position) {

        // The item's type value is what onCreateViewHolder compares with 1.
        return VideoList.get(position).getType();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.progressBar1);
        }
    }

}
