/*
 * Tests creating private topics, both from a user's profile dialog and from the composer with an
 * attachment, and checks that refused creations are not reported as done. Private topics are found
 * on the stub server by forum id 0 and subject, and the private list screen is checked for the new
 * topic at its top.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import forumstub.ForumServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateTopicTest extends ForumTestSupport {

    /**
     * Scans all server topics for one in forum 0 with that subject. It returns null when none
     * matches, which the refusal test relies on.
     */
    private ForumServer.Topic privateTopic(String subject) {
        for (ForumServer.Topic t : server.topics.values()) if (t.forum.equals("0") && t.subject.equals(subject)) return t;
        return null;
    }

    /** Starts a private topic with the author of a post from his profile, with its text filled in. */
    private PrivateTopicActivity createFromProfile() {
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        // The user-info action on row 1 shows the profile dialog fragment tagged TAG, whose button
        // starts PrivateTopicActivity.
        postAction(topic, 1, R.id.post_action_user_info);
        DialogFragment profile = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("TAG");
        profile.getView().findViewById(R.id.start_private_btn).performClick();
        Intent start = shadowOf(topic).getNextStartedActivity();
        PrivateTopicActivity create = Robolectric.buildActivity(PrivateTopicActivity.class, start).setup().get();
        // The invited-users field must already hold the profile's user before the subject and
        // message are typed.
        assertEquals("reader", ((EditText) create.findViewById(R.id.invited_users_et)).getText().toString());
        ((EditText) create.findViewById(R.id.topic_subject_et)).setText("Договоримся");
        ((EditText) create.findViewById(R.id.message_et)).setText("Привет!");
        return create;
    }

    @Test
    public void startPrivateFromAProfileCreatesATopicWithThatUser() {
        signIn("tester");
        PrivateTopicActivity create = createFromProfile();
        create.findViewById(R.id.create_btn).performClick();
        waitFor(() -> text(create, R.id.process_tv).startsWith("Тема создана"));
        ForumServer.Topic made = privateTopic("Договоримся");
        assertEquals("tester", made.author);
        assertEquals("reader", made.privateUsers.get(0));
        assertEquals("Договоримся", ((Topic) startList("0").getAdapter().getItem(0)).getSubject());
    }

    @Test
    public void refusedPrivateTopicIsNotReportedAsCreated() {
        // No sign-in precedes this creation, so the forum refuses it and the screen must show the
        // failure text instead of a success.
        PrivateTopicActivity create = createFromProfile();
        create.findViewById(R.id.create_btn).performClick();
        waitFor(() -> "Не удалось создать тему".equals(text(create, R.id.process_tv)));

        signIn("tester");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toggle_new_btn).performClick();
        Message message = Robolectric.buildActivity(Message.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) message.findViewById(R.id.thread_title)).setText("Не создастся");
        ((EditText) message.findViewById(R.id.edit_message)).setText("Текст");
        server.sessions.clear(); // the forum closed the session
        shadowOf(message).clickMenuItem(R.id.message_send);
        waitFor(() -> "Не удалось создать тему".equals(lastInfo()));
        // The composer must stay open and the server must hold no topic with that subject.
        assertTrue(!message.isFinishing() && privateTopic("Не создастся") == null);
    }

    @Test
    public void composerCreatesAPrivateTopicWithAttachments() throws Exception {
        // Read permission is granted up front so the composer can attach a picture from storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("tester");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toggle_new_btn).performClick();
        Intent compose = shadowOf(main).getNextStartedActivity();
        assertTrue(compose.getBooleanExtra("create_topic", false));
        ActivityController<Message> controller = Robolectric.buildActivity(Message.class, compose).setup();
        Message message = controller.get();
        assertEquals("Создание темы", text(message, R.id.mode_title));
        ((EditText) message.findViewById(R.id.thread_title)).setText("С вложением");
        ((EditText) message.findViewById(R.id.thread_users)).setText("reader; moder");
        ((EditText) message.findViewById(R.id.edit_message)).setText("Смотрите");
        AttachmentTest.attach(message, AttachmentTest.turnedPicture());
        shadowOf(message).clickMenuItem(R.id.message_send);
        // The composer finishing signals that the send succeeded.
        waitFor(message::isFinishing);
        ForumServer.Topic made = privateTopic("С вложением");
        assertEquals(2, made.privateUsers.size());
        assertEquals(1, made.posts.get(0).attach.size());
        assertEquals("С вложением", ((Topic) startList("0").getAdapter().getItem(0)).getSubject());
    }
}
