/*
 * Binds a list of Agenda entries to RecyclerView rows that show the start time, the name, a marker
 * when the my flag is 1, the location, the speakers and the first matched category.
 * onBindViewHolder fills most of the row at once, and it reads all category records from
 * eventDatabase on every bind to match them against the agenda's id list. For the speaker line it
 * starts a select_speakers task on the thread-pool executor. The speakers TextView's tag ties each
 * task to the agenda bound last to that row, so a task whose row has moved on drops its result.
 * Row taps go to the OnItemClickListener passed to the constructor.
 */
package com.norralix.vwpolonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.api.PreferencesNorralix;
import com.norralix.vwpolonia.dao.AttendeeDAOImplem;
import com.norralix.vwpolonia.dao.DAOFactory;
import com.norralix.vwpolonia.model.Agenda;
import com.norralix.vwpolonia.model.Attendee;
import com.norralix.vwpolonia.model.CatAgenda;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import java.util.ArrayList;

public class AgendaAdapter2 extends RecyclerView.Adapter<AgendaAdapter2.MyViewHolder> {
    /**
     * Rows read this list by position, and getItemCount returns its size.
     */
    private ArrayList<Agenda> agendaArrayList;
    private Context context;
    /**
     * Passed to the category DAO on every bind, and used by the speaker lookup in the background
     * task.
     */
    private EventDatabase eventDatabase;
    private AttendeeDAOImplem attendeeDAOImplem;

    /**
     * Holds one row's views, looked up once per inflated row and reused while the row is recycled
     * for other agendas.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView timeStart;
        public TextView speakers;
        public TextView location;
        public ImageView imageView;
        public RecyclerView recyclerCat;
        public LinearLayout linearLayout;
        public LinearLayout linearLayoutLocation;
        private LinearLayout layoutCategory;
        private TextView textCategory;
        private ImageView iconCategory;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.agendaName);
            timeStart = (TextView) view.findViewById(R.id.agendaTimeStart);
            speakers = (TextView) view.findViewById(R.id.agendaSpeaker);
            location = (TextView) view.findViewById(R.id.agendaLocation);
            imageView = (ImageView) view.findViewById(R.id.agendaMy);
            linearLayout = (LinearLayout) view.findViewById(R.id.layoutSpeakerAgenda);
            linearLayoutLocation = (LinearLayout) view.findViewById(R.id.layoutLocationAgenda);
            recyclerCat = (RecyclerView) view.findViewById(R.id.listCatAgendaCircle);

            layoutCategory = (LinearLayout)view.findViewById(R.id.layoutCategory);
            textCategory = (TextView) view.findViewById(R.id.textCategory);
            iconCategory = (ImageView)view.findViewById(R.id.iconCategory);
        }

        /**
         * Replaces the row's click listener on each bind, so a recycled row reports the agenda it
         * shows now, not the one it showed before.
         */
        public void bind(final Agenda agenda, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(agenda);
                }
            });
        }
    }

    public AgendaAdapter2(ArrayList<Agenda> agendaArrayList, Context context, EventDatabase eventDatabase, AttendeeDAOImplem attendeeDAOImplem, OnItemClickListener listener) {
        this.agendaArrayList = agendaArrayList;
        this.context = context;
        this.listener = listener;
        this.eventDatabase = eventDatabase;
        this.attendeeDAOImplem = attendeeDAOImplem;
    }


    @Override
    public AgendaAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_agenda, parent, false);

        return new AgendaAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AgendaAdapter2.MyViewHolder holder, int position) {
        final Agenda agenda = agendaArrayList.get(position);
        holder.bind(agenda, listener);

        if(agenda.getMy()==1){
            holder.imageView.setImageResource(R.drawable.ic_agenda_my);
        }else{
            holder.imageView.setImageResource(0);
        }

        // Start time is cut to hour and minute, so 09:30:00 becomes 09:30, and tinted with the
        // color from PreferencesNorralix.
        holder.timeStart.setText(parseDateStart(agenda.getTime_start()));
        holder.timeStart.setTextColor(PreferencesNorralix.getColor(context));

        holder.name.setText(agenda.getName());

        if(agenda.getMy()==1){
            holder.imageView.setImageResource(R.drawable.ic_agenda_my);
        }else{
            holder.imageView.setImageResource(0);
        }

        // The text is cleared before the background lookup starts, so a recycled row does not show
        // the previous agenda's speakers while the query runs. The tag names the agenda bound
        // last, so an earlier lookup that finishes later leaves the row alone.
        holder.speakers.setText("");
        holder.speakers.setTag(agenda);

        // The thread-pool executor lets tasks for several rows run side by side instead of queuing
        // on AsyncTask's serial default executor.
        new select_speakers(holder.speakers, agenda, holder.linearLayout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // An empty location hides the whole location block; VISIBLE is set again explicitly
        // because a recycled row may have been hidden for an earlier agenda.
        if(agenda.getLocation().equals("")){
            holder.linearLayoutLocation.setVisibility(View.GONE);
        }else{
            holder.linearLayoutLocation.setVisibility(View.VISIBLE);
            holder.location.setText(agenda.getLocation());
        }

        ArrayList<CatAgenda> agendaCategories = new ArrayList<>();

        ArrayList<CatAgenda> items = new ArrayList<>();
        // Every bind reads the full category list, and the loop below keeps only those whose id
        // appears in the agenda.
        items.addAll(new DAOFactory().createCatAgendaDAOImplem().select(eventDatabase));

        if(items.size()>0){
            // Categories are stored as a bracketed, comma-separated list of ids
            String ag = agenda.getCategories().replace("[","").replace("]","").trim();
            String[] catAg = ag.split(",");
            for(final CatAgenda catAgenda: items){
                for(String idCat: catAg){
                    if(!idCat.equals("")) {
                        if(Integer.parseInt(idCat.trim()) == catAgenda.getId()){
                            agendaCategories.add(catAgenda);
                        }
                    }
                }
            }
        }

        GridLayoutManager lLayout;
        // GridLayoutManager needs a span count of at least 1, so zero matches use 1; otherwise the
        // span count is the match count capped at 3, so 2 matches give 2 columns and 5 give 3.
        if(agendaCategories.size()==0) {
            lLayout = new GridLayoutManager(context, 1);
        }else if(agendaCategories.size()>3){
            lLayout = new GridLayoutManager(context, 3);
        }else{
            lLayout = new GridLayoutManager(context, agendaCategories.size());
        }
        
        holder.recyclerCat.setLayoutManager(lLayout);
        CategoriaCircleAdapter categoriaCircleAdapter = new CategoriaCircleAdapter(agendaCategories, context);
        holder.recyclerCat.setAdapter(categoriaCircleAdapter);
        // The circle grid is filled and then hidden, so the row shows categories only through
        // layoutCategory below.
        holder.recyclerCat.setVisibility(View.GONE);


        // Only the first matched category is shown: its name, plus an oval filled with its color
        // and sized 15 by 15.
        if(agendaCategories.size()==0){
            holder.layoutCategory.setVisibility(View.GONE);
        }else{
            holder.layoutCategory.setVisibility(View.VISIBLE);
            holder.textCategory.setText(agendaCategories.get(0).getName());

            GradientDrawable shape = new GradientDrawable();
            try {
                shape.setColor(Color.parseColor(agendaCategories.get(0).getColor()));
                shape.setSize(15, 15);
                shape.setShape(GradientDrawable.OVAL);
                holder.iconCategory.setBackgroundDrawable(shape);
            }catch (Exception e){
            }
        }

    }

    /**
     * Loads the agenda's linked speakers off the UI thread. onPostExecute writes into the views
     * captured at bind time, unless they have been bound to another agenda since.
     */
    private class select_speakers extends AsyncTask<Integer, String, ArrayList<Attendee>> {

        /**
         * Views captured at bind time; by onPostExecute the row may show another agenda, which the
         * tag check detects.
         */
        private TextView speakers;
        private Agenda agenda;
        private LinearLayout linearLayout;

        public select_speakers(TextView speakers, Agenda agenda, LinearLayout linearLayout) {
            this.speakers = speakers;
            this.agenda = agenda;
            this.linearLayout = linearLayout;
        }

        @Override
        protected ArrayList<Attendee> doInBackground(Integer... params) {
            // Runs on a pool thread; the lookup uses the outer adapter's eventDatabase and
            // attendeeDAOImplem.
            return agenda.getArrayListSpeakers(eventDatabase, attendeeDAOImplem);
        }

        @Override
        protected void onPostExecute(ArrayList<Attendee> attendees) {
            super.onPostExecute(attendees);
            // Identity comparison: the tag is the Agenda object set in onBindViewHolder, so only
            // the task from the latest bind of this row passes.
            if (speakers.getTag() != agenda) {
                return;
            }
            String speaker = "";
            // A non-empty speakers string on the agenda is shown as it is and the looked-up
            // attendees are ignored; only an empty string falls back to the attendee list.
            if(agenda.getSpeakers().equals("")) {
                if(attendees.size()==0){
                    linearLayout.setVisibility(View.GONE);
                }else {
                    linearLayout.setVisibility(View.VISIBLE);
                    // Attendees with id 0 are skipped, and the rest are joined as first name,
                    // space, last name, comma, space, giving e.g. "Ann Lee, Bo Kim, ". If every
                    // attendee has id 0, the block stays visible with empty text.
                    for (Attendee item : attendees) {
                        if (item.getId() != 0) {
                            speaker += (item.getName(context) + " " + item.getLastName(context) + ", ");
                        }
                    }
                }
                // trim drops the final space so the comma becomes the last character, and
                // removeLastChar strips it: "Ann Lee, Bo Kim" results.
                speakers.setText(removeLastChar(speaker.trim()));
            }else{
                linearLayout.setVisibility(View.VISIBLE);
                speakers.setText(agenda.getSpeakers());
            }
        }
    }

    /**
     * Removes one trailing comma only; null and empty strings come back unchanged, and a string
     * ending in anything else, such as a space, is not altered.
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }else if(s.charAt(s.length()-1) == ','){
            return s.substring(0, s.length()-1);
        }
        return s;
    }

    /**
     * Keeps the first two colon-separated fields, so "9:05:00" gives "9:05"; the input must
     * contain at least one colon, and any later fields are dropped.
     */
    private String parseDateStart(String date_start){
        String[] parts = date_start.split(":");
        String hour = parts[0];
        String minute = parts[1];

        return hour+":"+minute;
    }

    @Override
    public int getItemCount() {
        return agendaArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Agenda item);
    }

    /**
     * Set once in the constructor and handed to each holder's bind.
     */
    private final OnItemClickListener listener;


}
