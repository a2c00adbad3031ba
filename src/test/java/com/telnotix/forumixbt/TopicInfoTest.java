/*
 * Robolectric tests of the topic info screen and the screens it leads to: favourites, the topic
 * and user blacklists, polls, and a user's profile. openInfo clicks the topic's info menu item,
 * keeps the started Intent in infoIntent, and builds TopicInfoActivity from it. handBack later
 * returns that screen's result to the topic under the same Intent, so openInfo must run first.
 * Several actions finish on a server response, so tests wait for the resulting notice or server
 * state before asserting. position finds a topic's row by subject.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopicInfoTest extends ForumTestSupport {

    /**
     * Set by openInfo and read by handBack and the recreate test, so it tracks only the most
     * recently opened info screen.
     */
    private Intent infoIntent;

    /** Opens the info screen from the topic's menu item. */
    private TopicInfoActivity openInfo(TopicActivity topic) {
        shadowOf(topic).clickMenuItem(R.id.topic_info_item);
        infoIntent = shadowOf(topic).getNextStartedActivity();
        return Robolectric.buildActivity(TopicInfoActivity.class, infoIntent).setup().get();
    }

    private void handBack(TopicActivity topic, TopicInfoActivity info) {
        // receiveResult matches the topic's request by infoIntent, so the info screen's choice
        // reaches the request that opened it.
        shadowOf(topic).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /**
     * Scans the rows in order and returns the first whose subject matches, or -1 when none does,
     * for example after the topic was blacklisted.
     */
    private static int position(ListView topics, String subject) {
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            if (((Topic) topics.getAdapter().getItem(i)).getSubject().equals(subject)) return i;
        }
        return -1;
    }

    @Test
    public void infoShowsTitleUsersIconAndAnnouncementAndHandsBackHistoryAndSettings() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        TopicInfoActivity info = openInfo(topic);
        TextView title = info.findViewById(R.id.topic_title);
        assertEquals("Тема 1 форума 4", title.getText().toString());
        // Tapping the title swaps the shown subject for the topic's key.
        title.performClick();
        assertEquals(big, title.getText().toString());
        assertEquals("tester", text(info, R.id.online_users));
        assertNotNull(((ImageView) info.findViewById(R.id.forum_icon)).getDrawable());
        BBCodeTextView announcement = info.findViewById(R.id.announcement_text_view);
        assertEquals(View.GONE, announcement.getVisibility());
        info.findViewById(R.id.show_announcement_button).performClick();
        assertEquals(View.VISIBLE, announcement.getVisibility());
        assertEquals("Правила форума 4: пишите по делу.", announcement.getText().toString());

        // These buttons act through the topic. Each sets a result, and after handBack the topic
        // shows a history dialog for history_btn or starts Setting for setting_btn.
        info.findViewById(R.id.history_btn).performClick();
        handBack(topic, info);
        assertTrue(ShadowAlertDialog.getLatestDialog().findViewById(R.id.text0) != null);
        // A new info screen is opened because the first one has already handed back its result.
        info = openInfo(topic);
        info.findViewById(R.id.setting_btn).performClick();
        handBack(topic, info);
        assertEquals(Setting.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoKeepsItsTopicWhenRecreated() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        openInfo(topic);
        ActivityController<TopicInfoActivity> info = Robolectric.buildActivity(TopicInfoActivity.class, infoIntent).setup();
        // recreate() destroys and rebuilds the activity, and the title must survive the rebuild.
        info.recreate();
        assertEquals("Тема 1 форума 4", text(info.get(), R.id.topic_title));
    }

    @Test
    public void favoritesFollowTheServerAndNeedASession() {
        String big = key("Тема с картинками");
        // Without a session, the favourites button only shows a notice.
        TopicInfoActivity guest = openInfo(openTopic(big));
        guest.findViewById(R.id.add_to_favorites_btn).performClick();
        assertEquals("Избранное доступно только после входа", lastInfo());

        signIn("tester");
        TopicInfoActivity info = openInfo(openTopic(big));
        TextView button = info.findViewById(R.id.add_to_favorites_btn);
        button.performClick();
        // The add request completes asynchronously, so the test waits for its notice before
        // checking the button label and the server's favourites.
        waitFor(() -> "Тема добавлена в избранное".equals(lastInfo()));
        assertEquals("Удалить из избранного", button.getText().toString());
        assertTrue(server.users.get("tester").favorites.contains(big));
        ListView topics = startList("4");
        // The forum list then marks the favourite topic's row with favorites_label.
        View row = topics.getAdapter().getView(position(topics, "Тема с картинками"), null, topics);
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorites_label).getVisibility());

        // The same button now removes the favourite, and its label and the server's set change
        // back.
        button.performClick();
        waitFor(() -> "Тема удалена из избранного".equals(lastInfo()));
        assertEquals("Добавить в избранное", button.getText().toString());
        assertFalse(server.users.get("tester").favorites.contains(big));
    }

    @Test
    public void hiddenTopicLeavesTheForumAndComesBackFromTheBlacklist() {
        signIn("tester");
        TopicInfoActivity info = openInfo(openTopic(key("Тема с опросом")));
        // Blacklisting removes the topic from forum 4's list. The blacklist list then shows it
        // with a visible remove button, and removing it empties that list and brings the topic
        // back to the forum.
        info.findViewById(R.id.add_to_blacklist).performClick();
        waitFor(() -> "Тема добавлена в черный список".equals(lastInfo()));
        assertEquals(-1, position(startList("4"), "Тема с опросом"));

        ListView hidden = startList("blacklist");
        int at = position(hidden, "Тема с опросом");
        View row = hidden.getAdapter().getView(at, null, hidden);
        View remove = row.findViewById(R.id.remove_from_black_list);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        waitFor(() -> hidden.getAdapter().getCount() == 0);
        assertTrue(position(startList("4"), "Тема с опросом") >= 0);
    }

    @Test
    public void blockedUsersPostsAreLeftOutOfTheTopic() {
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        TopicInfoActivity info = openInfo(topic);
        info.findViewById(R.id.add_to_person_blacklist).performClick();
        // Idles the main looper so the work posted by the click runs before the user list is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView users = info.findViewById(R.id.list);
        // The topic has three posters, and row 1 is reader with 18 posts.
        waitFor(() -> users.getAdapter().getItemCount() == 3);
        View reader = row(users, 1);
        assertEquals("reader", ((TextView) reader.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("18", ((TextView) reader.findViewById(R.id.user_posts_text_view)).getText().toString());
        // Tapping a user row marks that user blocked, shown by the red indicator.
        reader.findViewById(R.id.rootView).performClick();
        assertEquals(View.VISIBLE, row(users, 1).findViewById(R.id.person_indicator_red).getVisibility());

        // A newly opened topic must leave out every post by reader.
        TopicActivity again = openTopic(big);
        for (int i = 0; i < posts(again).getAdapter().getItemCount(); i++) {
            assertFalse(texts(row(posts(again), i)).contains("reader"));
        }
        // A second tap unblocks the user: the blue indicator shows, and the topic has all 20 posts
        // again.
        row(users, 1).findViewById(R.id.rootView).performClick();
        assertEquals(View.VISIBLE, row(users, 1).findViewById(R.id.person_indicator_blue).getVisibility());
        assertEquals(20, posts(openTopic(big)).getAdapter().getItemCount());
    }

    /**
     * Holds the box pressed during performClick, as a finger tap would, and releases it
     * afterwards.
     */
    private static void tick(RecyclerView polls, int position) {
        CheckBox box = row(polls, position).findViewById(R.id.poll_vote_checkbox);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static boolean ticked(RecyclerView polls, int position) {
        return ((CheckBox) row(polls, position).findViewById(R.id.poll_vote_checkbox)).isChecked();
    }

    @Test
    public void pollsListAnswersAndVotesAreSentUndoneWhenRefused() {
        signIn("tester");
        ListView topics = startList("4");
        MainActivity main = (MainActivity) topics.getContext();
        int at = position(topics, "Тема с опросом");
        // Clicking the poll topic's row starts TopicActivity, and openTopic builds it from that
        // started Intent.
        topics.performItemClick(topics.getAdapter().getView(at, null, topics), at, at);
        TopicActivity topic = openTopic(shadowOf(main).getNextStartedActivity());
        TopicInfoActivity info = openInfo(topic);
        // The info screen shows the poll holder for this topic, and its button hands back a result
        // that makes the topic start PollsActivity.
        assertEquals(View.VISIBLE, info.findViewById(R.id.show_poll_holder).getVisibility());
        info.findViewById(R.id.show_polls_btn).performClick();
        handBack(topic, info);
        PollsActivity pollsScreen = Robolectric.buildActivity(PollsActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        RecyclerView polls = pollsScreen.findViewById(R.id.poll_list);
        waitFor(() -> polls.getAdapter() != null);
        // Rows 1–3 belong to the first poll and rows 5 and 7 to the second. Only row 4, not row 0,
        // says several answers may be chosen.
        assertEquals(8, polls.getAdapter().getItemCount());
        View first = row(polls, 1);
        assertEquals("Красный", ((TextView) first.findViewById(R.id.poll_answer_text_view)).getText().toString());
        assertEquals("100%", ((TextView) first.findViewById(R.id.poll_answer_procent_text_view)).getText().toString());
        assertEquals("reader", ((TextView) first.findViewById(R.id.poll_answer_users_text_view)).getText().toString());
        assertFalse(texts(row(polls, 0)).contains("Можно выбрать несколько ответов"));
        assertTrue(texts(row(polls, 4)).contains("Можно выбрать несколько ответов"));

        // The vote for row 2 is accepted. Row 3 in the same poll is then refused, so its box must
        // be unticked again while the server keeps the earlier vote for 2.
        tick(polls, 2);
        waitFor(() -> "Ваш голос учтен. ".equals(lastInfo()));
        CheckBox refused = row(polls, 3).findViewById(R.id.poll_vote_checkbox);
        refused.setPressed(true); // the refusal comes back while the box still shows pressed
        refused.performClick();
        waitFor(() -> "В этом опросе можно выбрать только один ответ.".equals(lastInfo()));
        refused.setPressed(false);
        assertFalse(ticked(polls, 3));
        assertTrue(server.topics.get(key("Тема с опросом")).polls.get(0).votes.get("tester").contains(2));
        // Ticking row 2 again withdraws the vote, leaving the tester's vote set empty.
        tick(polls, 2);
        waitFor(() -> server.topics.get(key("Тема с опросом")).polls.get(0).votes.get("tester").isEmpty());

        // The second poll accepts two answers from the same user, and both boxes stay ticked.
        tick(polls, 5);
        waitFor(() -> server.topics.get(key("Тема с опросом")).polls.get(1).votes.containsKey("tester"));
        tick(polls, 7);
        waitFor(() -> server.topics.get(key("Тема с опросом")).polls.get(1).votes.get("tester").size() == 2);
        assertTrue(ticked(polls, 5) && ticked(polls, 7));

        // A header's holder bound again as an answer row is tapped open again.
        PollAdapter adapter = (PollAdapter) polls.getAdapter();
        // createViewHolder and bindViewHolder are the public Adapter entry points, so this drives
        // the adapter's own binding without scrolling.
        PollAdapter.PollHolder holder = adapter.createViewHolder(polls, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertTrue(holder.itemView.findViewById(R.id.poll_container).isClickable());
    }

    @Test
    public void profileListsRowsOpensTopicsAndTheHomePage() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        // Opens the user info for the post at row 3 and reads the profile rows as text lines.
        postAction(topic, 3, R.id.post_action_user_info);
        ListView rows = profileRows(topic);
        java.util.List<String> shown = lines(rows);
        // Row indexes come from the shown lines. The home-page value opens its link, a plain value
        // such as "участник" starts nothing, and the topic value loads that topic.
        int topicRow = shown.indexOf("Тема с картинками"), homeRow = shown.indexOf("https://example.org/tester");
        assertTrue(shown.toString(), shown.contains("Сообщений") && shown.contains("участник"));
        rows.getAdapter().getView(homeRow, null, rows).findViewById(R.id.value).performClick();
        assertEquals("https://example.org/tester", shadowOf(topic).getNextStartedActivity().getDataString());
        View homeView = rows.getAdapter().getView(homeRow, null, rows);
        // The "участник" row is bound into homeView as a reused view, so a click handler left over
        // from the home-page row must not fire.
        rows.getAdapter().getView(shown.indexOf("участник"), homeView, rows).findViewById(R.id.value).performClick();
        assertNull(shadowOf(topic).getNextStartedActivity());
        rows.getAdapter().getView(topicRow, null, rows).findViewById(R.id.value).performClick();
        // The linked topic loads in the same TopicActivity, whose title changes to the new
        // subject.
        waitForPage(topic);
        assertEquals("Тема с картинками", topic.getTitle().toString());
    }
}
