/*
 * Drives the topic screen through Robolectric against the ForumServer held in server. The tests
 * check which page each kind of endpoint opens, and how the page buttons, the page grid and
 * refresh move between pages. They also check what shows for closed, missing, blocked and recently
 * read topics. Each test opens an activity, waits for its page to load, then reads the page
 * counter, the post rows or the title. The numbers rest on the seed: "Тема 1 форума 4" has 51
 * posts, numbered 0 to 50, which fill 3 pages of 20, 20 and 11.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopicReadingTest extends ForumTestSupport {

    /**
     * Gives the text of the first row on the current page; the tests also pass it as the assertion
     * message, so a failure shows what the row held.
     */
    private static String firstPost(TopicActivity topic) {
        return texts(row(posts(topic), 0)).toString();
    }

    @Test
    public void topicTappedInTheListOpensOnItsFirstPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = main.findViewById(R.id.topic_list_view);
        // Topics load in the background, so the list has no rows until the first answer arrives,
        // and a click before that would hit nothing.
        waitFor(() -> topics.getAdapter().getCount() > 0);
        // Under Robolectric the click only records the next started activity; openTopic then
        // builds the TopicActivity from that intent.
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        TopicActivity topic = openTopic(next);
        // With no page or post in the endpoint the topic opens on page 1; 51 posts at 20 a page
        // give 3 pages.
        assertEquals("1/3", text(topic, R.id.text_page_num));
        assertEquals(20, posts(topic).getAdapter().getItemCount());
        assertTrue(firstPost(topic), firstPost(topic).contains("Первое сообщение темы 1"));
        assertEquals("Тема 1 форума 4", topic.getTitle().toString());
    }

    @Test
    public void endpointsNamePagesPostsAndTheFirstUnreadPost() {
        String big = key("Тема 1 форума 4");
        // The "-N" suffix names the page outright: ForumServer takes the digits after the dash as
        // the page.
        assertEquals("2/3", text(openTopic(big + "-2"), R.id.text_page_num));
        // Page 3 holds posts 40 to 50, which is 11 rows, so ":l" must leave row 10, the last of
        // them, in view.
        TopicActivity last = openTopic(big + "-3:l");
        assertEquals("3/3", text(last, R.id.text_page_num));
        assertEquals(10, ((LinearLayoutManager) posts(last).getLayoutManager()).findLastVisibleItemPosition());
        // ":45" names a post: post 45 sits at index 45, and 45 / 20 + 1 gives page 3.
        TopicActivity holding = openTopic(big + ":45");
        assertEquals("3/3", text(holding, R.id.text_page_num));

        signIn("tester");
        // Marks posts up to 24 as read for tester. ":n" then targets the first unread post, 25, at
        // index 25, which falls on page 2 as row 25 − 20 = 5.
        server.users.get("tester").read.put(big, 24);
        TopicActivity unread = openTopic(big + ":n");
        assertEquals("2/3", text(unread, R.id.text_page_num));
        RecyclerView posts = posts(unread);
        // Only rows past the read mark carry the new-post indicator: row 5 is post 25 and row 4 is
        // post 24.
        assertEquals(View.VISIBLE, row(posts, 5).findViewById(R.id.post_is_new_indicator).getVisibility());
        assertFalse(row(posts, 4).findViewById(R.id.post_is_new_indicator).isShown());
    }

    @Test
    public void buttonsLongPressesAndThePageGridMoveBetweenPages() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4") + "-2");
        // Each press loads a page, so every check of the counter waits for that load first.
        topic.findViewById(R.id.button_forward).performClick();
        waitForPage(topic);
        assertEquals("3/3", text(topic, R.id.text_page_num));
        topic.findViewById(R.id.button_back).performClick();
        waitForPage(topic);
        assertEquals("2/3", text(topic, R.id.text_page_num));
        // A long press goes all the way, to page 1 on back and to the last page on forward, rather
        // than one step.
        topic.findViewById(R.id.button_back).performLongClick();
        waitForPage(topic);
        assertEquals("1/3", text(topic, R.id.text_page_num));
        topic.findViewById(R.id.button_forward).performLongClick();
        waitForPage(topic);
        assertEquals("3/3", text(topic, R.id.text_page_num));

        // Tapping the counter opens the page grid, one cell per page; each cell is a group whose
        // first child shows the page number.
        topic.findViewById(R.id.text_page_num).performClick();
        ViewGroup grid = topic.findViewById(R.id.page_selector_holder);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.page_selector_scroll).getVisibility());
        assertEquals(3, grid.getChildCount());
        TextView pageTwo = (TextView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        assertEquals("2", pageTwo.getText().toString());
        pageTwo.performClick();
        waitForPage(topic);
        assertEquals("2/3", text(topic, R.id.text_page_num));
        // Choosing a page in the grid also hides it.
        assertEquals(View.GONE, topic.findViewById(R.id.page_selector_scroll).getVisibility());

        // With the multi-column setting on, the grid is rebuilt as a single row holding all three
        // page numbers.
        new UserDataManager(topic).updateMultiColumnsPageSelector(true);
        topic.findViewById(R.id.text_page_num).performClick();
        assertEquals(1, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());

        // After this post the topic has 52 posts and page 3 holds 12, the value before takes. The
        // next post makes 53.
        server.addPost(server.topics.get(key("Тема 1 форума 4")), "reader", "Свежий ответ", System.currentTimeMillis() / 1000);
        topic.findViewById(R.id.button_forward).performClick();
        waitForPage(topic);
        int before = posts(topic).getAdapter().getItemCount();
        server.addPost(server.topics.get(key("Тема 1 форума 4")), "reader", "Ещё ответ", System.currentTimeMillis() / 1000);
        // Refresh reloads page 3, so the post added just before must show as one more row.
        topic.findViewById(R.id.refresh_page).performClick();
        waitForPage(topic);
        assertEquals(before + 1, posts(topic).getAdapter().getItemCount());
    }

    @Test
    public void closedTopicOffersItsFollowUp() {
        // The seed marks this topic closed, with the label "Продолжение темы" and a link to its
        // follow-up topic.
        TopicActivity closed = openTopic(key("Закрытая тема"));
        TextView continueButton = closed.findViewById(R.id.continue_button);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        assertEquals("Продолжение темы", continueButton.getText().toString());
        // The follow-up loads into the same activity, so the title of closed changes to the
        // follow-up's subject.
        continueButton.performClick();
        waitForPage(closed);
        assertEquals("Продолжение закрытой темы", closed.getTitle().toString());
    }

    @Test
    public void missingTopicSaysSo() {
        // ForumServer has no topic 9999 and answers with its error message. The warning shows that
        // text without the leading "Ошибка: " and without the final full stop.
        TopicActivity missing = openTopic("4:9999");
        TextView warning = missing.findViewById(R.id.topic_warning_text_view);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("Тема не найдена или недоступна", warning.getText().toString());
        // A missing topic offers no follow-up button.
        assertEquals(View.GONE, missing.findViewById(R.id.continue_button).getVisibility());
    }

    @Test
    public void historyListsTheLastTopicsAndReopensOne() {
        String[] subjects = {"Тема 1 форума 4", "Тема 2 форума 4", "Тема 3 форума 4", "Тема 4 форума 4",
                "Тема 5 форума 4", "Тема 6 форума 4"};
        TopicActivity topic = null;
        // Each subject is opened in its own activity, and its page is fully loaded before the next
        // one is opened.
        for (String subject : subjects) {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicActivity.class);
            org.robolectric.android.controller.ActivityController<TopicActivity> controller =
                    Robolectric.buildActivity(TopicActivity.class, intent.putExtra("endPoint", key(subject))).setup();
            topic = controller.get();
            waitForPage(topic);
            controller.pause().resume();
        }
        // Hands the fragment the answer that the topic info screen gives for its history button,
        // without opening that screen.
        Intent info = new Intent().putExtra("action", R.id.history_btn);
        PostListFragment fragment = (PostListFragment) topic.getSupportFragmentManager().findFragmentById(R.id.post_list_fragment);
        fragment.onActivityResult(202, android.app.Activity.RESULT_OK, info);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView first = dialog.findViewById(R.id.text0);
        // The dialog lists five topics, earliest visit first: Тема 2 through Тема 6. Тема 1, the
        // first of the six opened, has dropped out.
        assertEquals("Тема 2 форума 4", first.getText().toString());
        assertEquals("Тема 5 форума 4", ((TextView) dialog.findViewById(R.id.text3)).getText().toString());
        assertEquals("Тема 6 форума 4", ((TextView) dialog.findViewById(R.id.text4)).getText().toString());
        // Tapping an entry reopens that topic in the same activity.
        first.performClick();
        waitForPage(topic);
        assertEquals("Тема 2 форума 4", topic.getTitle().toString());
    }

    @Test
    public void authorsBlockedInTheTopicAreLeftOut() {
        // A preference key "<topic key>:reader" set to true blocks reader in that topic.
        String big = key("Тема 1 форума 4"), second = key("Тема 2 форума 4"); // second: one post, reader's
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean(big + ":reader", true).putBoolean(second + ":reader", true).apply();
        TopicActivity topic = openTopic(big);
        RecyclerView posts = posts(topic);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            assertFalse(texts(row(posts, i)).contains("reader"));
        }
        // Page 1 holds posts 0 to 19. Reader wrote those whose number % 3 == 1, that is 1, 4, 7,
        // 10, 13, 16 and 19, so 20 − 7 = 13 rows remain.
        assertEquals(13, posts.getAdapter().getItemCount());

        // Тема 2 has only its first post, written by reader, so nothing is left to show.
        TopicActivity empty = openTopic(second);
        assertEquals(0, posts(empty).getAdapter().getItemCount());
        // Refreshing a page whose every post is hidden still gives the counter 1/1.
        empty.findViewById(R.id.refresh_page).performClick();
        waitForPage(empty);
        assertEquals("1/1", text(empty, R.id.text_page_num));
    }
}
