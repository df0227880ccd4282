/*
 * Fills a GridView with one square ImageView per image, sized from the grid's width and column
 * count. A tap opens the image viewer with the same list at the tapped index.
 */
package my.com.dranonex.ProductDetail.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import my.com.dranonex.Helper.ImageDialogViewHelper.ImageDialogViewHelper;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;

/**
 * One square cell per picture; tapping a cell opens the image viewer at that picture.
 */
public class PhotoGridViewAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Image> images;

    public PhotoGridViewAdapter(Activity activity, List<Image> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one; Picasso drops any request still pending
        // on a reused view.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // A 900-pixel grid with 3 columns gives 300-pixel cells; padding and spacing are not
        // subtracted.
        int side = parent.getWidth() / Math.max(1, ((GridView) parent).getNumColumns());
        // Before layout the grid's width is 0, so a third of the screen width is used instead.
        if (side <= 0)
            side = activity.getResources().getDisplayMetrics().widthPixels / 3;
        cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.get().load(images.get(position).getImageUrl()).resize(side, side).centerCrop().into(cell);
        // The listener is set again on every bind, so a reused cell opens the position it now
        // shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialogViewHelper(activity, images, position).show();
            }
        });
        return cell;
    }
}
