/*
 * Detail screen for one post, passed as a serialized IPostDetail under the data extra together
 * with display strings for logo, activity, time and reach. onCreate reads the extras, bindView
 * finds the views and sets up a vertical RecyclerView that does not scroll, and setupView then
 * fills the header and the adapter. This order matters because setupView uses both the views and
 * the extras. The post's Image list is shown by PostDetailListAdapter and is also forwarded to
 * PhotoGrid when the grid button is tapped.
 */
package my.com.dranonex.ProductDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.com.dranonex.FragmentActivity.TimelineFrag;
import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.Helper.ImageDialogViewHelper.Objects.Image;
import my.com.dranonex.Interfaces.IPostDetail;
import my.com.dranonex.MainActivity;
import my.com.dranonex.ProductDetail.Adapters.PostDetailListAdapter;
import my.com.dranonex.PublicClassCall.StatusBarCustom;
import my.com.dranonex.R;

public class PostDetail extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView title;
    ImageView imageView_logo_main;
    Button backBtn;
    IPostDetail data;
    PostDetailListAdapter postDetailListAdapter;
    /**
     * Holds the same data object repeated once per entry of getTotalImages, so the adapter gets
     * one row per image entry.
     */
    ArrayList<IPostDetail> postDetailArrayList = new ArrayList<>();
    Bundle bundle;
    RecyclerView post_detail_list;
    StatusBarCustom sbCustom;
    String logo_info, activity_info, time_info, visit_info;
    TextView textView_activity, textView_time_info;
    AlertDialog.Builder builder;
    /**
     * Filled once in setupView from getAllImageList and shared by the adapter and the PhotoGrid
     * intent extra.
     */
    ArrayList<Image> imagesArrayList = new ArrayList<>();
    ImageButton photo_grid_btn;
    DisplayMetrics displayMetrics;
    int screen_width, screen_height;
    private Typeface fontAwesome;
    Context mContext;
    LinearLayoutManager llManager;
    ProgressBar progressBar_post;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_details);

        sbCustom = new StatusBarCustom(this);
        displayMetrics = new DisplayMetrics();
        // The screen size in pixels is measured before the views are set up and is passed on to
        // the adapter.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_width = displayMetrics.widthPixels;
        screen_height = displayMetrics.heightPixels;

        fontAwesome = FontManager.getTypeface(this, FontManager.FONTAWESOME);

        mContext = getApplicationContext();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        bundle = getIntent().getExtras();

        // Without extras every field stays null and setupView fails on data and logo_info, so the
        // launching intent must supply them, under the keys TimelineFrag sends them with.
        if(bundle != null){

                data = (IPostDetail) bundle.getSerializable(TimelineFrag.KEY_DATA_INTENT);
                logo_info = bundle.getString(TimelineFrag.LOGO_DATA_INTENT);
                activity_info = bundle.getString(TimelineFrag.POST_ACTIVITY_DATA_INTENT);
                time_info = bundle.getString(TimelineFrag.TIME_INFO_DATA_INTENT);
                visit_info = bundle.getString(TimelineFrag.VIEW_DATA_INTENT);
        }

        bindView();

        setupView();

        builder = new AlertDialog.Builder(this);

        builder.create();

    }

    public void bindView(){
        toolbar = findViewById(R.id.tool_bar);
        // parseColor throws IllegalArgumentException if MainActivity.theme_color is not a valid
        // color string such as #RRGGBB.
        toolbar.setBackgroundColor(Color.parseColor(MainActivity.theme_color));
        backBtn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        imageView_logo_main = findViewById(R.id.imageView_logo_main);
        textView_activity = findViewById(R.id.textView_activity);
        textView_time_info = findViewById(R.id.textView_time_info);
        photo_grid_btn = findViewById(R.id.photo_grid_btn);
        post_detail_list = findViewById(R.id.post_detail_list);
        progressBar_post = findViewById(R.id.progressBar_post);

        // With canScrollVertically returning false, the list never scrolls vertically by itself.
        llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically(){
                return false;
            }
        };

        post_detail_list.setLayoutManager(llManager);

        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the list's own size, so it can skip a full relayout.
        post_detail_list.setHasFixedSize(true);

    }

    public void setupView(){
        FontManager.markAsIconContainer(toolbar, fontAwesome);

        backBtn.setOnClickListener(this);

        title.setText(data.getCompany().getCompanyName());

        photo_grid_btn.setOnClickListener(this);

        // The logo area is filled only when logo_info is not blank. A company with an empty logo
        // name gets the bundled default drawable instead of a network load.
        if(!logo_info.trim().isEmpty())
        {
            if(!data.getCompany().getLogo().isEmpty()){
                // resize takes the view's layout params, so the logo view needs fixed pixel sizes,
                // because Picasso rejects negative values such as MATCH_PARENT. RGB_565 drops
                // alpha and uses two bytes per pixel.
                Picasso.get().load(data.getLOGO_LINK())
                        .error(ContextCompat.getDrawable(mContext, R.drawable.default_company_logo))
                        .resize(imageView_logo_main.getLayoutParams().width, imageView_logo_main.getLayoutParams().height)
                        .centerInside().config(Bitmap.Config.RGB_565)
                        .into(imageView_logo_main);
            }
            else {
                Picasso.get().load(R.drawable.default_company_logo).into(imageView_logo_main);
            }
        }

        textView_activity.setText(activity_info);

        // Each span covers only index 0 to 1, so only the first character, the icon glyph from the
        // string resource, is drawn in the icon font. Joined, the three pieces read like: icon 2h
        // - icon 5 Reach - icon.
        SpannableString clock_icon=new SpannableString(mContext.getResources().getString(R.string.fa_time) + " " + time_info + " - ");
        clock_icon.setSpan(new CustomTypefaceSpan("", fontAwesome), 0 ,1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString eye_icon = new SpannableString(mContext.getResources().getString(R.string.fa_eye) + " " + visit_info + " Reach - ");
        eye_icon.setSpan(new CustomTypefaceSpan("", fontAwesome), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString box_icon = new SpannableString(mContext.getResources().getString(R.string.fa_cube));
        box_icon.setSpan(new CustomTypefaceSpan("", fontAwesome), 0 ,1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence joined_status = TextUtils.concat(clock_icon, eye_icon, box_icon);

        textView_time_info.setText(joined_status);


        // getTotalImages is called again on every pass. For a ServicePost it always returns one
        // item, so exactly one row is added.
        for(int i=0; i<data.getTotalImages().size(); i++) {
            postDetailArrayList.add(data);
        }

        imagesArrayList.addAll(data.getAllImageList());

        postDetailListAdapter = new PostDetailListAdapter(this, postDetailArrayList, imagesArrayList, screen_width, screen_height);

        post_detail_list.setAdapter(postDetailListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn : onBackPressed();
                break;
            // imagesArrayList is put as a Serializable extra, which is what PhotoGrid casts back
            // to an ArrayList of Image.
            case R.id.photo_grid_btn : {
                final Intent photo_grid = new Intent(mContext, PhotoGrid.class);
                photo_grid.putExtra("images", imagesArrayList);
                startActivity(photo_grid);

                break;
            }
        }
    }

}
