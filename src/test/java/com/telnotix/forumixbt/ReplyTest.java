/*
 * Robolectric tests of replying in a topic: each test opens a topic, follows the Intent the topic
 * starts into the Message composer, and checks either what the composer holds or what the topic
 * shows after sending. The deliver helper plays the system's part between the two screens. It
 * sends, waits for the composer to finish, tears the composer down, returns its result code and
 * Intent to the topic, and waits for the topic's page to load. SelectionMode is an empty action
 * mode handed to a post's text-selection callback, and SettingsTest reuses it.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest extends ForumTestSupport {

    /** The text-selection mode the system gives the post's callback; it only needs to close. */
    static class SelectionMode extends ActionMode {
        /**
         * Every member is an empty override or returns null, so any code that reads this mode's
         * menu, inflater or title gets null.
         */
        public void setTitle(CharSequence title) { }
        public void setTitle(int resId) { }
        public void setSubtitle(CharSequence subtitle) { }
        public void setSubtitle(int resId) { }
        public void setCustomView(View view) { }
        public void invalidate() { }
        public void finish() { }
        public Menu getMenu() { return null; }
        public CharSequence getTitle() { return null; }
        public CharSequence getSubtitle() { return null; }
        public View getCustomView() { return null; }
        public MenuInflater getMenuInflater() { return null; }
    }

    /**
     * Sends the composer's text; once it finishes, closes it and hands its answer back to the
     * topic, as the system does.
     */
    static void deliver(TopicActivity topic, Intent compose, ActivityController<Message> controller) {
        Message message = controller.get();
        shadowOf(message).clickMenuItem(R.id.message_send);
        // The send finishes asynchronously, so the result code is read only after the composer has
        // started finishing.
        waitFor(message::isFinishing);
        // Runs the composer through pause, stop and destroy before the topic gets the result,
        // which matches the order a real device would use.
        controller.pause().stop().destroy();
        // receiveResult matches the request by the same compose Intent the topic started, so the
        // result reaches the request that opened the composer.
        shadowOf(topic).receiveResult(compose, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());
        // The topic reloads after a result, and waiting for the page keeps later row lookups from
        // reading the old list.
        waitForPage(topic);
    }

    @Test
    public void newMessageIsSentAndTheTopicReloadsAtIt() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big + "-3");
        topic.findViewById(R.id.button_new_message).performClick();
        Intent compose = shadowOf(topic).getNextStartedActivity();
        // setup() runs create, start and resume, so the composer's views exist before text is
        // typed into them.
        ActivityController<Message> message = Robolectric.buildActivity(Message.class, compose).setup();
        ((EditText) message.get().findViewById(R.id.edit_message)).setText("Мой ответ");
        deliver(topic, compose, message);
        // After the reload the new post must be the final adapter row, marked with the new-post
        // indicator. The server's last post for that topic must also name the signed-in user as
        // author.
        int count = posts(topic).getAdapter().getItemCount();
        View last = row(posts(topic), count - 1);
        assertTrue(texts(last).toString(), texts(last).contains("Мой ответ"));
        assertEquals(View.VISIBLE, last.findViewById(R.id.post_is_new_indicator).getVisibility());
        assertEquals("tester", server.topics.get(big).last().author);
    }

    @Test
    public void quoteSentFromThePostMenuShowsAsAQuote() {
        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4") + "-3");
        // Quotes the post at row 1 and sends the prefilled composer without changes.
        postAction(topic, 1, R.id.post_action_quote);
        Intent compose = shadowOf(topic).getNextStartedActivity();
        deliver(topic, compose, Robolectric.buildActivity(Message.class, compose).setup());
        View last = row(posts(topic), posts(topic).getAdapter().getItemCount() - 1);
        String shown = String.join(" ", texts(last));
        // The posted quote must show its quoted words and no '[', so the BBCode is rendered and
        // not printed raw.
        assertTrue(shown, shown.contains("Сообщение номер 41 в большой теме") && !shown.contains("["));
    }

    @Test
    public void replyAndQuoteFromASelectionPrefillTheComposer() {
        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        View row = postAction(topic, 1, R.id.post_action_reply);
        Intent reply = shadowOf(topic).getNextStartedActivity();
        // A reply prefill is only the bold author name followed by CRLF, while the quote prefill
        // below ends in LF and adds the selected words in italics.
        assertEquals("[b]reader[/b]\r\n", reply.getStringExtra("pre_text"));

        BBCodeTextView text = row.findViewById(R.id.post_message);
        // Selects exactly the 7 characters of "номер 1" (five letters, a space, a digit), so the
        // quote takes just that fragment.
        int at = text.getText().toString().indexOf("номер 1");
        Selection.setSelection((Spannable) text.getText(), at, at + 7);
        // Calls the selection callback directly, as the system would when its quote item is
        // tapped.
        text.getCustomSelectionActionModeCallback().onActionItemClicked(new SelectionMode(), new RoboMenuItem(R.id.menu_quote));
        Intent quote = shadowOf(topic).getNextStartedActivity();
        assertEquals("[b]reader[/b]\n[i]номер 1[/i]", quote.getStringExtra("pre_text"));
        Message message = Robolectric.buildActivity(Message.class, quote).setup().get();
        // The composer's field ends with one more "\n" than the prefill it received, as the two
        // asserts show.
        assertEquals("[b]reader[/b]\n[i]номер 1[/i]\n", ((EditText) message.findViewById(R.id.edit_message)).getText().toString());
    }

    @Test
    public void withoutSessionOrInAClosedTopicTheAppSaysSo() {
        // Before signIn, the new-message button only shows a notice. After signing in, a closed
        // topic refuses with its own notice and starts no composer.
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        topic.findViewById(R.id.button_new_message).performClick();
        assertEquals("Для отправки сообщений войдите в настройках", lastInfo());
        signIn("tester");
        TopicActivity closed = openTopic(key("Закрытая тема"));
        closed.findViewById(R.id.button_new_message).performClick();
        assertEquals("Ответы в закрытой теме невозможны", lastInfo());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void refusedSendKeepsTheTextAsTheTopicsDraft() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        // Clearing the server's sessions after the topic is open makes the send be refused while
        // the app still counts itself signed in.
        server.sessions.clear();
        topic.findViewById(R.id.button_new_message).performClick();
        Intent compose = shadowOf(topic).getNextStartedActivity();
        ActivityController<Message> message = Robolectric.buildActivity(Message.class, compose).setup();
        ((EditText) message.get().findViewById(R.id.edit_message)).setText("Черновик");
        deliver(topic, compose, message);
        // A refused send finishes the composer with MESSAGE_SEND_ERROR and shows a notice starting
        // with the failure text.
        assertEquals(PostListFragment.MESSAGE_SEND_ERROR, shadowOf(message.get()).getResultCode());
        assertTrue(lastInfo().startsWith("Не удалось отправить сообщение."));
        // The topic key is split on ':' and its first two parts are passed to getEditMessage,
        // whose saved draft must still hold the unsent text.
        String[] parts = big.split(":");
        assertTrue(new UserDataManager(topic).getEditMessage(parts[0], parts[1]).contains("Черновик"));
    }

    @Test
    public void composerBarsInsertCodesAndVolumeKeysChangeTheFont() {
        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        topic.findViewById(R.id.button_new_message).performClick();
        Message message = Robolectric.buildActivity(Message.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        EditText edit = message.findViewById(R.id.edit_message);
        ViewGroup smiles = message.findViewById(R.id.smile_bar);
        ViewGroup codes = message.findViewById(R.id.bbcode_bar);
        // The first smile button inserts its code. toggle_button then swaps the smile bar for the
        // BBCode bar, and the "b" button appends an empty bold pair after the existing text.
        smiles.getChildAt(0).performClick();
        assertEquals(":gigi:", edit.getText().toString());
        message.findViewById(R.id.toggle_button).performClick();
        assertEquals(View.VISIBLE, message.findViewById(R.id.bbcode_bar_scroll).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.smile_bar_scroll).getVisibility());
        View bold = codes.findViewWithTag("b");
        bold.performClick();
        assertEquals(":gigi:[b][/b]", edit.getText().toString());

        // With the volume-key font option turned on, one volume-up press must store a size of 17
        // and make the edit text larger than before.
        new UserDataManager(message).updateVolumeButtonFontOn(true);
        float size = edit.getTextSize();
        message.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(17, new UserDataManager(message).getUserFonSize());
        assertTrue(edit.getTextSize() > size);
    }
}
