/*
 * Binds one product search result per row for the paged list base class. A row whose product id is
 * "-1" is collapsed and left unbound. Every other row shows the title, puts the product address in
 * the title's content description, and loads the picture with Picasso.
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
import my.com.dranonex.RedirectActivities.SearchProducts;

/**
 * Product search rows: picture and title, the title carrying the product's page. The placeholder
 * that heads every result set (all values "-1") is an empty row.
 */
public class SearchListAdapter extends PagedRowsAdapter {

    public SearchListAdapter(Context context, ArrayList<HashMap<String, String>> searchList) {
        super(context, searchList, R.layout.item_search_product);
    }

    @Override
    void bindRow(View row, HashMap<String, String> item) {
        boolean placeholder = "-1".equals(item.get(SearchProducts.TAG_PRO_ID));
        // Visibility is set in both branches, so a row view that was once bound as a placeholder
        // is shown again when it is later bound to a product.
        row.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        if (placeholder)
            return;

        TextView title = row.findViewById(R.id.textView_title);
        ImageView picture = row.findViewById(R.id.imageView_product);
        title.setText(item.get(SearchProducts.TAG_PRO_TITLE));
        title.setContentDescription(item.get(SearchProducts.TAG_PRO_URL));
        Picasso.get().load(item.get(SearchProducts.TAG_PRO_PIC)).fit().centerInside().into(picture);
    }
}
