/*
 * Lists BlankPage items in a RecyclerView, each row showing the page title, and passes a tapped
 * item to the OnItemClickListener given to the constructor.
 */
package com.norralix.vwpolonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.model.BlankPage;

import java.util.ArrayList;

public class BPAdapter extends RecyclerView.Adapter<BPAdapter.MyViewHolder> {
    /**
     * Rows read this list by position, and getItemCount returns its size.
     */
    private ArrayList<BlankPage> blankPageArrayList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView blankPage;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.info_title);
            blankPage = (ImageView) view.findViewById(R.id.info_bp);
        }

        /**
         * Sets a new listener on the whole row at each bind, so a recycled row reports the item it
         * shows now.
         */
        public void bind(final BlankPage item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public BPAdapter(ArrayList<BlankPage> blankPageArrayList, Context mContext, OnItemClickListener listener) {
        this.blankPageArrayList = blankPageArrayList;
        this.mContext = mContext;
        this.listener = listener;
    }


    @Override
    public BPAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_bp, parent, false);

        return new BPAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BPAdapter.MyViewHolder holder, int position) {
        // The item is read once and used for both the click target and the title, so the two
        // always refer to the same BlankPage.
        final BlankPage blankPage = blankPageArrayList.get(position);
        holder.bind(blankPage, listener);
        holder.title.setText(blankPage.getTitle());

    }

    @Override
    public int getItemCount() {
        return blankPageArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BlankPage item);
    }

    /**
     * Final and set in the constructor, so one listener serves every row for the adapter's
     * lifetime.
     */
    private final OnItemClickListener listener;


}
