/*
 * Shows a list of Option entries as icon-and-label cells in a GridView inside a screen-wide dialog
 * anchored to the bottom, and reports the tapped entry through OnOptionSelected. The constructor
 * only stores the context, options and callback. onCreate builds the views, the window layout and
 * the inner adapter, and applies the single-choice and close-button flags. The adapter turns each
 * Option's icon key into a string resource drawn in the FontManager FONTAWESOME typeface. A cell
 * tap calls back and then dismisses, while the close button only dismisses.
 */
package my.com.dranonex.Helper.ListViewDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.ListViewDialog.Objects.Option;
import my.com.dranonex.R;

public class ListViewDialog extends Dialog {
    private Context mContext;
    private ListViewAdapter mListViewAdapter;
    private ArrayList<Option> mOptionList;

    private OnOptionSelected mOnOptionSelected;

    private Button closeBtn;
    private Typeface fontAwesome;

    /**
     * Both flags default to true and are read once, in onCreate.
     */
    private Boolean mSingleChoice = true;
    private Boolean mCloseButton = true;

    /**
     * Only stores its arguments; views are built in onCreate. The callback is invoked on every
     * cell tap, so it must not be null.
     */
    public ListViewDialog(Context context, ArrayList<Option> optionList, OnOptionSelected onOptionSelected) {
        super(context);

        mContext = context;
        mOptionList = optionList;

        mOnOptionSelected = onOptionSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog);

        // Full display width in pixels, used below as the window width so the dialog spans the
        // screen.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        // Loaded before the adapter draws any cell, because getView reads this outer field for
        // every icon.
        fontAwesome = FontManager.getTypeface(mContext, FontManager.FONTAWESOME);

        ListView listView = findViewById(R.id.list_view);
        GridView horizontalListView = findViewById(R.id.horizontal_list_view);
        closeBtn = findViewById(R.id.close_btn);

        // Adapter positions map one-to-one onto mOptionList, which is how a clicked position
        // becomes an Option.
        mListViewAdapter = new ListViewAdapter(mContext, mOptionList);

        // Anchors the window at the bottom, centered horizontally; setAttributes is what applies
        // the changed gravity and width.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.width = width;
        getWindow().setAttributes(wmlp);

        // Only the GridView shows options; the layout's ListView is hidden.
        horizontalListView.setAdapter(mListViewAdapter);
        horizontalListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Single choice mode marks the first option as checked when the dialog opens.
        if(mSingleChoice) {
            horizontalListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            horizontalListView.setItemChecked(0, true);
        }

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped Option before dismissing, so a selection always closes the
                // dialog.
                mOnOptionSelected.callBack(mListViewAdapter.getItem(position));

                ListViewDialog.this.dismiss();
            }
        });

        // The close button shows an icon-font string from resources at size 20 in scaled pixels.
        closeBtn.setTypeface(fontAwesome);
        closeBtn.setText(mContext.getResources().getString(R.string.fa_window_close_o));
        closeBtn.setTextSize(20);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListViewDialog.this.dismiss();
            }
        });

        // With the close button hidden, tapping an option still dismisses the dialog.
        if (!mCloseButton) {
            closeBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Each item id equals its position, and getItem returns the Option at that index.
     */
    private class ListViewAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<Option> mOptionList;

        ListViewAdapter(Context context, ArrayList<Option> optionList) {
            mContext = context;
            mOptionList = optionList;
        }

        @Override
        public int getCount() {
            return mOptionList.size();
        }

        @Override
        public Option getItem(int position) {
            return mOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            // Inflates and caches the holder in the view's tag only for a new view; recycled views
            // reuse the tagged holder and skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.preview_option_custom, parent, false);

                viewHolder.txtIcon = (TextView) convertView.findViewById(R.id.textViewIcon);
                viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.label);

                convertView.setTag(viewHolder);
            } else {
                // View already defined, retrieve view holder
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every bind rewrites the icon and label for the Option at position, replacing what a
            // recycled view showed.
            viewHolder.txtIcon.setVisibility(View.VISIBLE);
            viewHolder.txtIcon.setTypeface(fontAwesome);
            viewHolder.txtIcon.setText(getIcon(getItem(position).getIcon()));
            viewHolder.txtLabel.setText(getItem(position).getLabel());

            return convertView;
        }

        /**
         * Maps an icon key to its string resource. An empty key gives an empty string and a blank
         * icon, and an unknown key such as "fa_star" falls back to the fa_building_o string. The
         * key must be non-null, since isEmpty is called on it.
         */
        String getIcon(String icon) {
            String result = "";


            if (!icon.isEmpty()) {
                switch (icon) {
                    case "fa_bell_o":
                        result = mContext.getString(R.string.fa_bell_o);
                        break;
                    case "fa_building_o":
                        result = mContext.getString(R.string.fa_building_o);
                        break;
                    case "fa_tree":
                        result = mContext.getString(R.string.fa_tree);
                        break;
                    case "fa_shopping_cart":
                        result = mContext.getString(R.string.fa_shopping_cart);
                        break;
                    case "fa_automobile":
                        result = mContext.getString(R.string.fa_automobile);
                        break;
                    case "fa_briefcase":
                        result = mContext.getString(R.string.fa_briefcase);
                        break;
                    case "fa_desktop":
                        result = mContext.getString(R.string.fa_desktop);
                        break;
                    case "fa_wrench":
                        result = mContext.getString(R.string.fa_wrench);
                        break;
                    case "fa_graduation_cap":
                        result = mContext.getString(R.string.fa_graduation_cap);
                        break;
                    case "fa_bolt":
                        result = mContext.getString(R.string.fa_bolt);
                        break;
                    case "fa_cutlery":
                        result = mContext.getString(R.string.fa_cutlery);
                        break;
                    case "fa_gears":
                        result = mContext.getString(R.string.fa_gears);
                        break;
                    case "fa_heartbeat":
                        result = mContext.getString(R.string.fa_heartbeat);
                        break;
                    case "fa_industry":
                        result = mContext.getString(R.string.fa_industry);
                        break;
                    case "fa_home":
                        result = mContext.getString(R.string.fa_home);
                        break;
                    case "fa_gift":
                        result = mContext.getString(R.string.fa_gift);
                        break;
                    case "fa_print":
                        result = mContext.getString(R.string.fa_print);
                        break;
                    case "fa_bicycle":
                        result = mContext.getString(R.string.fa_bicycle);
                        break;
                    case "fa_truck":
                        result = mContext.getString(R.string.fa_truck);
                        break;
                    case "fa_list_ul":
                        result = mContext.getString(R.string.fa_list_ul);
                        break;
                    case "fa_save_photo":
                        result = mContext.getString(R.string.fa_save_photo);
                        break;
                    default:
                        result = mContext.getString(R.string.fa_building_o);
                        break;
                }

            }


            return result;
        }

        /**
         * Caches the two TextViews of one cell so recycled cells need no lookups.
         */
        class ViewHolder {
            TextView txtIcon;
            TextView txtLabel;
        }
    }

    /**
     * Takes effect only if called before the dialog is first shown, since onCreate reads the flag.
     */
    public void setSingleChoice(Boolean singleChoice) {
        this.mSingleChoice = singleChoice;
    }

    /**
     * Same timing rule as setSingleChoice: set it before showing.
     */
    public void setCloseButton(Boolean closeButton) {
        this.mCloseButton = closeButton;
    }

    /**
     * Receives the Option tapped in the grid; the dialog dismisses itself right after the call.
     */
    public interface OnOptionSelected {
        void callBack(Option option);
    }
}
