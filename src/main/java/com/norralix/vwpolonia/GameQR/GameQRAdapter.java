/*
 * Shows a list of GameQR entries in a RecyclerView, one inflated row per entry, with the entry's
 * title and a check icon that depends on its scanned value. The adapter keeps the list reference
 * the caller passes in and reads it on every count and bind. Changes the caller makes to that same
 * list appear once the caller notifies the adapter. A tap on a row goes to the listener given at
 * construction, together with that row's GameQR.
 */
package com.norralix.vwpolonia.GameQR;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.vwpolonia.R;

import java.util.ArrayList;

public class GameQRAdapter extends RecyclerView.Adapter<GameQRAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<GameQR> gameQRArrayList;

    public interface OnItemClickListener {
        void onItemClick(GameQR gameQR);
    }

    private final OnItemClickListener listener;

    public GameQRAdapter(Context mContext, ArrayList<GameQR> gameQRArrayList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.gameQRArrayList = gameQRArrayList;
        this.listener = listener;
    }

    /**
     * Each holder looks up its child views once, when its row view is inflated, so later binds
     * reuse them instead of searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView logo;
        public ImageView check;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.ic_meta_title);
            logo = (ImageView)view.findViewById(R.id.ic_meta_logo);
            check = (ImageView)view.findViewById(R.id.ic_meta_check);
        }

        /**
         * The click listener is set again on every bind because row views are recycled. Without
         * this, a reused row would report the entry it was first bound to rather than the one it
         * now shows.
         */
        public void bind(final GameQR gameQR, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(gameQR);
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_game_qr, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GameQR gameQR = gameQRArrayList.get(position);
        holder.bind(gameQR, listener);

        holder.title.setText(gameQR.getTitle());

        // Only the value 1 counts as scanned. Any other value, such as 0 or 2, shows the plain
        // check icon.
        if (gameQR.getScanned() == 1)
            holder.check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_meta_done));
        else
            holder.check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_meta));

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so an empty list shows no rows.
        return gameQRArrayList.size();
    }

}
