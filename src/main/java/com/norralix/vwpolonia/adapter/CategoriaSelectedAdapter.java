/*
 * Shows a list of CatAgenda categories as labels, each name on a background that is filled with
 * the category color, rounded and outlined.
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

public class CategoriaSelectedAdapter extends RecyclerView.Adapter<CategoriaSelectedAdapter.AnimeViewHolder> {

    /**
     * Rows read this list by position, and getItemCount returns its size.
     */
    private List<CatAgenda> items;
    private Context context;


    public class AnimeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public AnimeViewHolder(View view) {
            super(view);

            // Bound from the agendaCategoria view in the item_listview_categories layout.
            textView = (TextView) view.findViewById(R.id.agendaCategoria);
        }
    }

    public CategoriaSelectedAdapter(List<CatAgenda> items, Context context) {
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
                .inflate(R.layout.item_listview_categories, viewGroup, false);

        return new AnimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder viewHolder, int i) {
        // On each bind the drawable gets a fill from the category color string, a 7-pixel corner
        // radius and a 1-pixel outline in a fixed gray. The category color must be a form
        // Color.parseColor accepts, such as #RRGGBB, while the outline color is a constant.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(items.get(i).getColor()));
        shape.setCornerRadius(7f);
        shape.setStroke(1, Color.parseColor("#626262"));
        viewHolder.textView.setBackgroundDrawable(shape);
        viewHolder.textView.setText(items.get(i).getName());
    }
}
