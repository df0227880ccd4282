/*
 * Binds notification maps to item_notification rows through PagedRowsAdapter. The push id rides on
 * the date view, the link on the title and the picture address on the preview, each as a content
 * description.
 */
package my.com.dranonex.RedirectActivities.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.NotificationList;

/**
 * Notification rows: picture, title and date; the row's views carry push id, picture and link
 * for NotificationList's tap.
 */
public class NotificationListAdapter extends PagedRowsAdapter {

    public NotificationListAdapter(Context context, ArrayList<HashMap<String, String>> noticeList) {
        super(context, noticeList, R.layout.item_notification);
    }

    @Override
    void bindRow(View row, HashMap<String, String> item) {
        TextView time = row.findViewById(R.id.textView_time_string);
        ImageView preview = row.findViewById(R.id.imageView_preview);
        TextView title = row.findViewById(R.id.textView_title);

        time.setText(item.get(NotificationList.TAG_DATE));
        time.setContentDescription(item.get(NotificationList.TAG_PUSH_ID));
        title.setText(item.get(NotificationList.TAG_TITLE));
        title.setContentDescription(item.get(NotificationList.TAG_LINK));

        String pic = item.get(NotificationList.TAG_PIC_LINK);
        preview.setContentDescription(pic);
        // TAG_PIC_LINK must be present in every map, because a null value throws here. A blank
        // value collapses the preview. Visibility is set in both branches because a recycled row
        // may still be in the other state.
        if (pic.trim().isEmpty()) {
            preview.setVisibility(View.GONE);
        } else {
            preview.setVisibility(View.VISIBLE);
            Picasso.get().load(pic).fit().centerCrop().into(preview);
        }
    }
}
