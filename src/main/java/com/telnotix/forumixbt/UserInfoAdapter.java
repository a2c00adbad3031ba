/*
 * Adapts a list of string maps to two-part rows, reusing convertView when one is given. In each
 * map, "type" picks whether "string" shows in the title view or the value view. An optional
 * "percentage" adds a percent label. "url" or "home_page_url" turns the value into a link, and a
 * click on it is handed to the OnTopicSelected listener.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the user info ListView
 */
public class UserInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor stores the caller's list reference, and each row reads it when it is bound.
     */
    private List<Map<String, String>> mList;

    private OnTopicSelected listener;

    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    public UserInfoAdapter(Context context, List<Map<String, String>> list, OnTopicSelected listener) {
        mContext = context;
        mList = list;
        this.listener = listener;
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
        // Positions double as ids, so an id follows the position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_user_info, parent, false);
        }

        TextView attributeTextView = (TextView) convertView.findViewById(R.id.attribute);
        TextView valueTextView = (TextView) convertView.findViewById(R.id.value);
        final TextView percentTextView = (TextView) convertView.findViewById(R.id.percent_text_view);
        // Hidden on every bind so that a recycled row does not keep an earlier percentage.
        percentTextView.setVisibility(View.GONE);

        final Map<String, String> param = mList.get(position);

        // Every map needs a "type" key. "title" shows the text in the attribute view, and "value"
        // shows it in the value view.
        if (param.get("type").equals("title")) {

            attributeTextView.setVisibility(View.VISIBLE);
            valueTextView.setVisibility(View.GONE);
            attributeTextView.setText(param.get("string"));
        }

        if (param.get("type").equals("value")) {

            attributeTextView.setVisibility(View.GONE);
            valueTextView.setVisibility(View.VISIBLE);
            valueTextView.setText(param.get("string"));
        }

        if (param.get("percentage") != null) {

            percentTextView.setVisibility(View.VISIBLE);
            // For example, a percentage of "42" is shown as "42%".
            percentTextView.setText(param.get("percentage") + "%");
        }

        // The link color is used when either link key is present; otherwise the normal text color
        // is set again for recycled rows.
        if (param.get("url") != null || param.get("home_page_url") != null) {
            valueTextView.setTextColor(mContext.getResources().getColor(R.color.link_color));
        } else {
            valueTextView.setTextColor(mContext.getResources().getColor(R.color.colorMessageText));
        }

        // A recycled row drops the link it had.
        valueTextView.setOnClickListener(null);
        if (param.get("url") != null) {
            valueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = param.get("url");
                    // Takes the text after the first "id="; for example, "topic.cgi?id=5:123"
                    // yields "5:123". Any text after a second "id=" is cut off.
                    String[] components = url.split("id=");
                    final String endPoint = components[1];

                    listener.topicSelected(endPoint);
                }
            });
        }

        if (param.get("home_page_url") != null) {
            // Set after the url listener, so when both keys exist the home page link wins.
            valueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = param.get("home_page_url");
                    listener.homePageSelected(url);
                }
            });
        }
        return convertView;
    }

    /**
     * Callbacks for the two kinds of link: a topic endpoint, or a home page URL passed on
     * unchanged.
     */
    interface OnTopicSelected {
        void topicSelected(final String endPoint);
        void homePageSelected(final String url);
    }
}
