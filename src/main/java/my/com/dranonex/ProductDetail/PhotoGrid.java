/*
 * Full-screen activity that shows every Image of a post in a grid with a header. It expects a
 * serialized ArrayList of Image under the images extra, as PostDetail sends, binds the views, then
 * gives the list to PhotoGridViewAdapter. The action bar is hidden, and on Lollipop and later the
 * window paints its own black status bar, so a black header the height of the top inset is added
 * to keep the first row below it.
 */
package my.com.dranonex.ProductDetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import my.com.dranonex.Helper.DrawInsetsFrameLayout;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.HeaderGridView;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.ProductDetail.Adapters.PhotoGridViewAdapter;
import my.com.dranonex.R;

public class PhotoGrid extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    HeaderGridView photoGridView;
    PhotoGridViewAdapter photoGridViewAdapter;
    Button backBtn;
    List<Image> images;
    DrawInsetsFrameLayout drawInsetsFrameLayout;
    private Typeface fontAwesome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid);

        fontAwesome = FontManager.getTypeface(this, FontManager.FONTAWESOME);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect, and
        // the translucent flag is cleared so that it does not override the color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        Intent onclick_intent = getIntent();

        // The cast holds only if the extra was put as an ArrayList of Image. A missing extra gives
        // null, which is passed to the adapter unchanged.
        images = (ArrayList<Image>) onclick_intent.getSerializableExtra("images");

        // bindView must run first, because setupView dereferences every view it finds.
        bindView();

        setupView();
    }

    public void bindView() {
        toolbar = findViewById(R.id.tool_bar);
        backBtn = findViewById(R.id.back_btn);
        photoGridView = findViewById(R.id.photo_grid_view);
        drawInsetsFrameLayout = findViewById(R.id.insets_layout);
    }

    public void setupView() {
        FontManager.markAsIconContainer(toolbar, fontAwesome);
        backBtn.setOnClickListener(this);

        photoGridViewAdapter = new PhotoGridViewAdapter(this, images);

        photoGridView.setAdapter(photoGridViewAdapter);

        // One header view, as tall as insets.top: for example, a 72 pixel top inset gives a 72 pixel
        // black strip above the grid. A later insets change resizes it.
        drawInsetsFrameLayout.setOnInsetsCallback(new DrawInsetsFrameLayout.OnInsetsCallback() {
            View inflatedView;
            @Override
            public void onInsetsChanged(Rect insets) {
                if (inflatedView != null) {
                    inflatedView.getLayoutParams().height = insets.top;
                    inflatedView.requestLayout();
                    return;
                }
                inflatedView = new View(PhotoGrid.this);
                inflatedView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, insets.top));
                inflatedView.setBackgroundColor(Color.parseColor("#000000"));
                photoGridView.addHeaderView(inflatedView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn : onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
