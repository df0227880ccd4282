/*
 * Binds recent-inquiry maps to item_inquiry rows through PagedRowsAdapter, which handles paging
 * and the loading footer. Row taps go to this class's own listener, with the row and its position,
 * in place of the base class's item listener.
 */
package my.com.dranonex.RedirectActivities.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import my.com.dranonex.R;
import my.com.dranonex.RedirectActivities.RecordGetListPage;

/**
 * Recent inquiry rows: date, name, company, e-mail, contact and subject.
 */
public class InquiryAdapter extends PagedRowsAdapter {

    private OnInquiryListClickEvent onInquiryListClickEvent;

    public InquiryAdapter(Context context, ArrayList<HashMap<String, String>> inquiryList) {
        super(context, inquiryList, R.layout.item_inquiry);
    }

    /**
     * Replaces any earlier listener; until one is set, taps are ignored.
     */
    public void onInquiryListClickAction(OnInquiryListClickEvent onInquiryListClickEvent) {
        this.onInquiryListClickEvent = onInquiryListClickEvent;
    }

    /**
     * Each field is read by its RecordGetListPage key; a missing key gives null, which the
     * TextView shows as empty text.
     */
    @Override
    void bindRow(View row, HashMap<String, String> item) {
        ((TextView) row.findViewById(R.id.textView_date)).setText(item.get(RecordGetListPage.TAG_DATE));
        ((TextView) row.findViewById(R.id.textView_name)).setText(item.get(RecordGetListPage.TAG_NAME));
        ((TextView) row.findViewById(R.id.textView_company)).setText(item.get(RecordGetListPage.TAG_COMPANY));
        ((TextView) row.findViewById(R.id.textView_email)).setText(item.get(RecordGetListPage.TAG_EMAIL));
        ((TextView) row.findViewById(R.id.textView_contact)).setText(item.get(RecordGetListPage.TAG_CONTACT));
        ((TextView) row.findViewById(R.id.textView_subject)).setText(item.get(RecordGetListPage.TAG_SUBJECT));
    }

    @Override
    void onRowClick(View row, int position) {
        // The position is read from the holder at click time and can be NO_POSITION (-1) while the
        // row is being removed.
        if (onInquiryListClickEvent != null)
            onInquiryListClickEvent.onInquiryItemClick(row, position);
    }

    public interface OnInquiryListClickEvent {
        void onInquiryItemClick(View v, int position);
    }
}
