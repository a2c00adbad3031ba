/*
 * Checks the actions on one's own posts in a topic screen. Editing reopens the composer filled
 * with the post, and a failed send keeps the edit for a retry. Editing the first post of a private
 * topic also changes its subject and members, the header's own-info action opens the profile, and
 * deleting asks first and then reloads. Each test signs in as tester and reaches these actions
 * through ownAction, which taps a post header, checks that the user action bar appeared, and then
 * taps the chosen action.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditPostTest extends ForumTestSupport {

    /** Taps the header of one's own post and then one of the user actions it shows. */
    private static void ownAction(TopicActivity topic, int position, int action) {
        View row = row(posts(topic), position);
        row.findViewById(R.id.post_header_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_action_layout).getVisibility());
        row.findViewById(action).performClick();
    }

    @Test
    public void editReopensTheComposerWithThePostAndTheTopicReloads() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        // Post 6 of the big topic is edited here; the edit action starts the composer with an
        // intent that the test then builds into an activity itself.
        ownAction(topic, 6, R.id.user_action_edit);
        Intent edit = shadowOf(topic).getNextStartedActivity();
        ActivityController<Message> controller = Robolectric.buildActivity(Message.class, edit).setup();
        Message message = controller.get();
        // The composer shows the edit mode title and the post text as loaded, with its trailing
        // newline.
        assertEquals("редактирование", text(message, R.id.mode_title));
        EditText text = message.findViewById(R.id.edit_message);
        assertEquals("Сообщение номер 6 в большой теме\n", text.getText().toString());
        text.setText("Исправленный текст");

        server.sessions.clear(); // the forum closed the session: the edit stays for another try
        shadowOf(message).clickMenuItem(R.id.message_send);
        // The failed send shows its message while the composer stays open with the new text, and
        // the server still holds the old one.
        waitFor(() -> "Не удалось изменить сообщение".equals(lastInfo()));
        assertTrue(!message.isFinishing());
        assertEquals("Исправленный текст", text.getText().toString());
        assertEquals("Сообщение номер 6 в большой теме", server.topics.get(big).post(6).message);

        // Signing in again restores the session, so the same composer intent now delivers the
        // edit, and the reloaded topic shows it.
        signIn("tester");
        ReplyTest.deliver(topic, edit, controller);
        assertEquals("Исправленный текст", server.topics.get(big).post(6).message);
        assertTrue(texts(row(posts(topic), 6)).contains("Исправленный текст"));
    }

    @Test
    public void editingTheFirstPostAlsoSetsSubjectAndUsers() {
        signIn("tester");
        String secret = key("Приватная беседа");
        TopicActivity topic = openTopic(secret);
        // Position 0 is the first post of the private topic, the case where the composer also
        // shows the subject and member fields.
        ownAction(topic, 0, R.id.user_action_edit);
        Intent edit = shadowOf(topic).getNextStartedActivity();
        ActivityController<Message> controller = Robolectric.buildActivity(Message.class, edit).setup();
        Message message = controller.get();
        EditText subject = message.findViewById(R.id.thread_title);
        EditText users = message.findViewById(R.id.thread_users);
        assertEquals(View.VISIBLE, subject.getVisibility());
        assertEquals("Приватная беседа", subject.getText().toString());
        assertEquals("reader", users.getText().toString());
        subject.setText("Беседа втроём");
        // Members are separated by a semicolon, so "reader; moder" reaches the server as two
        // private users.
        users.setText("reader; moder");
        ReplyTest.deliver(topic, edit, controller);
        assertEquals("Беседа втроём", server.topics.get(secret).subject);
        assertEquals(2, server.topics.get(secret).privateUsers.size());
    }

    @Test
    public void ownPostHeaderOpensOnesOwnProfile() {
        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        // The own-info action opens the profile dialog, whose rows must list tester's profile
        // address.
        ownAction(topic, 6, R.id.post_action_own_info);
        java.util.List<String> shown = lines(profileRows(topic));
        assertTrue(shown.toString(), shown.contains("https://example.org/tester"));
    }

    @Test
    public void deleteAsksFirstThenReloadsBeforeTheDeletedPost() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        ownAction(topic, 9, R.id.user_action_trash);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Declining the confirmation leaves post 9 on the server.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(server.topics.get(big).post(9) != null);

        ownAction(topic, 9, R.id.user_action_trash);
        confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the topic reloads: row 9 then holds the post numbered 10 and row 8
        // keeps post 8, so the list reopens at the place of the deleted post.
        waitFor(() -> server.topics.get(big).post(9) == null);
        waitFor(() -> ((RecyclerViewAdapter) posts(topic).getAdapter()).getItem(9).getPostNumber().equals("10"));
        assertNull(server.topics.get(big).post(9));
        assertTrue(texts(row(posts(topic), 8)).contains("Сообщение номер 8 в большой теме"));
        assertTrue(texts(row(posts(topic), 9)).contains("Сообщение номер 10 в большой теме"));
    }
}
