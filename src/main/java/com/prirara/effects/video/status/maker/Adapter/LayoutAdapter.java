/*
 * A RecyclerView adapter that shows one fragment_one frame per Infodata item. The items only
 * decide how many rows there are, because no item data is bound into the views. addItem and
 * removeItem change the list at a position and report only that position, so RecyclerView can
 * animate the change.
 */
package com.prirara.effects.video.status.maker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.effects.video.status.maker.R;
import com.prirara.effects.video.status.maker.model.Infodata;

import java.util.ArrayList;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {
    private final Context mContext;
    private final ArrayList<Infodata> infodataArrayList;
    private final RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;

    /**
     * The given list is stored itself, so its changes and this adapter's changes are shared.
     */
    public LayoutAdapter(Context c, RecyclerView v,ArrayList<Infodata> infodatas) {
        mContext = c;
        infodataArrayList=infodatas;
        mRecyclerView = v;
    }

    // Insert a copy of the item at the given position
    public void addItem(final int insertIndex) {
        // The same Infodata object is inserted again, so both rows share one object. get runs
        // first, so the index must be between 0 and size-1; on an empty list, addItem(0) throws.
        infodataArrayList.add(insertIndex, infodataArrayList.get(insertIndex));
        notifyItemInserted(insertIndex);
    }

    // Remove the item at the given position
    public void removeItem(final int removeIndex) {
        // The index must exist, and the row is reported removed only after the list has shrunk.
        infodataArrayList.remove(removeIndex);
        notifyItemRemoved(removeIndex);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout title;

        public SimpleViewHolder(final View itemView) {
            super(itemView);
            title = (FrameLayout)itemView.findViewById(R.id.framlayout);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflation uses the context passed to the constructor, not the parent's context.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_one, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return infodataArrayList.size();
    }


}
