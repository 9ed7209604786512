/*
 * Shows a list of CatAgenda categories as labels, each with its name on a rounded background
 * filled with the category's color.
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

public class CategoriaAgendaFilterAdapter extends RecyclerView.Adapter<CategoriaAgendaFilterAdapter.AnimeViewHolder> {

    private List<CatAgenda> items;
    private Context context;


    public class AnimeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        /**
         * The label is the listSubrole view of the item_listview_subroles_selected layout.
         */
        public AnimeViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.listSubrole);
        }
    }

    public CategoriaAgendaFilterAdapter(List<CatAgenda> items, Context context) {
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
                .inflate(R.layout.item_listview_subroles_selected, viewGroup, false);

        return new AnimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder viewHolder, int i) {
        // A new drawable is made for each bind, so rows never share one color. The color string
        // goes straight to Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on others; nothing here catches it. Corners are rounded by 7
        // pixels.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(items.get(i).getColor()));
        shape.setCornerRadius(7f);
        viewHolder.textView.setBackgroundDrawable(shape);
        viewHolder.textView.setText(items.get(i).getName());
    }
}
