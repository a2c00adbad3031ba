/*
 * Shows a form for starting a private topic, with the invited-users field prefilled from the
 * launching intent's USER_NAME extra. Pressing create hides every input and both buttons, shows a
 * progress text and sends a CREATE_TOPIC POST through XBConnector with the stored uid and the
 * three field values. When the asynchronous reply arrives, the cancel button comes back relabelled
 * OK and the text reports the result. The cancel button closes the activity both before and after
 * the request.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivateTopicActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String PREF = "LOG_PREFIX ";
    static final String LOG_TAG = "com.telnotix.forumixbt";

    Button mCreateButton;
    Button mCancellButton;
    EditText mTopicSubject;
    EditText mInvitedUsers;
    EditText mMessage;

    TextView mProcessTextView;

    Context mContext;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Создание приватной темы");

        mContext = this;

        setContentView(R.layout.activity_private_topic);

        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle or this line throws.
        String userName = getIntent().getExtras().getString("USER_NAME");

        mInvitedUsers = (EditText) findViewById(R.id.invited_users_et);
        mInvitedUsers.setText(userName);
        mMessage = (EditText)findViewById(R.id.message_et);
        mTopicSubject = (EditText)findViewById(R.id.topic_subject_et);

        mToolbar = (Toolbar) findViewById(R.id.bottom_toolbar);
        mProcessTextView = (TextView) findViewById(R.id.process_tv);

        mCreateButton = (Button) findViewById(R.id.create_btn);
        mCreateButton.setOnClickListener(this);

        mCancellButton = (Button) findViewById(R.id.cancel_btn);
        mCancellButton.setOnClickListener(this);
    }

    /**
     * The create button is hidden before the request goes out, so the form cannot be sent twice;
     * afterwards the cancel button, reshown by the callback, is the only way back.
     */
    private void createTopic(){
        mInvitedUsers.clearFocus();
        mInvitedUsers.setVisibility(View.GONE);

        mMessage.clearFocus();
        mMessage.setVisibility(View.GONE);

        mTopicSubject.clearFocus();
        mTopicSubject.setVisibility(View.GONE);

        mCreateButton.setVisibility(View.GONE);
        mCancellButton.setVisibility(View.GONE);

        mProcessTextView.setVisibility(View.VISIBLE);

        // The uid comes from default shared preferences and may be null if it was never stored; it
        // is passed on unchanged.
        String uid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(R.string.uid), null);
        String subject = mTopicSubject.getText().toString();
        String invitedUsers = mInvitedUsers.getText().toString();
        String message = mMessage.getText().toString();

        XBConnector connector = new XBConnector(new XBConnector.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                mCancellButton.setVisibility(View.VISIBLE);
                mCancellButton.setText("OK");
                // Any reply that does not begin with "ERROR" counts as success, including an empty
                // one.
                mProcessTextView.setText(output.startsWith("ERROR") ? "Не удалось создать тему" : "Тема создана и находится в списке приватных тем");
            }});

        // The values go to execute as one ordered argument list, so inserting or moving one value
        // shifts every value after it.
        connector.execute("POST", "CREATE_TOPIC", uid, subject, invitedUsers, "0", "365", "1", message, "0", "");
    }

    @Override
    public void onClick(View view) {
        // After a request the cancel button acts as OK and still only calls finish().
        switch (view.getId()){

            case R.id.create_btn:
                createTopic();
                break;

            case R.id.cancel_btn:
                finish();
                break;
        }
    }
}
