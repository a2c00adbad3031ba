package com.telnotix.forumixbt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Creates the list of forum items for RecyclerView
 *
 */
public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumHolder> {

    // Provide a reference to the LayoutInflater and Context
    private LayoutInflater mInflater;
    private Context mContext;

    // Create a private member to hold our data source, i.e. ArrayList
    private ArrayList<Forum> mDataSource;

    //Create call back Interface to send item position clicked to parent
    private ItemClickCallback itemClickCallback;

    //The call back interface
    public interface ItemClickCallback {
        /**
         * p is the holder's adapter position at click time.
         */
        void onItemClick(int p);
    }

    //Set the Listener
    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    // Constructor to construct the class from the data source and our current context.
    public ForumAdapter(ArrayList<Forum> dataSource, Context context) {
        mContext = context;
        // Keeps the caller's list by reference; no copy is made.
        mDataSource = dataSource;
        mInflater = LayoutInflater.from(context);
    }

    // This creates new views for the RecyclerView as part of the ViewHolder pattern,
    // using the layout we defined in list_item_forum.xml. This inflates a layout from an XML file
    // and returns the holder which has the nested views available
    @Override
    public ForumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_forum, parent, false);
        return new ForumHolder(itemView);
    }

    // This replaces the view contents for a particular position in the RecyclerView to display
    // the data at that position. The ViewHolder we created, ForumHolder, is passed to it
    @Override
    public void onBindViewHolder(ForumHolder holder, int position) {
        Forum currentForum = mDataSource.get(position);

        holder.title.setText(currentForum.getTitle());
        holder.subTitle.setText(currentForum.getSubTitle());
        // Dynamic populate icons from mipmap folder matching forum ID
        int resourceId = mContext.getResources().getIdentifier("ficon" +
                currentForum.getForumId(), "mipmap", mContext.getPackageName());
        // Looks up a mipmap named "ficon" plus the forum ID, so ID 12 gives ficon12. getIdentifier
        // returns 0 when no such resource exists.
        holder.icon.setImageResource(resourceId);

        // Check if the setting to show forum desc is on or off
        // And set the subtitle views visibility accordingly
        UserDataManager userDataManager = new UserDataManager(mContext);
        // A new UserDataManager reads the setting on every bind, so a change shows once rows are
        // rebound.
        if (userDataManager.getShowForumDescription())
            holder.subTitle.setVisibility(View.VISIBLE);
        else
            holder.subTitle.setVisibility(View.GONE);
    }

    // This returns the length of our data set (mDataSource)
    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     *
     * Pass in the root View in the parameter
     * Override onClick() to make it do something, in this case implement an interface
     */
    class ForumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView subTitle;
        private ImageView icon;
        private LinearLayout container;

        // Constructor builds the list of adapter items from the view list_item_forum.xml
        public ForumHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.forum_list_title);
            subTitle = itemView.findViewById(R.id.forum_list_subtitle);
            icon = itemView.findViewById(R.id.forum_list_thumbnail);
            container = itemView.findViewById(R.id.cont_item_root);
            // Only the container gets the listener, so clicks on item areas outside it are not
            // forwarded.
            container.setOnClickListener(this);
        }

        // Override onClick() to launch clicked forum
        // The listener will pass the values to the parent to handle
        @Override
        public void onClick(View v) {
            // Only cont_item_root is registered with this listener, so the switch has one case.
            switch (v.getId()) {
                case R.id.cont_item_root:
                    // There is no null check, so the callback must be set before the first click.
                    // The position can be RecyclerView.NO_POSITION (-1) during removal.
                    itemClickCallback.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }
}
