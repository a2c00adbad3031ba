/*
 * Tests thanking, scolding, recalling thanks and reporting posts through the post action menu
 * against the stub forum. They check the dialog's text, the info message given by lastInfo, and
 * what the server recorded for each post.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends ForumTestSupport {

    /**
     * Finds the thank dialog fragment by tag and returns its view; it throws if the dialog is not
     * showing.
     */
    private static View thankDialog(TopicActivity topic) {
        return ((DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("THANK_DIALOG")).getView();
    }

    @Test
    public void thankWithAnAmountThenRecallIt() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        postAction(topic, 1, R.id.post_action_thank);
        View dialog = thankDialog(topic);
        // After amount_2 and one plus, the label reads 6 credits. One minus then sends 5, which
        // the server must record as tester's thanks.
        dialog.findViewById(R.id.amount_2).performClick();
        dialog.findViewById(R.id.amount_plus).performClick();
        assertEquals("Оценить reader\nи перечислить 6 кр.", ((android.widget.TextView) dialog.findViewById(R.id.author_label)).getText().toString());
        dialog.findViewById(R.id.amount_minus).performClick();
        dialog.findViewById(R.id.thank_button).performClick();
        waitFor(() -> "Вы поблагодарили reader".equals(lastInfo()));
        waitForPage(topic);
        assertEquals(Integer.valueOf(5), server.topics.get(big).post(1).thanks.get("tester"));
        assertEquals(View.VISIBLE, row(posts(topic), 1).findViewById(R.id.post_thanks_row).getVisibility());

        // Thanking an already thanked post opens a recall dialog instead, whose negative button
        // withdraws the thanks. The post's thanks must then be null in the adapter and its row
        // hidden.
        postAction(topic, 1, R.id.post_action_thank);
        AlertDialog recall = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        recall.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> server.topics.get(big).post(1).thanks.isEmpty());
        waitFor(() -> ((RecyclerViewAdapter) posts(topic).getAdapter()).getItem(1).getThanks() == null);
        assertEquals(View.GONE, row(posts(topic), 1).findViewById(R.id.post_thanks_row).getVisibility());
    }

    @Test
    public void scoldAndRefusalsComeBackDecoded() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        postAction(topic, 2, R.id.post_action_thank);
        // The no-thank button scolds the author, and the server must list tester among the post's
        // nothanks.
        thankDialog(topic).findViewById(R.id.nothank_button).performClick();
        waitFor(() -> "Вы поругали moder".equals(lastInfo()));
        assertTrue(server.topics.get(big).post(2).nothanks.contains("tester"));

        PostListFragment fragment = (PostListFragment) topic.getSupportFragmentManager().findFragmentById(R.id.post_list_fragment);
        // Calls onChoose directly with choice code 5 for post 3, bypassing the menu. The server's
        // refusal must come back as a readable message, with no thanks recorded.
        fragment.onChoose(5, big + ":3");
        waitFor(() -> "Нельзя оценивать свои сообщения".equals(lastInfo()));
        assertFalse(server.topics.get(big).post(3).thanks.containsKey("tester"));
    }

    @Test
    public void reportReachesTheModeratorsOnlyAfterConfirming() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        postAction(topic, 1, R.id.post_action_user_complain);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(server.reports.isEmpty());
        postAction(topic, 1, R.id.post_action_user_complain);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "Уведомление отправлено".equals(lastInfo()));
        // The report is recorded as doreport:, then the post's key, then the user, then a trailing
        // space. For example, key 4:4 gives doreport:4:4:1 tester followed by a space.
        assertEquals("doreport:" + big + ":1 tester ", server.reports.get(0));
    }
}
