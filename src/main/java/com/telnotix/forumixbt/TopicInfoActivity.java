/*
 * Shows a floating details screen for one forum topic, filled from the launching intent's extras:
 * the title, the forum and topic ids, the online users, an optional BBCode announcement and a
 * moderation flag. Per-topic switches store the push and group-notification choices through
 * UserDataManager, and push changes are also sent through XBPushManager. Several buttons only hand
 * their own view id back to the caller as the "action" result extra and then close the screen. The
 * blacklist and favorites buttons call the server through XBConnector instead. Favorites are
 * toggled with a subscribe request followed by a reload of the user's favorites list, and the
 * contents of that list decide the button label and the local record.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoActivity extends AppCompatActivity {
    private static final String PREF = "LOG_PREFIX ";
    static final String LOG_TAG = "com.telnotix.forumixbt";

    private BBCodeTextView mAnnouncementTextView;
    private Context mContext;
    /**
     * Set from the "moder_free" extra; any value above zero hides both notification switches.
     */
    private Integer mIsModerFree = 0;
    /**
     * Topic fields read from the intent extras in onCreate. The forum and topic ids are joined as
     * "forum:topic" for the server endpoints and lookup keys built here.
     */
    private String mTopicTitle = "";
    private String mForumId = "";
    private String mTopicId = "";
    private String mOnlineUsers = "";
    /**
     * Kept as fields because addToFavorites and its network callbacks switch these widgets between
     * the loading and idle states.
     */
    private Button favoritesButton;
    private ImageView favoritesIcon;
    private ProgressBar favoritesLoadingIndicator;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes the screen whenever a configuration change reaches this method, instead of
        // adapting the open layout.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        mContext = this;

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        int currentOrientation = getResources().getConfiguration().orientation;
        // The floating theme needs both the tablet resource flag and landscape orientation; any
        // other combination gets the plain transparent theme.
        if (tabletSize && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTheme(R.style.AppTheme_Transparent_Float);
        } else {
            setTheme(R.style.AppTheme_Transparent);
        }

        // super.onCreate and setContentView run after setTheme so that the chosen theme applies to
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_topic_info);
        setContentView(R.layout.activity_topic_info);

        final Intent intent = getIntent();

        // Without an intent there is no topic to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        // Read topic data from the intent extras, which a recreated activity gets again
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each of these extras must be present, because requireNonNull throws
            // NullPointerException when one is missing.
            mTopicTitle = Objects.requireNonNull(extras.get("topic_title")).toString();
            mForumId = Objects.requireNonNull(extras.get("forum_id")).toString();
            mTopicId = Objects.requireNonNull(extras.get("topic_id")).toString();
            mOnlineUsers = Objects.requireNonNull(extras.get("online_users")).toString();
            // getInt yields 0 when "moder_free" is absent, which leaves the notification switches
            // visible.
            mIsModerFree = Objects.requireNonNull(extras.getInt("moder_free"));
        }

        final LinearLayout announcementHolder = (LinearLayout) findViewById(R.id.announcement_holder);
        // The announcement extra is required as well. An empty string hides the whole announcement
        // block.
        final String announcementText = Objects.requireNonNull(intent.getExtras()).get("topic_announcement").toString();

        if (announcementText.length() > 0) {
            announcementHolder.setVisibility(View.VISIBLE);

            mAnnouncementTextView = (BBCodeTextView) findViewById(R.id.announcement_text_view);
            mAnnouncementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mAnnouncementTextView.topicInfo = this;
            mAnnouncementTextView.setVisibility(View.GONE);

            Button showAnnouncementButton = (Button) findViewById(R.id.show_announcement_button);
            showAnnouncementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The announcement starts collapsed, and its BBCode text is set again each
                    // time it is expanded.
                    if (mAnnouncementTextView.getVisibility() == View.GONE) {
                        mAnnouncementTextView.setBBCodeText(announcementText);
                        mAnnouncementTextView.setVisibility(View.VISIBLE);
                    } else {
                        mAnnouncementTextView.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            announcementHolder.setVisibility(View.GONE);
        }

        ScrollView holder = (ScrollView) findViewById(R.id.holder);
        Animation bottomUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_to_original);
        holder.setAnimation(bottomUpAnim);

        final TextView titleTextView = (TextView) findViewById(R.id.topic_title);
        titleTextView.setText(mTopicTitle);

        final ViewGroup.LayoutParams params = titleTextView.getLayoutParams();

        titleTextView.setOnClickListener(new View.OnClickListener() {

            // The flag lives in the listener, so each tap flips between the title and the numeric
            // id; for example, forum "5" with topic "123" shows as "5:123".
            private Boolean showNumber = false;

            @Override
            public void onClick(View v) {
                showNumber = !showNumber;
                // Reapplying the same layout params requests a new layout pass, so the view can
                // resize around the swapped text.
                titleTextView.setLayoutParams(params);

                String text = (showNumber) ? mForumId + ":" + mTopicId : mTopicTitle;

                titleTextView.setText(text);
                titleTextView.setLayoutParams(params);
            }

        });


        TextView usersOnlineTextView = (TextView) findViewById(R.id.online_users);
        usersOnlineTextView.setText(mOnlineUsers);

        ImageView forumIcon = (ImageView) findViewById(R.id.forum_icon);
        // Looks up a per-forum icon by name; for example, forum "12" gives "mipmap/ficon12".
        // getIdentifier returns 0 when no such resource exists, and the layout's default image
        // then stays.
        String bundleName = "mipmap/ficon" + mForumId;
        int bundleResource = getResources().getIdentifier(bundleName, "drawable", getPackageName());

        if (bundleResource != 0) {
            forumIcon.setImageDrawable(getResources().getDrawable(bundleResource));
        }
        final Switch pushSwitch = (Switch) findViewById(R.id.push_swith);

        final UserDataManager checker = new UserDataManager(mContext);
        // Both switches start from the choices stored for this topic.
        boolean userWantPush = checker.getPushStatus(mForumId, mTopicId);
        boolean userWantGroupPush = checker.getGroupNotification(mForumId, mTopicId);

        pushSwitch.setChecked(userWantPush);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The stored push choice is updated before the global check below, so it is kept
                // even when the dialog stops the subscription.
                UserDataManager checker = new UserDataManager(mContext);
                checker.updatePushStatus(mForumId, mTopicId, isChecked);

                XBPushManager pushManager = new XBPushManager(mContext);

                if (isChecked) {
                    // When push is disabled app-wide, a dialog explains this and no subscription
                    // request is sent; the switch stays checked.
                    if (!checker.getGlobalPushAllowed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        final String message = "Пуш уведомления выключены в настройках приложения!";
                        AlertDialog.Builder alertDialog = builder.setMessage(message)
                                .setIcon(R.mipmap.ic_launcher)
                                .setCancelable(true)
                                .setNegativeButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alert = alertDialog.create();
                        alert.show();
                        return;
                    }

                    // Subscribe and unsubscribe both pass the forum id, topic id and title to
                    // XBPushManager, together with a command string.
                    pushManager.execute("ADD_SINGLE_SUBSCRIPTION", mForumId, mTopicId, mTopicTitle);
                } else {
                    pushManager.execute("REMOVE_SINGLE_SUBSCRIPTION", mForumId, mTopicId, mTopicTitle);
                }
            }
        });

        final Switch groupNotificationSwith = (Switch) findViewById(R.id.group_notifications);
        groupNotificationSwith.setChecked(userWantGroupPush);
        groupNotificationSwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                UserDataManager checker = new UserDataManager(mContext);
                // Group notifications are only stored through UserDataManager; no server call is
                // made here.
                checker.updateGroupNotifiction(mForumId, mTopicId, isChecked);

                return;
            }
        });

        // A positive moderation flag hides both notification switches.
        if (mIsModerFree > 0) {
            pushSwitch.setVisibility(View.GONE);
            groupNotificationSwith.setVisibility(View.GONE);
        } else {
            pushSwitch.setVisibility(View.VISIBLE);
            groupNotificationSwith.setVisibility(View.VISIBLE);
        }

        Button settingsBtn = (Button) findViewById(R.id.setting_btn);
        settingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                // Each of these buttons returns RESULT_OK with its own view id under "action",
                // which lets the caller tell which one was pressed, and then closes the screen.
                i.putExtra("action", R.id.setting_btn);
                setResult(RESULT_OK, i);

                finish();
                return;
            }

        });

        Button searchBtn = (Button) findViewById(R.id.topic_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("action", R.id.topic_search_btn);
                setResult(RESULT_OK, i);

                finish();
                return;
            }

        });

        Button pollsBtn = (Button) findViewById(R.id.show_polls_btn);
        pollsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("action", R.id.show_polls_btn);
                setResult(RESULT_OK, i);

                finish();
                return;
            }

        });

        LinearLayout showPollHolder = (LinearLayout) findViewById(R.id.show_poll_holder);

        // The poll button block shows only when UserDataManager records a poll for this topic.
        if (checker.getTopicHasPoll(mForumId, mTopicId)) {
            showPollHolder.setVisibility(View.VISIBLE);
        } else {
            showPollHolder.setVisibility(View.GONE);
        }

        favoritesIcon = (ImageView) findViewById(R.id.favorites_icon);
        favoritesButton = (Button) findViewById(R.id.add_to_favorites_btn);
        UserDataManager udm = new UserDataManager(mContext);
        // The label reflects the locally stored favorites state. addToFavorites later sets it from
        // the server's list.
        String buttonText = udm.topicIsInFavorites(mForumId, mTopicId) ? "Удалить из избранного" : "Добавить в избранное";
        favoritesButton.setText(buttonText);
        favoritesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                addToFavorites();
            }

        });

        Button historyBtn = (Button) findViewById(R.id.history_btn);
        historyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("action", R.id.history_btn);
                setResult(RESULT_OK, i);

                finish();
                return;
            }

        });

        Button toBlackListBtn = (Button) findViewById(R.id.add_to_blacklist);
        toBlackListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final UserDataManager checker = new UserDataManager(mContext);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // uid is null when no user id is stored; it is passed on to XBConnector as it is.
                String uid = prefs.getString(getString(R.string.uid), null);

                String topic = mForumId + ":" + mTopicId;
                // For example, forum "5" and topic "123" give "post.cgi?id=blacklistaddset:5:123".
                String endpoint = "post.cgi?id=blacklistaddset:" + topic;

                XBConnector connector = new XBConnector(new XBConnector.AsyncResponse() {

                    @Override
                    public void processFinish(String output) {
                        ToastPresenter messager = new ToastPresenter(mContext);
                        // The confirmation toast is shown for any response, because the output is
                        // not inspected.
                        messager.showInfo("Тема добавлена в черный список");

                        return;
                    }
                });

                connector.execute(endpoint, uid);

            }

        });

        Button toPersonalBlackListBtn = (Button) findViewById(R.id.add_to_person_blacklist);
        toPersonalBlackListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final UserDataManager checker = new UserDataManager(mContext);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Log.d(LOG_TAG, "add_to_person_blacklist");

                // The button toggles the person-blacklist fragment. If one is already in the
                // placeholder it is removed; otherwise a new one is created for "forum:topic" and
                // put there.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.person_blacklist_placeholder);
                if (fragment != null) {
                    transaction.remove(fragment);
                } else {
                    transaction.replace(R.id.person_blacklist_placeholder,
                            BlackListPersonFragment.newInstance(mForumId + ":" + mTopicId));
                }
                transaction.commit();
            }

        });

        // Assigned last, but addToFavorites only runs from a click, after onCreate has finished.
        favoritesLoadingIndicator = (ProgressBar) findViewById(R.id.favorites_loading_indicator);
    }

    /**
     *
     * @param endpoint Hypertext link (href attribute value)
     */
    public void handleUrlClick(String endpoint) {

        // Links to topic.cgi open inside the app. The id query value, cut at its first '#', is
        // passed to TopicActivity as "endPoint"; for example, an id of "5:123#x" becomes "5:123".
        if (endpoint.contains("topic.cgi")) {
            // hypertext is topic link
            Uri url = Uri.parse(endpoint);
            String topicEnd = url.getQueryParameter("id");
            int hashPosition = topicEnd.indexOf("#");
            if (hashPosition != -1) {
                topicEnd = topicEnd.substring(0, hashPosition);
            }

            Intent intent = new Intent(mContext, TopicActivity.class);
            intent.putExtra("endPoint", topicEnd);
            startActivity(intent);
        } else {
            // unknown url
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(endpoint));
            // Any other link goes to whichever app handles ACTION_VIEW for it.
            startActivity(intent);
        }
    }

    private void addToFavorites() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String uid = prefs.getString(getString(R.string.uid), null);

        // Favorites need a stored user id; without one, a warning toast is shown and nothing is
        // sent.
        if (uid == null) {
            ToastPresenter messager = new ToastPresenter(mContext);
            String message = getApplicationContext().getResources().getString(R.string.favorites_warning);
            messager.showInfo(message);
            return;
        }

        String endpoint = "post.cgi?id=favorites_subscribe:" + mForumId + ":" + mTopicId;


        final UserDataManager dataManager = new UserDataManager(mContext);

        String subscribingEndpoint;

        // The suffix carries the wanted state, chosen from the local record: ":1:0" adds and
        // ":0:0" removes. For example, forum 5 and topic 123, not yet a favorite, give
        // "post.cgi?id=favorites_subscribe:5:123:1:0".
        if (dataManager.topicIsInFavorites(mForumId, mTopicId)) {
            // topic is in favorites, so we must remove it
            subscribingEndpoint = endpoint + ":0:0";
        } else {
            // topic is not in favorites, so we must add topic
            subscribingEndpoint = endpoint + ":1:0";
        }

        // Shows the spinner and disables the button until the second request finishes, which
        // blocks repeated taps during the round trip.
        favoritesLoadingIndicator.setVisibility(View.VISIBLE);
        favoritesIcon.setVisibility(View.GONE);
        favoritesButton.setEnabled(false);

        XBConnector favoritesSubscriber = new XBConnector(new XBConnector.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                // The subscribe response is not read. Instead, the full favorites list is fetched,
                // and its contents decide the outcome.
                XBConnector favoritesLoader = new XBConnector(new XBConnector.AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        // The idle state is restored before parsing, so the button works again
                        // even if the JSON cannot be read.
                        favoritesLoadingIndicator.setVisibility(View.GONE);
                        favoritesIcon.setVisibility(View.VISIBLE);
                        favoritesButton.setEnabled(true);

                        JSONObject response = null;

                        try {
                            response = new JSONObject(output);
                            JSONArray topics = response.getJSONArray("topics");

                            ArrayMap <String, String> favoritesTopics = new ArrayMap<>();
                            Topic topic = null;

                            for (int i = 0; i < topics.length(); i++) {
                                topic = new Topic(topics.getJSONObject(i));
                                // Keys have the form "forum:thread", the same as
                                // topicInFavoritesId below. A repeated key just overwrites the
                                // earlier entry, since only presence is checked.
                                String topicFullNumber = topic.forum_number + ":" + topic.thread_number;
                                favoritesTopics.put(topicFullNumber, topic.getSubject());
                            }

                            ToastPresenter messager = new ToastPresenter(mContext);
                            String message = "";
                            String buttonText = "";

                            String topicInFavoritesId = mForumId + ":" + mTopicId;
                            // Absence from the server list counts as removed and presence counts
                            // as added, whichever request was sent. The local favorites record is
                            // then made to match.
                            if (favoritesTopics.get(topicInFavoritesId) == null) {
                                message = "Тема удалена из избранного";
                                buttonText = "Добавить в избранное";
                                dataManager.removeTopicFromFavorites(mForumId, mTopicId);
                            } else {
                                message = "Тема добавлена в избранное";
                                buttonText = "Удалить из избранного";
                                dataManager.addTopicToFavoritesList(mForumId, mTopicId);
                            }

                            favoritesButton.setText(buttonText);
                            messager.showInfo(message);
                        } catch (JSONException e) {
                            // On a parse error, the label and the local record are left unchanged.
                            e.printStackTrace();
                        }
                    }
                });
                String favoritesEndpoint = "?id=favorites";
                // The list request reuses the uid of the subscribe request.
                favoritesLoader.execute(favoritesEndpoint, uid);
            }
        });

        favoritesSubscriber.execute(subscribingEndpoint, uid);
    }
}
