/*
 * Draws each CatAgenda of a list as a small colored circle, set as the background of one TextView
 * per item; the category name is not shown.
 */
package com.norralix.vwpolonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.model.CatAgenda;

import java.util.List;

public class CategoriaCircleAdapter extends RecyclerView.Adapter<CategoriaCircleAdapter.AnimeViewHolder> {

    private List<CatAgenda> items;
    private Context context;


    public class AnimeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public AnimeViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.agendaCatCircle);
        }
    }

    /**
     * AgendaAdapter2 creates one of these per agenda row, holding that row's matched categories.
     */
    public CategoriaCircleAdapter(List<CatAgenda> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AnimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_listview_cat_agenda_circle, viewGroup, false);

        return new AnimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder viewHolder, int i) {
        // Each bind builds its own oval drawable, 15 by 15 pixels in intrinsic size, filled with
        // the category color, so #FF0000 gives a red dot.
        GradientDrawable shape = new GradientDrawable();
        // Parsing, sizing and setting the background sit in one try, so when the color string
        // cannot be parsed none of these steps happens for that row.
        try {
            shape.setColor(Color.parseColor(items.get(i).getColor()));
            shape.setSize(15, 15);
            shape.setShape(GradientDrawable.OVAL);
            viewHolder.textView.setBackgroundDrawable(shape);
        }catch (Exception e){
        }
    }
}
