/*
 * Shows polls as one flat list of string maps: a header row for each poll followed by its answer
 * rows. Every row uses the same layout, which holds a header part and an answer part. Binding
 * shows one part and hides the other, depending on whether the map has a header or an answer key.
 * Tapping an answer row shows or hides who voted for it. Ticking its checkbox reports the poll id,
 * answer id, "1" or "0" and the row index to the PollListener, which is the PollsActivity passed
 * in.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.PollHolder>  {

    public interface MyListener {
    }

    /**
     * Set from the activity in the constructor; PollsActivity implements PollListener, so the cast
     * always succeeds.
     */
    public PollListener mPollListener;

    private ArrayList<HashMap<String, String>> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the position of the last header row bound.
     */
    private int currentHeaderIndex;
    private int answerCounter;
    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";


    public PollAdapter(ArrayList<HashMap<String, String>> dataSource, PollsActivity context) {
        mContext = context;
        mDataSource = dataSource;
        mInflater = LayoutInflater.from(context);
        currentHeaderIndex = 0;
        mPollListener = (PollListener) context;

    }



    @Override
    public PollAdapter.PollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_poll, parent, false);
        return new PollAdapter.PollHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PollHolder holder, int position) {
        HashMap<String, String> hashMap = mDataSource.get(position);
        // The header key is tested first, so a map with both keys shows as a header. A map with
        // neither leaves the holder as it was last bound.
        if (hashMap.keySet().contains("header")) {
            currentHeaderIndex = position;
            holder.pollHeaderHolder.setVisibility(View.VISIBLE);
            holder.pollAnswerHolder.setVisibility(View.GONE);
            // Every header map needs header, total_users, total_votes and multi: a missing key
            // makes get return null and the toString or equals call throws.
            String headerText = hashMap.get("header").toString();
            holder.titleTextView.setText(Html.fromHtml(headerText));
            String totalUsers = hashMap.get("total_users").toString();
            holder.totalUsersTextView.setText(totalUsers + "");
            String totalVotes = hashMap.get("total_votes").toString();
            holder.totalVotesTextView.setText(totalVotes + "");
            // Only the exact string "1" shows the multiple-choice label.
            if (hashMap.get("multi").equals("1")) {
                holder.multiEnabledTextView.setVisibility(View.VISIBLE);
            } else {
                holder.multiEnabledTextView.setVisibility(View.GONE);
            }
            // A container that is not clickable keeps header rows from toggling the voter list;
            // answer rows set it back because holders are reused.
            holder.container.setClickable(false);
        } else if (hashMap.keySet().contains("answer")) {
            holder.pollHeaderHolder.setVisibility(View.GONE);
            holder.pollAnswerHolder.setVisibility(View.VISIBLE);
            holder.pollAnswerHolder.setTag(position);
            holder.container.setClickable(true);
            String answerText = hashMap.get("answer").toString();
            holder.answerTextView.setText(Html.fromHtml(answerText));
            String votes = hashMap.get("votes").toString();
            holder.votesTextView.setText(votes);
            String procent = hashMap.get("procent").toString();
            holder.procentTextView.setText(procent + "%");
            String users = hashMap.get("users").toString();
            holder.usersTextView.setText(users);
            String procentForProgress = hashMap.get("procent").toString();
            // The percentage may use a comma as decimal mark: "45,6" becomes "45.6", parses to
            // 45.6 and rounds to 46. A non-numeric value throws NumberFormatException.
            int progressInt = Math.round(Float.parseFloat(procentForProgress.replace(",", ".")));
            holder.progressBar.setProgress(progressInt);
            // onCheckedChanged reads this tag back to find which answer map was ticked.
            holder.voteCheckbox.setTag(position);

            // setChecked would also fire onCheckedChanged, and a row still shown pressed passes its
            // isPressed() check, so the listener is off while binding.
            holder.voteCheckbox.setOnCheckedChangeListener(null);
            if (hashMap.get("user_voted").equals("1")) {
                holder.voteCheckbox.setChecked(true);
            } else {
                holder.voteCheckbox.setChecked(false);
            }
            holder.voteCheckbox.setOnCheckedChangeListener(holder);
            // A holder reused from a header row may have shown the label, so it is hidden here.
            holder.multiEnabledTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * Inner class, so it reads the adapter's list, context and listener directly. One holder
     * serves both header and answer rows.
     */
    class PollHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private TextView titleTextView;
        private TextView answerTextView;
        private TextView votesTextView;
        private TextView procentTextView;
        private LinearLayout pollAnswerHolder;
        private TextView usersTextView;
        private LinearLayout container;
        private ProgressBar progressBar;
        private LinearLayout pollHeaderHolder;
        private TextView totalUsersTextView;
        private TextView totalVotesTextView;
        private CheckBox voteCheckbox;
        private TextView multiEnabledTextView;

        public PollHolder(View itemView) {
            super (itemView);

            titleTextView  = (TextView) itemView.findViewById(R.id.poll_title_text_view);
            answerTextView  = (TextView) itemView.findViewById(R.id.poll_answer_text_view);
            votesTextView  = (TextView) itemView.findViewById(R.id.poll_answer_votes_text_view);
            procentTextView  = (TextView) itemView.findViewById(R.id.poll_answer_procent_text_view);
            pollAnswerHolder = (LinearLayout) itemView.findViewById(R.id.poll_answer_holder);
            usersTextView = (TextView) itemView.findViewById(R.id.poll_answer_users_text_view);
            container = (LinearLayout) itemView.findViewById(R.id.poll_container);
            progressBar = (ProgressBar) itemView.findViewById(R.id.prodgress_bar);
            pollHeaderHolder = (LinearLayout) itemView.findViewById(R.id.poll_header_holder);
            totalUsersTextView = (TextView) itemView.findViewById(R.id.total_users);
            totalVotesTextView = (TextView) itemView.findViewById(R.id.total_votes);

            // setOnClickListener makes the container clickable; binding then switches clickability
            // per row type.
            container.setOnClickListener(PollHolder.this);

            voteCheckbox = (CheckBox) itemView.findViewById(R.id.poll_vote_checkbox);
            voteCheckbox.setOnCheckedChangeListener(PollHolder.this);

            multiEnabledTextView = (TextView) itemView.findViewById(R.id.multi_enabled_text_view);

        }

        @Override
        public void onClick(View view) {
            // Toggles the voter list of this holder. Binding does not reset this visibility, so a
            // reused holder keeps whatever state was last set.
            if (usersTextView.getVisibility() == View.VISIBLE) {
                usersTextView.setVisibility(View.GONE);
            } else {
                usersTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // only react to user taps, not to programmatic changes while binding
            if(!compoundButton.isPressed()) {
                return;
            }
            // The tag holds the position set at bind time, read back through its string form.
            int index = Integer.parseInt(compoundButton.getTag().toString());
            HashMap<String, String> currentAnswer = mDataSource.get(index);
            UserDataManager dataManager = new UserDataManager(mContext);
            String pollId = currentAnswer.get("poll_id").toString();
            String answerId = currentAnswer.get("answer_id").toString();
            // A ticked box sends "1", an unticked one "0"; the activity stores this value as the
            // answer's user_voted.
            String value = b ? "1" : "0";
            mPollListener.pollClicked(pollId, answerId, value,  index);
        }

    }

}
