/*
 * Binds a list of JSON user objects to rows that show a user's processed name, post count and a
 * red or blue marker for blocked or not blocked, and passes row clicks to a listener. The
 * constructor keeps the caller's list reference rather than a copy, so items the fragment adds
 * later appear once it notifies the adapter. Each object needs the keys "processedAuthor", "posts"
 * and "blocked"; the fragment adds the first and last when it parses the server response.
 */
package com.telnotix.forumixbt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnotix.forumixbt.databinding.BlacklistPersonItemBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerViewAdapter to fill blacklist fragment
 */
public class BlackListPersonRecyclerViewAdapter extends RecyclerView.Adapter<BlackListPersonRecyclerViewAdapter.ViewHolder> {

    //Global variables
    private final ArrayList<JSONObject> users;
    /**
     * Stays null until setBlackListOnClickListener is called; clicks made before then are ignored.
     */
    private OnBlackListAdapterClickListener mCallback;

    //Constructor
    public BlackListPersonRecyclerViewAdapter(ArrayList<JSONObject> users) {
        this.users = users;
    }

    /**
     * The fragment implements this to flip a user's blocked flag and then calls notifyItemChanged
     * so the row is rebound.
     */
    interface OnBlackListAdapterClickListener{
        void onPersonClick(int position);
    }

    //Set the Listener
    public void setBlackListOnClickListener(OnBlackListAdapterClickListener listener) {
        mCallback = listener;
    }

    @Override
    public BlackListPersonRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach lets RecyclerView add the row view itself.
        return new BlackListPersonRecyclerViewAdapter.ViewHolder(BlacklistPersonItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final BlackListPersonRecyclerViewAdapter.ViewHolder holder, int position) {

        //Get the person at this position
        JSONObject user = users.get(position);

        //Set up view holder with details of the user
        try {
            // If any key is missing, getString or getBoolean throws, the remaining views are
            // skipped and keep whatever a previously bound user left in this recycled holder.
            holder.userNameView.setText(user.getString("processedAuthor"));
            holder.userPostsView.setText(user.getString("posts"));
            Boolean blockedStatus = user.getBoolean("blocked");

            // Exactly one marker is visible: red when "blocked" is true, blue otherwise.
            if (blockedStatus) {
                holder.personIndicatorRed.setVisibility(View.VISIBLE);
                holder.personIndicatorBlue.setVisibility(View.GONE);
            } else {
                holder.personIndicatorRed.setVisibility(View.GONE);
                holder.personIndicatorBlue.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Set call back to parent
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    // The position is read at click time rather than captured from
                    // onBindViewHolder, so it matches the row's current place after items move.
                    mCallback.onPersonClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Caches the binding's views so each bind skips the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView userNameView;
        public final TextView userPostsView;
        public final ImageView personIndicatorRed;
        public final ImageView personIndicatorBlue;
        public final LinearLayout rootView;

        public ViewHolder(BlacklistPersonItemBinding binding) {
            super(binding.getRoot());
            userNameView = binding.userNameTextView;
            userPostsView = binding.userPostsTextView;
            personIndicatorRed = binding.personIndicatorRed;
            personIndicatorBlue = binding.personIndicatorBlue;
            rootView = binding.rootView;
        }
    }
}
