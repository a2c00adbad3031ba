/*
 * Exercises the main screen's topic list against the seeded server. It covers the default list of
 * latest topics from all forums, opening forum 4 from the drawer, and the tablet layout that shows
 * a topic beside the list. It also covers the page buttons, refresh, the start-forum toggle and
 * the last viewed post. Each list check goes through waitFor, because loading runs on real threads
 * and ends with the loading indicator hidden.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ForumTestSupport {

    @Test
    public void startsOnAllTopicsAndOpensAForumFromTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = activity.findViewById(R.id.topic_list_view);
        waitFor(() -> topics.getAdapter().getCount() > 0);
        // With no start forum set, the screen opens on the latest topics of all forums.
        assertEquals("Последние темы всех форумов", activity.getTitle().toString());

        RecyclerView forums = activity.findViewById(R.id.forum_list_view);
        int position = 0;
        while (!new UserDataManager(activity).getForumList().get(position).getForumId().equals("4")) position++;
        row(forums, position).findViewById(R.id.cont_item_root).performClick();
        TextView pageNumber = activity.findViewById(R.id.forum_page_number);
        // Forum 4 has three pages, and its first page lists 20 topics beginning with Тема 1.
        waitFor(() -> pageNumber.getText().toString().equals("1/3"));
        assertEquals("Компьютеры", activity.getTitle().toString());
        assertEquals(20, topics.getAdapter().getCount());
        assertTrue(((Topic) topics.getAdapter().getItem(0)).getSubject().startsWith("Тема 1 "));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void padOpensTheTopicBesideTheListWithoutTheTopicSearchItem() {
        // On a wide landscape tablet screen the topic opens inside MainActivity, so its page and
        // posts are read from that activity. The menu there shows topic info and hides topic
        // search.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = activity.findViewById(R.id.topic_list_view);
        waitFor(() -> topics.getAdapter().getCount() > 0);
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        waitForPage(activity);
        assertTrue(texts(row(posts(activity), 0)).toString().contains("Первое сообщение темы"));
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.topic_info_item).isVisible());
        assertFalse(menu.findItem(R.id.topic_search_item).isVisible());
    }

    @Test
    public void pagesRefreshStartForumAndLastViewedPost() {
        // A last visited forum of 4 makes the screen open on the first of its three pages.
        new UserDataManager(org.robolectric.RuntimeEnvironment.getApplication()).updateLastVisitedForum("4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView pageNumber = activity.findViewById(R.id.forum_page_number);
        waitFor(() -> pageNumber.getText().toString().equals("1/3"));
        // The minus on page 1 is expected to leave the page as it is, so the plus after it lands
        // on page 2 and shows the loading indicator meanwhile.
        activity.findViewById(R.id.forum_page_selector_btn_minus).performClick();
        activity.findViewById(R.id.forum_page_selector_btn_plus).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.loading_indicator).getVisibility());
        waitFor(() -> pageNumber.getText().toString().equals("2/3"));
        // A topic added with the current time shows on page 1 after going back, and a refresh puts
        // the one a second newer at the top.
        server.addTopic("4", "Свежая тема", "reader", "Только что", System.currentTimeMillis() / 1000);
        activity.findViewById(R.id.forum_page_selector_btn_minus).performClick();
        waitFor(() -> pageNumber.getText().toString().equals("1/3"));
        ListView topics = activity.findViewById(R.id.topic_list_view);
        server.addTopic("4", "Ещё свежее", "reader", "Только что", System.currentTimeMillis() / 1000 + 1);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.refresh)).setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> ((Topic) topics.getAdapter().getItem(0)).getSubject().equals("Ещё свежее"));

        UserDataManager udm = new UserDataManager(activity);
        // The toggle makes the shown forum the start forum, and a second tap clears it to an empty
        // string.
        activity.findViewById(R.id.toggle_start_forum_btn).performClick();
        assertEquals("4", udm.startForum());
        activity.findViewById(R.id.toggle_start_forum_btn).performClick();
        assertEquals("", udm.startForum());

        Topic first = (Topic) topics.getAdapter().getItem(0);
        // A last viewed post of 0 for the first topic makes the click open it with an endPoint of
        // forum, topic and that post number joined by colons.
        udm.updateLastViewedPost(first.forum_number, first.thread_number, "0", null);
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        assertEquals(first.forum_number + ":" + first.thread_number + ":0",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("endPoint"));
    }
}
