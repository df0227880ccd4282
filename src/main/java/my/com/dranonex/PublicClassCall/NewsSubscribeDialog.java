/*
 * Shows a modal form that collects a name and an email for a newsletter sign-up and passes them to
 * a callback the caller registers. The caller sets the listener with setOnNewsDataSubmit and then
 * shows the dialog. onCreate builds the view, and onClick validates the fields and forwards them.
 * The dialog neither sends data nor closes itself, so the callback owner handles both and can
 * toggle the public progress bar.
 */
package my.com.dranonex.PublicClassCall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import my.com.dranonex.Helper.CustomTypefaceSpan;
import my.com.dranonex.Helper.FontManager;
import my.com.dranonex.MainActivity;
import my.com.dranonex.R;

public class NewsSubscribeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private EditText editText_name;
    private EditText editText_email;
    private Button btn_news_subscribe; //onClick to SEND Data
    /**
     * Public so the callback owner can show or hide a loading state while the submission runs.
     */
    public ProgressBar progressBar_loading;

    private onDataSubmit onDataSubmit;
    private Typeface typeface;

    /**
     * Implemented by the caller, which receives the raw, untrimmed field values.
     */
    public interface onDataSubmit{
        void onPersonalDetailSubmit(String name, String email);
    }

    public NewsSubscribeDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        //set for specific fonts
        typeface = FontManager.getTypeface(context, FontManager.ICOFONT);
    }

    public void setOnNewsDataSubmit(NewsSubscribeDialog.onDataSubmit listen_data){
        this.onDataSubmit = listen_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Width is 90% of the screen, so a 1080 px display gives 972; height wraps the content.
        int width = (int) (metrics.widthPixels * 0.9);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        View view = LayoutInflater.from(context).inflate(R.layout.newsletter_dialog, null);
        setContentView(view, layoutParams);

        //set view reference
        TextView textView_subscribe_title = findViewById(R.id.textView_subscribe_title);
        editText_name = findViewById(R.id.editText_name);
        editText_email = findViewById(R.id.editText_email);

        btn_news_subscribe = findViewById(R.id.btn_news_subscribe);
        progressBar_loading = findViewById(R.id.progressBar_loading);
        // MainActivity.theme_color must hold a parseable colour by now, or creating the dialog
        // throws.
        btn_news_subscribe.setBackgroundColor(Color.parseColor(MainActivity.theme_color));

        //formatting ico_font
        SpannableString ico_text = new SpannableString(
                context.getResources().getString(R.string.fa_newsletter_ico)+ " " +context.getResources().getString(R.string.btn_text_newsletter)
        );
        // Both spans cover only index 0, so the icon string is expected to be a single character.
        // It gets the icon font at 1.3 times size, and the label keeps the normal font.
        ico_text.setSpan(new CustomTypefaceSpan("", typeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ico_text.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_subscribe_title.setText(ico_text);


        btn_news_subscribe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_news_subscribe){
            // Without a registered listener, a tap does nothing, not even the empty-field toast.
            if (onDataSubmit != null){

                // Whitespace-only input counts as empty, but the values passed on are the
                // untrimmed text.
                if (!editText_name.getText().toString().trim().isEmpty() && !editText_email.getText().toString().trim().isEmpty()){
                    String subscribe_name = editText_name.getText().toString();
                    String subscribe_email = editText_email.getText().toString();

                    onDataSubmit.onPersonalDetailSubmit(subscribe_name, subscribe_email);
                }
                else{
                    Toast.makeText(context, context.getResources().getString(R.string.edit_text_left_empty), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
