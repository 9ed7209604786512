/*
 * Shows each Document of a list as a row with its name, and reports taps on that name to the
 * OnItemClickListener given to the constructor.
 */
package com.norralix.vwpolonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.model.Document;

import java.util.ArrayList;

public class AgendaDocumentsAdapter extends RecyclerView.Adapter<AgendaDocumentsAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Rows read this list by position, and getItemCount returns its size.
     */
    private ArrayList<Document> documentArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.detail_agenda_document);
        }

        /**
         * The listener is attached to the title view, not the whole row, so only taps on the title
         * report the document. It is replaced on each bind so a recycled row reports its current
         * item.
         */
        public void bind(final Document item, final OnItemClickListener listener) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public AgendaDocumentsAdapter(Context mContext, ArrayList<Document> documentArrayList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.documentArrayList = documentArrayList;
        this.listener = listener;
    }


    @Override
    public AgendaDocumentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_agenda_document, parent, false);

        return new AgendaDocumentsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AgendaDocumentsAdapter.MyViewHolder holder, int position) {
        // Both lines read the same position, which keeps the click target and the shown name in
        // step.
        holder.bind(documentArrayList.get(position), listener);
        holder.title.setText(documentArrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return documentArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Document item);
    }

    /**
     * Final and set in the constructor; every bind passes this same listener.
     */
    private final OnItemClickListener listener;

}
