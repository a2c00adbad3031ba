package com.telnotix.forumixbt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows a user's profile, given as the "user_name" argument. A topic row hands its endpoint to
 * the listener and closes the dialog; the home page opens in the browser.
 */
public class UserInfoDialog extends DialogFragment implements UserInfoAdapter.OnTopicSelected {

    public interface OnTopicSelected {
        void topicSelected(String endpoint);
    }

    private final OnTopicSelected mListener;
    private String mUserName;

    public UserInfoDialog(OnTopicSelected listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_user_info, container, false);
        mUserName = getArguments().getString("user_name");
        ((TextView) v.findViewById(R.id.user_name)).setText(mUserName);
        v.findViewById(R.id.start_private_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PrivateTopicActivity.class);
                intent.putExtra("USER_NAME", mUserName);
                startActivity(intent);
                dismiss();
            }
        });
        loadProfile(v.findViewById(R.id.user_info_list_view));
        return v;
    }

    private void loadProfile(final ListView listView) {
        String uid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.uid), null);
        String name = mUserName;
        try {
            name = URLEncoder.encode(mUserName, "windows-1251");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new XBConnector(new XBConnector.AsyncResponse() {
            @Override
            public void processFinish(String output) throws JSONException {
                if (getActivity() == null) return;
                if (output.startsWith("ERROR")) {
                    new ToastPresenter(getActivity()).showInfo("Конференция не отвечает, попробуйте позже...");
                    return;
                }
                JSONArray rows = new JSONObject(output).getJSONArray("rows");
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, row.getString(key));
                    }
                    list.add(map);
                }
                listView.setAdapter(new UserInfoAdapter(getActivity(), list, UserInfoDialog.this));
            }
        }).execute("profile.cgi?id=" + name, uid);
    }

    @Override
    public void topicSelected(String endPoint) {
        mListener.topicSelected(endPoint);
        dismiss();
    }

    @Override
    public void homePageSelected(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
