/*
 * Binds a list of location records, each a string map, into rows of R.layout.item_location in a
 * RecyclerView. The caller passes the list once at construction and may register a click listener.
 * onBindViewHolder reads each map's name, headquarters flag, address, phone, coordinates and
 * preformatted distance, and shows or hides row views to match. Each holder sends clicks on its
 * whole row to the listener as the row view rather than as a position, so the listener reads the
 * record's details from values stored on that view.
 */
package my.com.dranonex.FragmentActivity.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.R;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.AllPlaceHolder> {

    /**
     * Icon font loaded once in the constructor and applied to each contact icon when its holder is
     * created.
     */
    private Typeface typefaceIco;
    private ArrayList<HashMap<String, String>> all_location_list;
    private Context context;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClickListener(View v);
    }

    /**
     * Holders read this field on every click, so a later call replaces the listener for rows that
     * already exist, and passing null makes clicks do nothing.
     */
    public void setOnItemClickAction(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public LocationListAdapter(Context context,
            ArrayList<HashMap<String, String>> all_location_list) {
        this.all_location_list = all_location_list;
        this.context = context;
        this.typefaceIco = FontManager.getTypeface(context, FontManager.ICOFONT);
    }

    @NonNull
    @Override
    public AllPlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new AllPlaceHolder(v);
    }

    /**
     * Every branch sets visibility both ways because holders are recycled: a row that hid its HQ
     * label or phone must show them again when it is rebound to a record that has them.
     */
    @Override
    public void onBindViewHolder(@NonNull AllPlaceHolder holder, int position) {
        HashMap<String, String> hashMap = this.all_location_list.get(position);
        holder.textView_com_title.setText(hashMap.get("name_en"));
        // Only the exact string "1" marks headquarters; each map must carry non-null "hq", "tel"
        // and "map" values, or these calls throw.
        if (hashMap.get("hq").equals("1")) {
            holder.textView_hq_state.setText("HQ");
            holder.textView_hq_state.setVisibility(View.VISIBLE);
        }else {
            holder.textView_hq_state.setVisibility(View.GONE);
        }
        holder.textView_address.setText(hashMap.get("address"));
        if (!hashMap.get("tel").trim().isEmpty()) {
            holder.textView_contact_icon.setVisibility(View.VISIBLE);
            holder.textView_contact_number.setVisibility(View.VISIBLE);
            holder.textView_contact_number.setText(hashMap.get("tel"));
        }else {
            holder.textView_contact_icon.setVisibility(View.GONE);
            holder.textView_contact_number.setVisibility(View.GONE);
        }
        // Latitude goes in the distance view's content description and longitude in its tag, where
        // code holding the row view can read them back; without both keys, both become empty
        // strings rather than keeping a recycled row's old values.
        if (hashMap.containsKey("lat") && hashMap.containsKey("long")) {
            holder.textView_distance.setContentDescription(hashMap.get("lat"));
            holder.textView_distance.setTag(hashMap.get("long"));
        }else {
            holder.textView_distance.setContentDescription("");
            holder.textView_distance.setTag("");
        }

        // The match is literal, so "0.00 km" hides the distance but "0 km" or "0.0 km" is still
        // shown.
        if (hashMap.get("map").equals("0.00 km")) {
            holder.textView_distance.setVisibility(View.GONE);
        }else {
            holder.textView_distance.setVisibility(View.VISIBLE);
            holder.textView_distance.setText(hashMap.get("map"));
        }
    }

    @Override
    public int getItemCount() {
        return this.all_location_list.size();
    }

    /**
     * Looks up its six views once per inflated row, so binding only sets text and visibility.
     */
    class AllPlaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView_com_title;
        TextView textView_hq_state;
        TextView textView_address;
        TextView textView_distance;
        TextView textView_contact_number;
        TextView textView_contact_icon;

        AllPlaceHolder(@NonNull View itemView) {
            super(itemView);
            textView_com_title = itemView.findViewById(R.id.textView_com_title);
            textView_hq_state = itemView.findViewById(R.id.textView_hq_state);
            textView_address = itemView.findViewById(R.id.textView_address);
            textView_distance = itemView.findViewById(R.id.textView_distance);
            textView_contact_icon = itemView.findViewById(R.id.textView_contact_icon);
            textView_contact_number = itemView.findViewById(R.id.textView_contact_number);

            textView_contact_icon.setTypeface(typefaceIco);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onClickListener != null) {
                onClickListener.onItemClickListener(this.itemView);
            }
        }
    }
}
