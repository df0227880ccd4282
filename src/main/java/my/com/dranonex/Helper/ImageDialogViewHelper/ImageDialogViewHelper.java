/*
 * Shows the given images in a full-screen dialog whose ViewPager starts at the chosen index; the
 * title follows the selected page through onPageSelected. The three buttons share one click
 * handler, which first fetches the current page's image. Saving takes the bitmap already shown on
 * that page, found by the position tag each page view gets, so the picture must have loaded and
 * storage permission must be granted.
 */
package my.com.dranonex.Helper.ImageDialogViewHelper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.PublicClassCall.StoragePermissionDialog;
import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.ContentLoadWebView;

/**
 * Full-screen viewer that pages through the pictures from the given one, each with its title; it
 * saves the shown picture to the device's pictures and opens the picture's web page.
 */
public class ImageDialogViewHelper extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Activity activity;
    private final List<Image> images;
    private final ViewPager image_pager;
    private final TextView textView_image_title;
    private final View btn_close_image, btn_save_image, btn_open_link;

    /**
     * start must be a valid index into images, because it goes straight to the pager and the title
     * lookup.
     */
    public ImageDialogViewHelper(Activity activity, List<Image> images, int start) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.images = images;
        setContentView(R.layout.image_dialog);

        image_pager = findViewById(R.id.image_pager);
        textView_image_title = findViewById(R.id.textView_image_title);
        btn_close_image = findViewById(R.id.btn_close_image);
        btn_save_image = findViewById(R.id.btn_save_image);
        btn_open_link = findViewById(R.id.btn_open_link);

        image_pager.setAdapter(new ImagePagerAdapter());
        image_pager.addOnPageChangeListener(this);
        image_pager.setCurrentItem(start);
        // setCurrentItem sends no page-selected event when start equals the pager's current item
        // (0 for a new pager), so the title is set directly here.
        onPageSelected(start);

        btn_close_image.setOnClickListener(this);
        btn_save_image.setOnClickListener(this);
        btn_open_link.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image on the page now shown; the link and save actions use it.
        Image image = images.get(image_pager.getCurrentItem());
        if (v == btn_close_image) {
            dismiss();
        } else if (v == btn_open_link) {
            Intent webIntent = new Intent(activity, ContentLoadWebView.class);
            webIntent.putExtra("intent_url", image.getWebUrl());
            activity.startActivity(webIntent);
        } else if (v == btn_save_image) {
            // If permission is granted, the picture is saved at once. Otherwise the rationale
            // check separates an earlier refusal from a first request. The answer to
            // requestPermissions goes to the activity under request code 0, not to this dialog.
            if (ContextCompat.checkSelfPermission(activity, STORAGE) == PackageManager.PERMISSION_GRANTED) {
                onSaveImage(image);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, STORAGE)) {
                // Refused before: explain and offer the app's settings.
                StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(activity);
                storagePermissionDialog.onPromptPermissionUI();
                storagePermissionDialog.onPromptReadNWriteStoragePermission();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{STORAGE}, 0);
            }
        }
    }

    /** Writes the shown picture, once loaded, to the pictures folder under its file name. */
    private void onSaveImage(Image image) {
        // instantiateItem tags each page's ImageView with its position, so the current index finds
        // the view on screen.
        ImageView shown = (ImageView) image_pager.findViewWithTag(image_pager.getCurrentItem());
        // Returns without saving while the page is missing or Picasso has not yet set a bitmap,
        // since there is nothing to write.
        if (shown == null || !(shown.getDrawable() instanceof BitmapDrawable))
            return;
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder if it is absent; a file with the same name is overwritten.
        folder.mkdirs();
        File file = new File(folder, image.getImageName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A name ending in .png, in any letter case, is written as PNG; any other name is
            // written as JPEG at quality 95, a value PNG ignores.
            bitmap.compress(image.getImageName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(activity, file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // On failure only the stack trace is printed; no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
        textView_image_title.setText(images.get(position).getImageTitle());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own ImageView, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setTag(position);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // fit() waits until the view is measured before loading, and centerInside shows the
            // whole picture.
            Picasso.get().load(images.get(position).getImageUrl()).fit().centerInside().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
