/*
 * Tests BBCode rendering in topic posts against the stub forum: quotes, smilies, in-app and
 * external links, spoilers, underline, an unparseable colour, links to merged topics and copying a
 * post's address. The helpers find a post's BBCodeTextView by adapter row and the clickable span
 * over a phrase. Tests click those spans and inspect the next activity the topic started.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import forumstub.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PostTextTest extends ForumTestSupport {

    private static BBCodeTextView message(TopicActivity topic, int position) {
        return row(posts(topic), position).findViewById(R.id.post_message);
    }

    /**
     * Takes the first ClickableSpan over the first character of the phrase's first occurrence. The
     * phrase must appear in the text and lie inside a clickable span, or indexing [0] fails.
     */
    private static ClickableSpan span(TextView view, String covering) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(covering);
        return text.getSpans(at, at + 1, ClickableSpan.class)[0];
    }

    @Test
    public void bbCodeRendersQuotesSmilesLinksAndSpoilers() {
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        // Row 2 of this topic holds a quote of moder with a smiley and two links, and row 3 holds
        // a spoiler.
        BBCodeTextView quoted = message(topic, 2);
        String shown = quoted.getText().toString();
        assertTrue(shown, shown.contains("цитата: (moder)"));
        assertTrue(shown, shown.contains("Первое сообщение"));
        assertTrue(shown, !shown.contains("[q") && !shown.contains("[url"));
        Spanned spanned = (Spanned) quoted.getText();
        int smile = shown.indexOf(":)");
        // The two characters of the smiley must be covered by exactly one ImageSpan, so the smiley
        // is drawn as a picture.
        assertEquals(1, spanned.getSpans(smile, smile + 2, ImageSpan.class).length);

        // A link to a forum topic stays in the app: it starts TopicActivity with that topic's key
        // as endPoint, while the external link goes out through ACTION_VIEW.
        span(quoted, "ссылкой на тему").onClick(quoted);
        Intent inApp = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(key("Тема 2 форума 4"), inApp.getStringExtra("endPoint"));
        span(quoted, "внешняя ссылка").onClick(quoted);
        Intent outside = shadowOf(topic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/page", outside.getDataString());

        BBCodeTextView spoiler = message(topic, 3);
        assertTrue(!spoiler.getText().toString().contains("Скрытый текст"));
        // The spoiler's text is absent until its label span is clicked, after which it is inserted
        // into the same view.
        span(spoiler, "+скрытый текст").onClick(spoiler);
        assertTrue(spoiler.getText().toString().contains("Скрытый текст"));
    }

    @Test
    public void underlineAfterALinkAndAColourThatIsNoneAreShown() {
        ForumServer.Topic second = server.topics.get(key("Тема 2 форума 4"));
        server.addPost(second, "reader", "[url=https://example.org/a]ссылка[/url] и [u]черта[/u] и [color=#zzzzzz]цвет[/color]",
                second.last().time + 60);
        TopicActivity topic = openTopic(second.key());
        BBCodeTextView text = message(topic, 1);
        String shown = text.getText().toString().trim();
        assertEquals("ссылка и черта и цвет", shown);
        span(text, "ссылка").onClick(text);
        assertEquals("https://example.org/a", shadowOf(topic).getNextStartedActivity().getDataString());
        Spanned spanned = (Spanned) text.getText();
        UnderlineSpan[] underlined = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
        // Exactly one UnderlineSpan must exist and cover only the [u] text, so the underline
        // neither spreads from the preceding link nor goes missing after it.
        assertEquals(1, underlined.length);
        assertEquals("черта", spanned.subSequence(spanned.getSpanStart(underlined[0]), spanned.getSpanEnd(underlined[0])).toString());
    }

    @Test
    public void linkToAMergedTopicLeadsToTheTopicItWasMergedInto() {
        TopicActivity follow = openTopic(key("Продолжение закрытой темы"));
        BBCodeTextView first = message(follow, 0);
        span(first, "старой теме").onClick(first);
        TopicActivity gone = openTopic(shadowOf(follow).getNextStartedActivity());
        assertEquals("тема не найдена и возможно подклеена к другой", text(gone, R.id.topic_warning_text_view));
        TextView newAddress = gone.findViewById(R.id.continue_button);
        assertEquals("Новый адрес", newAddress.getText().toString());
        newAddress.performClick();
        waitForPage(gone);
        assertEquals("Закрытая тема", gone.getTitle().toString());
    }

    @Test
    public void copiedLinkIsTheForumAddressOfThePost() {
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        View row = row(posts(topic), 2);
        // Clicking the post header reveals the row's action layout, which holds the copy-link
        // action.
        row.findViewById(R.id.post_header_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_layout).getVisibility());
        row.findViewById(R.id.post_action_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        // The address is forum.address, then topic.cgi?id=, then the topic key, with the post
        // number as both suffix and anchor. For example, key 4:4 gives topic.cgi?id=4:4:2#2.
        assertEquals(System.getProperty("forum.address") + "topic.cgi?id=" + big + ":2#2",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
