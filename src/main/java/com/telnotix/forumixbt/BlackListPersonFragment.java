package com.telnotix.forumixbt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView of a topic's users with call back of click on view to block or unblock the clicked user
 */
public class BlackListPersonFragment extends Fragment implements
        BlackListPersonRecyclerViewAdapter.OnBlackListAdapterClickListener {

    // The fragment argument representing the topic ID for the fragment.
    private static final String TOPIC_ID = "topic-id";

    // Global variables
    private BlackListPersonRecyclerViewAdapter adapter;
    /**
     * Empty until onCreate reads the arguments. It prefixes every block key, which has the form
     * "topicID:name".
     */
    private String topicID = "";

    /**
     * The adapter holds this same list object. The list survives view recreation while the
     * fragment instance lives, so a non-empty list skips the reload in onCreateView.
     */
    private ArrayList<JSONObject> users = new ArrayList<>();

    private ProgressBar progressBar;

    // Creates a new fragment instance for the given arguments
    public static BlackListPersonFragment newInstance(String topicID) {
        // The topic ID travels in the arguments bundle so the system can restore it when it
        // recreates the fragment.
        BlackListPersonFragment fragment = new BlackListPersonFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize arguments if they exist.
        if (getArguments() != null) {
            topicID = getArguments().getString(TOPIC_ID);
        }
    }

    // Builds the users list from the JSON object and sets up the RecyclerView
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        //Inflate the layout
        View view = inflater.inflate(
                R.layout.fragment_blacklist_person_list, container, false);

        //Get our user info saved in shared prefs
        final SharedPreferences sharedPref
                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null when no uid has been stored; it is passed as is to the request.
        final String uid = sharedPref.getString(getString(R.string.uid), null);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BlackListPersonRecyclerViewAdapter(users);
        //set the call back listener as this fragment
        adapter.setBlackListOnClickListener(this);
        recyclerView.setAdapter(adapter);

        //Initialize progress bar
        progressBar = view.findViewById(R.id.loading_indicator);
        //Show loading icon
        progressBar.setVisibility(View.VISIBLE);

        //Build the appropriate API query URL
        String url = "post.cgi?id=stats:" + topicID;

        // Save time and data stop re querying if already saved
        if (users.isEmpty()) {
            //Connect to the API and parse the JSON into the form we need
            new XBConnector(new XBConnector.AsyncResponse() {
                // Expects an object with a "users" array whose entries each have "name". A
                // JSONException stops the loop: users already added stay in the list, the adapter
                // is not notified and the progress bar is hidden.
                @Override
                public void processFinish(String result) {

                    try {
                        JSONObject responseObject = new JSONObject(result);
                        JSONArray usersArray = responseObject.getJSONArray("users");

                        for (int i = 0; i < usersArray.length(); i++) {
                            //Get the user
                            JSONObject jsonCurrent = usersArray.getJSONObject(i);
                            //Check if blocked and add to JSONObject
                            String blockedID = topicID + ":" + jsonCurrent.getString("name");
                            // A user counts as blocked only when true is stored under the key; a
                            // missing key reads as false.
                            if (sharedPref.getBoolean(blockedID, false))
                                jsonCurrent.put("blocked", true);
                            else jsonCurrent.put("blocked", false);

                            //Process the author name
                            String parsedAuthor = TextProcessor.processAuthor(jsonCurrent.getString("name"));
                            // The adapter shows this field, not the raw name.
                            jsonCurrent.put("processedAuthor", parsedAuthor);

                            //Add the user to the the ArrayList
                            users.add(jsonCurrent);
                        }

                        //Notify the adapter of new changes and hide the loading icon
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }).execute(url, uid);
        } else {
            //Users already loaded, nothing to wait for
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

    // This is the call back method to get the position of the person clicked
    @Override
    public void onPersonClick(int personPosition) {

        // Toggles the block for the user at this position and writes the new state both to
        // preferences and to the cached JSON, so the row redraws without a reload.
        try {
            //Get the clicked user
            JSONObject jsonCurrent = users.get(personPosition);

            //Logic to add/remove user to shared prefs for blocking
            String blockedID = topicID + ":" + jsonCurrent.getString("name");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Check if the user is already blocked and reverse the block
            if (sharedPreferences.getBoolean(blockedID, false)){
                // Unblocking removes the key rather than storing false; both read as unblocked.
                editor.remove(blockedID);
                jsonCurrent.put("blocked", false);
            }
            else {
                editor.putBoolean(blockedID, true);
                jsonCurrent.put("blocked", true);
            }

            //Update the changes to the ArrayList
            users.set(personPosition, jsonCurrent);

            //Apply changes to shared preferences
            editor.apply();

            //Notify adapter of data change at position clicked
            adapter.notifyItemChanged(personPosition);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
