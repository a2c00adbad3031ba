/*
 * Shows the polls of one forum topic, with ids from the forum_id and topic_id intent extras.
 * loadData flattens each poll into a header map plus one map per answer in mPollList and gives
 * that list to a new PollAdapter. pollClicked flips an answer's user_voted flag at once and sends
 * the poll's voted answers with makeVote; a return_message in the reply undoes the flip. onCreate
 * must set mRecyclerView and mPollList before loadData, since the response handler uses both.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollsActivity extends AppCompatActivity implements PollListener {

    private String mForumId;
    private String mTopicId;
    private RecyclerView mRecyclerView;
    private ArrayList<HashMap<String, String>> mPollList;
    private PollAdapter mPollAdapter;
    private Context mContext;
    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    /**
     * The uid is read from default shared preferences under the key in R.string.uid and is null
     * when none is stored.
     */
    private void loadData() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uid = defaultSharedPreferences.getString(getString(R.string.uid), null);
        XBConnector connector = new XBConnector(new XBConnector.AsyncResponse() {
            @Override
            public void processFinish(String output) throws JSONException {
                // The name from UserDataManager is compared with each answer's voter names to
                // preset user_voted.
                String user = new UserDataManager(PollsActivity.this).getUserName();
                JSONObject object = new JSONObject((output));
                // A reply without polls only shows a failure toast; the list stays empty and no
                // adapter is set.
                if (!object.has("polls")) {
                    new ToastPresenter(PollsActivity.this).showInfo(getResources().getString(R.string.poll_loading_faild));
                    return;
                }
                // Each poll needs text, users_count, votes_count, poll_id, multi and answers. A
                // missing one throws JSONException out of processFinish, and the entries added so
                // far stay in the list with no adapter set.
                JSONArray polls = object.getJSONArray("polls");
                for(int i = 0; i < polls.length(); i++) {
                    JSONObject poll = polls.getJSONObject(i);
                    HashMap<String, String> pollHashMap = new HashMap<>();
                    String header = poll.getString("text").toString();
                    pollHashMap.put("header", header);
                    String totalUsers = poll.getString("users_count").toString();
                    pollHashMap.put("total_users", totalUsers);
                    String totalVotes = poll.getString("votes_count").toString();
                    pollHashMap.put("total_votes", totalVotes);
                    String pollId = poll.getString("poll_id").toString();
                    pollHashMap.put("poll_id", pollId);
                    pollHashMap.put("multi", poll.getString("multi"));
                    // The header goes in before its answers, so the list runs header, answers,
                    // next header, and so on.
                    mPollList.add(pollHashMap);
                    JSONArray answers = poll.getJSONArray("answers");
                    for(int j = 0; j < answers.length(); j++) {
                        JSONObject answer = answers.getJSONObject(j);
                        HashMap<String, String> answerHashMap = new HashMap<>();
                        String pollText = answer.getString("text").toString();
                        answerHashMap.put("answer", pollText);
                        String votes = answer.getString("votes").toString();
                        answerHashMap.put("votes", votes);
                        String procent = answer.getString("procent").toString();
                        answerHashMap.put("procent", procent);
                        String answerId = answer.getString("answer_id").toString();
                        answerHashMap.put("answer_id", answerId);
                        // Each answer also carries poll_id so pollClicked can find all answers of
                        // the same poll.
                        answerHashMap.put("poll_id", pollId);
                        JSONArray usersArray = answer.getJSONArray("users");
                        // join writes each name as a quoted JSON string, so ["a","b"] first gives
                        // "a"; "b" with quotes, and removing the quotes leaves a; b.
                        String users = usersArray.join("; ").replace("\"", "");
                        answerHashMap.put("users", users);
                        // Starts at "0" and becomes "1" if any voter name equals the user's name;
                        // a null name matches nothing.
                        answerHashMap.put("user_voted", "0");
                        for(int usersIndex = 0; usersIndex < usersArray.length(); usersIndex++) {
                            if (usersArray.getString(usersIndex).equals(user)) {

                                answerHashMap.put("user_voted", "1");
                            }
                        }

                        mPollList.add(answerHashMap);
                    }
                }
                mPollAdapter = new PollAdapter(mPollList, PollsActivity.this);
                mRecyclerView.setAdapter(mPollAdapter);
                mPollAdapter.notifyDataSetChanged();


            }
        });
        // For forum 5 and topic 12 this requests post.cgi?id=stats:5:12, sent with the uid.
        String requestPart = "post.cgi?id=stats:" + mForumId + ":" + mTopicId;
        connector.execute(requestPart, uid);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_polls);
        this.setTitle("Голосование");
        mForumId = getIntent().getStringExtra("forum_id");
        mTopicId = getIntent().getStringExtra("topic_id");
        mRecyclerView = findViewById(R.id.poll_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mPollList = new ArrayList<>();
        mContext = this;
        loadData();
    }

    @Override
    public void pollClicked(String pollId, String answerId, String value, int index) {
        XBConnector connector = new XBConnector(new XBConnector.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                ToastPresenter toastPresenter = new ToastPresenter(PollsActivity.this.mContext);
                try {
                    // Surrounding whitespace is trimmed before parsing; text that is not JSON ends
                    // in the catch, which shows the exception text.
                    JSONObject object = new JSONObject(output.trim());
                    String toastInfo = "Не удалось изменить голосование";
                    // A return_message is a refusal: the optimistic toggle made in pollClicked is
                    // undone. Otherwise the default text is shown.
                    if (object.has("return_message")) {
                        toastInfo = object.getString("return_message");
                        HashMap<String, String> itemToChange = mPollList.get(index);
                        String userVoted = itemToChange.get("user_voted").toString();
                        userVoted = userVoted.equals("1") ? "0" : "1";
                        itemToChange.put("user_voted", userVoted);
                        mPollList.set(index, itemToChange);
                        mPollAdapter.notifyItemChanged(index);
                    }
                    // A redirect_message, when present, wins over both the refusal text and the
                    // default, with a fixed sentence cut out of it.
                    toastInfo = object.has("redirect_message") ? object.getString("redirect_message").replace("Сейчас Вы вернетесь в тему.", "") : toastInfo;
                    toastPresenter.showInfo(toastInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastPresenter.showInfo(e.toString());
                }

            }
        });
        HashMap<String, String> hashMap = mPollList.get(index);
        // The map is the same object the adapter holds, so notifyItemChanged rebinds the checkbox
        // to the new value.
        hashMap.put("user_voted", value);
        mPollList.set(index, hashMap);
        mPollAdapter.notifyItemChanged(index);
        // collect every answer of this poll the user has currently voted for
        ArrayList<String> values = new ArrayList<>();
        for(HashMap<String, String> item : mPollList) {
            // Header maps carry poll_id too but have no user_voted, so the null check skips them.
            if(item.get("poll_id").toString().equals(pollId)) {
                if(item.get("user_voted") != null && item.get("user_voted").equals("1"))
                values.add(item.get("answer_id").toString());
            }
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String uid = defaultSharedPreferences.getString(getString(R.string.uid), null);
        // The whole set is sent, not only the toggled answer: with answers 3 and 7 ticked and 7
        // then unticked, values is [3].
        connector.makeVote(mForumId, mTopicId, uid, pollId, values);
    }

}
