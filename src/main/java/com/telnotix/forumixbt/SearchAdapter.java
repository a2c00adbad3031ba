/*
 * Supplies a ListView with one row per search-result Post, showing its author, BBCode message and
 * creation time. Rows are recycled through convertView, and each bind re-reads the user's font
 * size and attaches a new tap handler. A tap on the message text passes that row's Post to the
 * BtnClickListener supplied by the search dialog.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter reads this list directly on each call, so the row count is whatever the list
     * holds at that moment.
     */
    private ArrayList<Post> mList;
    private UserDataManager mUserDataManager;

    private SearchPanelDialog.BtnClickListener mClickListner;

    static final String LOG_TAG = "com.telnotix.forumixbt";

    public SearchAdapter(Context context, ArrayList<Post> list, SearchPanelDialog.BtnClickListener clickListner){
        mContext = context;
        mList = list;
        mUserDataManager = new UserDataManager(context);
        mClickListner = clickListner;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay meaningful only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when no recycled view is offered; otherwise the old row's widgets
        // are overwritten below.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.list_item_search, parent, false);
        }

        TextView authorTextView = (TextView) v.findViewById(R.id.author_text_view);
        BBCodeTextView resultTextView = (BBCodeTextView) v.findViewById(R.id.result_text_view);
        // The font size is applied on every bind, so recycled rows also pick up the current
        // setting.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUserDataManager.getUserFonSize());
        TextView dateTextView = (TextView) v.findViewById(R.id.date_text_view);

        final Post post = mList.get(position);
        authorTextView.setText(post.getProcessedAuthor());
        resultTextView.setBBCodeText(post.getBBCodeMessage());
        // Line separators in the timestamp become spaces to keep the date on one line, e.g.
        // "12.03.2018\n10:15" shows as "12.03.2018 10:15".
        dateTextView.setText(post.getCreateTime().replace(System.lineSeparator(), " "));
        // A new listener is set on each bind and captures this position's post, so a recycled row
        // never reports the post it showed before.
        resultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListner.onBtnClick(post);
            }
        });
        return v;
    }

}
