/*
 * Binds news maps to item_latest_news rows through PagedRowsAdapter. The article's picture, id and
 * link are not shown; they are stored on the title's and description's content descriptions and on
 * the description's tag.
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
import my.com.dranonex.RedirectActivities.NativeNewsList;

/**
 * Latest news rows: thumbnail, title, date and description; NativeNewsList reads the article's
 * data back from the row's views when it is tapped.
 */
public class LatestNewsListAdapter extends PagedRowsAdapter {

    public LatestNewsListAdapter(Context context, ArrayList<HashMap<String, String>> newsList) {
        super(context, newsList, R.layout.item_latest_news);
    }

    @Override
    void bindRow(View row, HashMap<String, String> item) {
        TextView date = row.findViewById(R.id.textView_news_date);
        TextView title = row.findViewById(R.id.textView_news_title);
        TextView description = row.findViewById(R.id.textView_description);
        ImageView thumbnail = row.findViewById(R.id.imageView_news_thumbnail);

        String full_date = item.get(NativeNewsList.TAG_NEWS_DATE);
        date.setText(full_date);
        date.setContentDescription(full_date);
        title.setText(item.get(NativeNewsList.TAG_NEWS_TITLE));
        // The title's content description holds the picture address, not the title text.
        title.setContentDescription(item.get(NativeNewsList.TAG_NEWS_PICTURE));
        description.setText(item.get(NativeNewsList.TAG_NEWS_DESC));
        // The description view holds the article id as its content description and the article
        // link as its tag.
        description.setContentDescription(item.get(NativeNewsList.TAG_NEWS_ID));
        description.setTag(item.get(NativeNewsList.TAG_NEWS_URL));
        // fit() waits until the thumbnail has its size before loading.
        Picasso.get().load(item.get(NativeNewsList.TAG_NEWS_THUMBNAIL)).fit().centerCrop().into(thumbnail);
    }
}
