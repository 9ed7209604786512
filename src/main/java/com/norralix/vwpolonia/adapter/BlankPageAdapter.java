/*
 * Lists BlankPage items as rows that show each page title in the item_recycler_blank_page layout,
 * and passes a tapped item to the OnItemClickListener given at construction.
 */
package com.norralix.vwpolonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.model.BlankPage;

import java.util.ArrayList;

public class BlankPageAdapter extends RecyclerView.Adapter<BlankPageAdapter.MyViewHolder> {
    /**
     * Rows read this list by position, and getItemCount returns its size.
     */
    private ArrayList<BlankPage> blankPageArrayList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.blank_page_title);
        }

        /**
         * The whole row is clickable; the listener is replaced on each bind so a recycled row
         * reports its current item, not an earlier one.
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

    public BlankPageAdapter(Context mContext, ArrayList<BlankPage> blankPageArrayList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.blankPageArrayList = blankPageArrayList;
        this.listener = listener;
    }


    @Override
    public BlankPageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_blank_page, parent, false);

        return new BlankPageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BlankPageAdapter.MyViewHolder holder, int position) {
        // Both lines read the same position, so the clicked item and the shown title are the same
        // BlankPage.
        holder.bind(blankPageArrayList.get(position), listener);
        final BlankPage blankPage = blankPageArrayList.get(position);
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
     * Final and set once in the constructor; every row's click goes to it.
     */
    private final OnItemClickListener listener;


}
