/*
 * Runs the global search screen from the main menu and checks both what it refuses and the topic
 * lists its searches yield. openSearch starts MainActivity on forum 4 and opens the search screen
 * from it, keeping the main activity and the search intent in fields. runSearch needs both, so it
 * only works after openSearch. It returns the search screen's result to the main activity by hand,
 * then waits for the main list to show the hits under the title Поиск.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest extends ForumTestSupport {

    private MainActivity main;
    private Intent searchIntent;

    private GlobalSearch openSearch() {
        // Making forum 4 the start forum is what makes the search intent carry forum_id 4.
        new UserDataManager(org.robolectric.RuntimeEnvironment.getApplication()).updateStartForum("4");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = main.findViewById(R.id.topic_list_view);
        // The list must have loaded before the search item is used.
        waitFor(() -> topics.getAdapter().getCount() > 0);
        shadowOf(main).clickMenuItem(R.id.main_search_item);
        searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("4", searchIntent.getStringExtra("forum_id"));
        return Robolectric.buildActivity(GlobalSearch.class, searchIntent).setup().get();
    }

    private ListView runSearch(GlobalSearch search) {
        search.findViewById(R.id.start_search_button).performClick();
        // A valid search closes the search screen at once; the query travels back only in its
        // result.
        assertTrue(search.isFinishing());
        // Robolectric does not route results between activities, so the result code and intent are
        // handed to the main activity here.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ListView topics = main.findViewById(R.id.topic_list_view);
        waitFor(() -> "Поиск".contentEquals(main.getTitle()) && main.findViewById(R.id.loading_indicator).getVisibility() != android.view.View.VISIBLE);
        return topics;
    }

    @Test
    public void postSearchListsMatchingTopicsThatOpen() {
        GlobalSearch search = openSearch();
        ((TextView) search.findViewById(R.id.search_text)).setText("номер");
        ((TextView) search.findViewById(R.id.search_author)).setText("reader");
        ListView topics = runSearch(search);
        // All 16 hits fit on one page, so the pager reads 1/1, and clicking the first hit opens
        // its topic through the endPoint extra.
        assertEquals("1/1", ((TextView) main.findViewById(R.id.forum_page_number)).getText().toString());
        assertEquals(16, topics.getAdapter().getCount());
        Topic hit = (Topic) topics.getAdapter().getItem(0);
        assertEquals("Тема 1 форума 4", hit.getSubject());
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        assertEquals(key("Тема 1 форума 4"), shadowOf(main).getNextStartedActivity().getStringExtra("endPoint"));
    }

    @Test
    public void postSearchRowNamesTheFoundPostsAuthor() {
        GlobalSearch search = openSearch();
        ((TextView) search.findViewById(R.id.search_text)).setText("номер");
        ((TextView) search.findViewById(R.id.search_author)).setText("moder");
        Topic hit = (Topic) runSearch(search).getAdapter().getItem(0);
        assertEquals("Тема 1 форума 4", hit.getSubject());
        // A post search row names the found post's author in last_author, carries the found post
        // number, and is not marked as having new posts.
        assertEquals("moder", hit.last_author);
        assertTrue(hit.search_post_number != null && !hit.has_new_posts);
    }

    @Test
    public void titleSearchListsTopicsByTheirSubject() {
        GlobalSearch search = openSearch();
        ((TextView) search.findViewById(R.id.search_text)).setText("опросом");
        ((CheckBox) search.findViewById(R.id.search_in_titles)).setChecked(true);
        ListView topics = runSearch(search);
        assertEquals(1, topics.getAdapter().getCount());
        assertEquals("Тема с опросом", ((Topic) topics.getAdapter().getItem(0)).getSubject());
    }

    @Test
    public void emptyQueryAndNoForumAreRefused() {
        GlobalSearch search = openSearch();
        search.findViewById(R.id.start_search_button).performClick();
        // An empty query is refused with a message before any forum check.
        assertEquals("Пустой запрос", lastInfo());
        ((TextView) search.findViewById(R.id.search_text)).setText("номер");
        ViewGroup forums = search.findViewById(R.id.checkbox_holder);
        // Unchecking every forum box leaves no forum to search, which is also refused and keeps
        // the screen open.
        for (int i = 0; i < forums.getChildCount(); i++) ((CheckBox) forums.getChildAt(i)).setChecked(false);
        search.findViewById(R.id.start_search_button).performClick();
        assertEquals("Необхоимо выбрать как минимум один форум", lastInfo());
        assertTrue(!search.isFinishing());
    }
}
