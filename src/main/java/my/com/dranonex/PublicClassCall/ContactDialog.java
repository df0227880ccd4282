/*
 * Shows a bottom sheet of contact actions in one of two layouts. The first constructor builds a
 * call, email and share-link sheet filled from static values on MainActivity. The second builds a
 * share sheet whose email and SMS entries carry a composed company message. Each constructor
 * inflates its layout, wraps it in a BottomSheetDialog through onInflateDialog, looks up only the
 * views that layout has, and registers this object as the single click listener. The text to act
 * on is stored in each view's content description and read back in onClick, so the setters must
 * run before the user taps; callers then show the sheet with onDialogShow.
 */
package my.com.dranonex.PublicClassCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import my.com.dranonex.MainActivity;
import my.com.dranonex.R;

public class ContactDialog implements View.OnClickListener {

    /**
     * Created once per instance in onInflateDialog. It is dismissed by the cancel button or by
     * sliding the sheet out of view.
     */
    private BottomSheetDialog dialog;
    private View bottomSheetView;
    private Context context;

    private TextView textView_call_us;
    private TextView textView_email_us;
    private TextView textView_share_apps_url;
    private TextView button_cancel;
    private TextView textView_com_title;

    private TextView textView_send_email;
    private TextView textView_send_sms;
    private String email_address;
    private String company_name;

    public ContactDialog(Activity activity, Context context){
        this.context = context;

        // Inflated with a null parent because the dialog supplies its own container when
        // onInflateDialog sets the content.
        bottomSheetView = activity.getLayoutInflater()
                .inflate(R.layout.contact_bottom_dialog, null);
        onInflateDialog();

        textView_com_title = bottomSheetView.findViewById(R.id.textView_com_title);

        textView_call_us = bottomSheetView.findViewById(R.id.textView_call_us);
        textView_email_us = bottomSheetView.findViewById(R.id.textView_email_us);
        textView_share_apps_url = bottomSheetView.findViewById(R.id.textView_share_apps_url);
        button_cancel = bottomSheetView.findViewById(R.id.button_cancel);

        // Theme colour and company data are both optional. While MainActivity's fields are null
        // the views keep their layout defaults, and callers can fill them later with
        // onSetSelfColor and the four-argument onPreSetDataOnView.
        if (MainActivity.theme_color != null){
            onSetCustomColor();
        }

        if (MainActivity.com_name != null){
            onPreSetDataOnView();
        }

        textView_call_us.setOnClickListener(this);
        textView_email_us.setOnClickListener(this);
        textView_share_apps_url.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
    }

    /**
     * Only the send-email, send-SMS and cancel views exist in this layout, so the call, email-us,
     * share-link and title fields stay null in this mode.
     */
    public ContactDialog(Activity activity, Context context, String company_name, String company_address, String contact_num, String email_address, String share_url) {
        this.context = context;

        this.company_name = company_name;
        this.email_address = email_address;

        bottomSheetView = activity.getLayoutInflater()
                .inflate(R.layout.share_dialog, null);
        onInflateDialog();

        textView_send_email = bottomSheetView.findViewById(R.id.textView_send_email);
        textView_send_sms = bottomSheetView.findViewById(R.id.textView_send_sms);
        button_cancel = bottomSheetView.findViewById(R.id.button_cancel);

        // Builds a four-line message. For example, name A, address B, number 123 and url u give
        // "Find me at: A", "B", "(Tel: 123)", "u". A null argument appears as the text null.
        String share_text = "Find me at: "+company_name+"\n"+company_address+"\n"+"(Tel: "+contact_num+")\n"+share_url;
        // Both entries carry the same text, and onClick reads it back from the content
        // description.
        textView_send_email.setContentDescription(share_text);
        textView_send_sms.setContentDescription(share_text);

        textView_send_email.setOnClickListener(this);
        textView_send_sms.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
    }

    private void onInflateDialog() {
        dialog = new BottomSheetDialog(context);
        // The content must be set first, because only then does bottomSheetView have the dialog's
        // sheet container as its parent, which BottomSheetBehavior.from needs.
        dialog.setContentView(bottomSheetView);

        //add bottomSheetCallBacks
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only STATE_HIDDEN does anything; the other states have empty branches.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        //dismiss sheet dialog when user slides it out of screen
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * without the leading # of #RRGGBB.
     */
    private void onSetCustomColor() {
        textView_call_us.setTextColor(Color.parseColor(MainActivity.theme_color));
        textView_email_us.setTextColor(Color.parseColor(MainActivity.theme_color));
        textView_share_apps_url.setTextColor(Color.parseColor(MainActivity.theme_color));

        button_cancel.setTextColor(Color.parseColor(MainActivity.theme_color));
    }

    private void onPreSetDataOnView() {
        // The bold black spans cover characters 0 up to the name's length, so they mark the name
        // only if the company_title_value format puts it first. A 6-letter name styles the first 6
        // characters.
        SpannableString spannableString = new SpannableString(
                String.format(context.getResources().getString(R.string.company_title_value), MainActivity.com_name)
        );
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, MainActivity.com_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, MainActivity.com_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_com_title.setText(spannableString);

        //send acquired data to respective textView contentDescription attribute
        textView_call_us.setContentDescription(MainActivity.contact_num);
        textView_email_us.setContentDescription(MainActivity.email);
        textView_share_apps_url.setContentDescription(MainActivity.share_url);
    }

    /**
     * Works like onSetCustomColor but takes the colour from the caller, for when
     * MainActivity.theme_color was null at construction. It touches the first constructor's views,
     * so it needs that layout.
     */
    public void onSetSelfColor(String theme_color){
        textView_call_us.setTextColor(Color.parseColor(theme_color));
        textView_email_us.setTextColor(Color.parseColor(theme_color));
        textView_share_apps_url.setTextColor(Color.parseColor(theme_color));

        button_cancel.setTextColor(Color.parseColor(theme_color));
    }

    /**
     * For callers that hold the data themselves. com_name must be non-null because its length
     * bounds the spans.
     */
    public void onPreSetDataOnView(String com_name, String contact_num, String email, String share_url) {
        //send acquired data from external dialog call
        SpannableString spannableString = new SpannableString(
                String.format(context.getResources().getString(R.string.company_title_value), com_name)
        );
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, com_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, com_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_com_title.setText(spannableString);

        //send acquired data to respective textView contentDescription attribute
        textView_call_us.setContentDescription(contact_num);
        textView_email_us.setContentDescription(email);
        textView_share_apps_url.setContentDescription(share_url);
    }

    /**
     * Reuses the same dialog and views on every call, including after a dismiss.
     */
    public void onDialogShow(){
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. Fields the active constructor never set are null and
        // never equal a real clicked view.
        if (v == textView_call_us){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            intent.setData(Uri.parse("tel:"+textView_call_us.getContentDescription().toString()));
            context.startActivity(intent);
        }
        else if (v == textView_email_us){
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"+textView_email_us.getContentDescription().toString()));
            context.startActivity(intent);
        }
        else if (v == textView_share_apps_url){

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    ""+textView_share_apps_url.getContentDescription().toString()
            );

            // The chooser asks the user to pick an app each time instead of going to a default.
            context.startActivity(Intent.createChooser(shareIntent,"Choose an app:"));
        }
        else if (v == textView_send_email){
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // setType alone would clear the address, so both are set together.
            emailIntent.setDataAndType(Uri.parse("mailto:"+email_address), "text/plain");
            // The subject uses the company name stored by the second constructor, and the body is
            // the shared message.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Find me at: "+company_name);
            emailIntent.putExtra(Intent.EXTRA_TEXT, textView_send_email.getContentDescription().toString());
            context.startActivity(emailIntent);
        }
        else if (v == textView_send_sms){
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", textView_send_sms.getContentDescription().toString());
            smsIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(smsIntent);
        }

        // Kept outside the chain above. Cancel is never one of those views, so only this branch
        // runs for it.
        if (v == button_cancel){
            dialog.dismiss();
        }
    }
}
