/*
 * Covers what the topic screen does with videos and with its two searches. One is the action-bar
 * search inside a topic, reached through the topic info screen; the other is the search panel
 * dialog, opened from the menu. Three static helpers drive these entry points: one runs the info
 * screen and feeds its result back to the topic, one fires a field's keyboard action, and one
 * opens the panel and fetches it by tag. Result counts follow from the seeded topic "Тема 1 форума
 * 4", whose loop posts go to tester, reader and moder in turn by post number.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest extends ForumTestSupport {

    /** Opens the topic's info screen from its menu and presses one of its buttons there. */
    static void pressInTopicInfo(TopicActivity topic, int button) {
        shadowOf(topic).clickMenuItem(R.id.topic_info_item);
        Intent infoIntent = shadowOf(topic).getNextStartedActivity();
        // The info screen is built from the very intent the topic started, so receiveResult below
        // matches it as the request being answered.
        TopicInfoActivity info = Robolectric.buildActivity(TopicInfoActivity.class, infoIntent).setup().get();
        info.findViewById(button).performClick();
        // Delivers the result code and intent that the info screen set as if it had finished, so
        // the topic acts on the pressed button.
        shadowOf(topic).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /** Presses the keyboard's action key in the field: the key sends the field's IME action. */
    static void pressKeyboardAction(EditText field) {
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field, and the mask keeps only the action
        // bits of its imeOptions, so the action sent is the field's own.
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** Opens the search panel from the topic's menu. */
    static DialogFragment openSearchPanel(TopicActivity topic) {
        shadowOf(topic).clickMenuItem(R.id.topic_search_item);
        // Idling the main looper lets the fragment transaction started by the menu run; before
        // that, the tag lookup finds nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("SEARCH_PANEL");
    }

    @Test
    public void videoButtonHandsTheVideoToThePlayer() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        // Row 4 is post 4, whose text holds a [video] tag with a YouTube address.
        View row = row(posts(topic), 4);
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_holder).getVisibility());
        row.findViewById(R.id.start_video_button).performClick();
        Intent play = shadowOf(topic).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        com.google.android.youtube.player.YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // The YouTubePlayerView here keeps the id passed to cueVideo, so this checks that the id
        // came from the v= parameter of the post's address.
        assertEquals("abcDEF12345", view.getVideoId());
    }

    @Test
    public void searchBarFindsPostsOpensOneAndCloses() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4") + "-2");
        pressInTopicInfo(topic, R.id.topic_search_btn);
        View bar = topic.getSupportActionBar().getCustomView();
        EditText text = bar.findViewById(R.id.search_text);
        EditText nick = bar.findViewById(R.id.search_nic);

        text.setText("нет такого текста");
        pressKeyboardAction(text);
        // A text found nowhere gives no rows, only the "nothing found" info message.
        waitFor(() -> "Ничего не найдено".equals(lastInfo()));

        text.setText("номер 1");
        nick.setText("reader");
        // "номер 1" occurs in posts 1 and 10 to 19. Of those, reader wrote 1, 10, 13, 16 and 19,
        // hence 5 rows.
        pressKeyboardAction(text);
        RecyclerView posts = posts(topic);
        waitFor(() -> posts.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 5; i++) assertTrue(texts(row(posts, i)).contains("reader"));
        for (int bind = 0; bind < 3; bind++) { // scrolled away and back
            // notifyItemChanged followed by row(...) makes the adapter bind row 0 again, three
            // times over.
            posts.getAdapter().notifyItemChanged(0);
            row(posts, 0);
        }
        String rebound = texts(row(posts, 0)).toString();
        assertFalse(rebound, rebound.contains("[search]"));
        // Tapping the header of row 1, which is post 10, leaves the results for the page holding
        // that post. Index 10 is on page 1, so it shows 20 rows and 1/3.
        row(posts, 1).findViewById(R.id.post_header_layout).performClick();
        waitForPage(topic);
        waitFor(() -> posts.getAdapter().getItemCount() == 20);
        assertEquals("1/3", text(topic, R.id.text_page_num));

        pressInTopicInfo(topic, R.id.topic_search_btn);
        // Closing takes two presses: the first only clears the query, and the second ends the
        // search and brings back the bottom toolbar.
        shadowOf(topic).clickMenuItem(R.id.topic_search_close_item);
        assertEquals("", ((EditText) topic.getSupportActionBar().getCustomView().findViewById(R.id.search_text)).getText().toString());
        shadowOf(topic).clickMenuItem(R.id.topic_search_close_item);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.toolbar_bottom).getVisibility());
    }

    @Test
    public void searchPanelClosedBeforeTheAnswerLeavesItBe() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        DialogFragment panel = openSearchPanel(topic);
        EditText field = panel.getView().findViewById(R.id.search_field);
        field.setText("большой");
        // ForumServer.handle is a synchronized method of this same object. While this block holds
        // the lock, the request's thread waits, so the dismissal comes first.
        synchronized (server) { // the stand-in answers only once the panel is closed
            pressKeyboardAction(field);
            panel.dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(panel.isAdded());
        // The request runs on AsyncTask's shared pool. Once no task is active, its answer has been
        // posted to the main looper, and idling the looper delivers it to the closed panel.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> requests.getActiveCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The late answer must leave the activity running.
        assertTrue(!topic.isFinishing());
    }

    @Test
    public void searchPanelFindsPostsAndKeepsTheLastQuery() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        DialogFragment panel = openSearchPanel(topic);
        EditText field = panel.getView().findViewById(R.id.search_field);
        field.setText("большой");
        ((EditText) panel.getView().findViewById(R.id.search_field_member)).setText("reader");
        pressKeyboardAction(field);
        ListView results = panel.getView().findViewById(R.id.result_list_view);
        // Gives 17 hits for "большой" by reader. Reader wrote the loop posts numbered 1, 4, 7 up
        // to 49, and sixteen of them hold the word (post 4 is the video). The topic's last post
        // makes the seventeenth.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 17);
        panel.dismiss();

        // Reopening the panel shows the last query and its 17 results again.
        panel = openSearchPanel(topic);
        assertEquals("большой", ((EditText) panel.getView().findViewById(R.id.search_field)).getText().toString());
        ListView restored = panel.getView().findViewById(R.id.result_list_view);
        assertEquals(17, restored.getAdapter().getCount());
        restored.getAdapter().getView(16, null, restored).findViewById(R.id.result_text_view).performClick();
        waitForPage(topic);
        assertEquals("3/3", text(topic, R.id.text_page_num));
    }
}
