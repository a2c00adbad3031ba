package com.telnotix.forumixbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import forumstub.ForumServer;

/**
 * Starts a freshly seeded stand-in forum server for each test and points the app at it.
 */
public abstract class ForumTestSupport {
    protected ForumServer server;
    private long loadersBefore;

    @Before
    public void startServer() throws Exception {
        loadersBefore = pictureLoaders();
        server = ForumServer.seeded(new File("src/main/assets/forums.json"));
        System.setProperty("forum.address", server.start());
    }

    @After
    public void stopServer() throws Exception {
        // The picture loaders the test started finish and shut down first, so that none of their
        // work reaches the next test.
        waitFor(() -> pictureLoaders() <= loadersBefore);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** How many picture loaders are running in this process. */
    public static long pictureLoaders() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    /** The "forum:topic" of the seeded topic with this subject. */
    protected String key(String subject) {
        for (ForumServer.Topic t : server.topics.values()) if (t.subject.equals(subject)) return t.key();
        throw new AssertionError(subject);
    }

    /** Logs the user in on the server and stores the session as the app does after a login. */
    protected void signIn(String name) {
        server.sessions.put("session-" + name, name);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("uid", "session-" + name).apply();
        new UserDataManager(context).updateUserName(name);
    }

    /** Opens TopicActivity at the endpoint, as MainActivity starts it, and waits for the page. */
    public static TopicActivity openTopic(String endPoint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
        return openTopic(intent.putExtra("endPoint", endPoint));
    }

    /** Starts the topic screen with the intent the app made for it and waits for its page. */
    public static TopicActivity openTopic(Intent intent) {
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        waitForPage(topic);
        return topic;
    }

    /** Waits until the topic screen's latest request has finished. */
    public static void waitForPage(Activity activity) {
        ProgressBar loading = activity.findViewById(R.id.loading_indicator);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
    }

    /** Taps the header of the post at the position, then one of the actions it shows. */
    public static View postAction(Activity topic, int position, int action) {
        View row = row(posts(topic), position);
        row.findViewById(R.id.post_header_layout).performClick();
        row.findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The rows of the profile dialog that a post action opened, once they have loaded. */
    public static ListView profileRows(TopicActivity topic) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment profile = (androidx.fragment.app.DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("TAG");
        ListView rows = profile.getView().findViewById(R.id.user_info_list_view);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    /** The texts of each row of the list, joined by spaces. */
    public static List<String> lines(ListView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) lines.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        return lines;
    }

    /** Settings as the main menu opens them. */
    public static Setting openSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_setting_item);
        return Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Starts the app on the forum, as its start forum, and returns the loaded topic list. */
    public static ListView startList(String forum) {
        new UserDataManager(RuntimeEnvironment.getApplication()).updateStartForum(forum);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = main.findViewById(R.id.topic_list_view);
        waitFor(() -> main.findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE);
        return topics;
    }

    /** The posts the topic screen shows. */
    public static RecyclerView posts(Activity activity) {
        return activity.findViewById(R.id.post_recycler_view);
    }

    /** The message of the latest information box that ToastPresenter showed, or null. */
    public static String lastInfo() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.messageTextView);
        return message == null ? null : message.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, letting its clock move on for frames and delayed posts, until the
     * condition holds: requests finish on real threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the list out and returns the row view at the position. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
