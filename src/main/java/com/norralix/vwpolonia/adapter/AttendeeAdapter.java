/*
 * Fills a list of Attendee rows with a round photo, the full name and one secondary line, reusing
 * convertView when the list offers one. New rows are inflated from the layout resource passed to
 * the constructor. The secondary line shows the position for speakers and the company for everyone
 * else, and it is hidden when that text is empty.
 */
package com.norralix.vwpolonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralix.vwpolonia.CustomView.RoundedBitmap;
import com.norralix.vwpolonia.R;
import com.norralix.vwpolonia.model.Attendee;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendeeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Attendee> attendeeArrayList;
    private LayoutInflater inflater;
    /**
     * Layout resource inflated for new rows; getView expects it to hold the photo, name and
     * company views by their ids.
     */
    private int item_layout;

    public AttendeeAdapter(Activity activity, ArrayList<Attendee> attendeeArrayList, int item_layout, Context context) {
        this.activity = activity;
        this.attendeeArrayList = attendeeArrayList;
        this.item_layout = item_layout;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attendeeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendeeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are inserted or removed before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse; otherwise the old row is refilled,
        // which is why every view below is set or hidden on every path.
        if(convertView == null){
            convertView = inflater.inflate(item_layout, null);
        }

        CircleImageView mImage =(CircleImageView) convertView.findViewById(R.id.itemImageContactAdapter);
        TextView mName =(TextView) convertView.findViewById(R.id.itemNameContactAttendee);
        TextView mCompany = (TextView) convertView.findViewById(R.id.itemCompanyContact);

        Attendee item = attendeeArrayList.get(position);

        // The name is set only when both parts are non-null. If either is null, the name is
        // cleared so a recycled view does not keep the previous attendee's.
        if(item.getName(activity)!=null && item.getLastName(activity)!=null) {
            mName.setText(item.getName(activity).trim() + " " + item.getLastName(activity).trim());
        }else{
            mName.setText("");
        }

        // A speaker flag of 1 selects getPosition, and any other value selects getCompany. Each
        // branch sets visibility both ways, because a reused row may have been hidden before.
        if(item.getSpeaker() == 1) {
            if (attendeeArrayList.get(position).getPosition(activity).equals("")){
                mCompany.setVisibility(View.GONE);
            }else{
                mCompany.setVisibility(View.VISIBLE);
                mCompany.setText(attendeeArrayList.get(position).getPosition(activity));
            }
        }else{
            if(attendeeArrayList.get(position).getCompany(activity).equals("")){
                mCompany.setVisibility(View.GONE);
            }else{
                mCompany.setVisibility(View.VISIBLE);
                mCompany.setText(attendeeArrayList.get(position).getCompany(activity));
            }
        }

        // An empty image string shows the default avatar, after cancelling a load still pending
        // for the recycled view. Otherwise Picasso loads the image with the rounding transform.
        if(!attendeeArrayList.get(position).getImg(activity).equals("")) {
            Picasso.with(activity)
                    .load(attendeeArrayList.get(position).getImg(activity))
                    .transform(new RoundedBitmap.BitmapTransform())
                    .into(mImage);
        }else{
            Picasso.with(activity).cancelRequest(mImage);
            mImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
        }

        return convertView;
    }
}
