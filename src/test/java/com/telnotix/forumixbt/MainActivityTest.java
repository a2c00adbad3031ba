package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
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
        assertEquals("Последние темы всех форумов", activity.getTitle().toString());

        RecyclerView forums = activity.findViewById(R.id.forum_list_view);
        int position = 0;
        while (!new UserDataManager(activity).getForumList().get(position).getForumId().equals("4")) position++;
        row(forums, position).findViewById(R.id.cont_item_root).performClick();
        TextView pageNumber = activity.findViewById(R.id.forum_page_number);
        waitFor(() -> pageNumber.getText().toString().equals("1/3"));
        assertEquals("Компьютеры", activity.getTitle().toString());
        assertEquals(20, topics.getAdapter().getCount());
        assertTrue(((Topic) topics.getAdapter().getItem(0)).getSubject().startsWith("Тема 1 "));
    }
}
