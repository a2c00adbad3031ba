/*
 * Turns raw forum text into Android display text. decodeCyrilicUnicode undoes %uXXXX escapes for
 * Cyrillic letters, plus %2C and %20. processAuthor strips markup and a digit-ending suffix in
 * parentheses from author names. processMessage converts a post's bracket tags to HTML and parses
 * it with Html.fromHtml. It then rewrites the bracket tags still left in the resulting
 * SpannableStringBuilder into centring, strikethrough, link and spoiler spans, restores line
 * breaks and overlays smile images. Link and spoiler clicks call back into the given
 * PostListFragment.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextProcessor {
    static final String LOG_TAG = "com.telnotix.forumixbt";

    /**
     * This is plain literal substitution in the order shown, and any escape not listed stays as it
     * is. For example "%u0410%20%u0430" becomes "А а".
     */
    public static String decodeCyrilicUnicode(String encodedString){
        String decodedString = encodedString
                .replace("%2C", ",")
                .replace("%20", " ")
                .replace("%u0410", "А")
                .replace("%u0430", "а")
                .replace("%u0411", "Б")
                .replace("%u0431", "б")
                .replace("%u0412", "В")
                .replace("%u0432", "в")
                .replace("%u0413", "Г")
                .replace("%u0433", "г")
                .replace("%u0414", "Д")
                .replace("%u0434", "д")
                .replace("%u0415", "Е")
                .replace("%u0435", "е")
                .replace("%u0401", "Ё")
                .replace("%u0451", "ё")
                .replace("%u0416", "Ж")
                .replace("%u0436", "ж")
                .replace("%u0417", "З")
                .replace("%u0437", "з")
                .replace("%u0418", "И")
                .replace("%u0438", "и")
                .replace("%u0419", "Й")
                .replace("%u0439", "й")
                .replace("%u041A", "К")
                .replace("%u043A", "к")
                .replace("%u041B", "Л")
                .replace("%u043B", "л")
                .replace("%u041C", "М")
                .replace("%u043C", "м")
                .replace("%u041D", "Н")
                .replace("%u043D", "н")
                .replace("%u041E", "О")
                .replace("%u043E", "о")
                .replace("%u041F", "П")
                .replace("%u043F", "п")
                .replace("%u0420", "Р")
                .replace("%u0440", "р")
                .replace("%u0421", "С")
                .replace("%u0441", "с")
                .replace("%u0422", "Т")
                .replace("%u0442", "т")
                .replace("%u0423", "У")
                .replace("%u0443", "у")
                .replace("%u0424", "Ф")
                .replace("%u0444", "ф")
                .replace("%u0425", "Х")
                .replace("%u0445", "х")
                .replace("%u0426", "Ц")
                .replace("%u0446", "ц")
                .replace("%u0427", "Ч")
                .replace("%u0447", "ч")
                .replace("%u0428", "Ш")
                .replace("%u0448", "ш")
                .replace("%u0429", "Щ")
                .replace("%u0449", "щ")
                .replace("%u042A", "Ъ")
                .replace("%u044A", "ъ")
                .replace("%u042B", "Ы")
                .replace("%u044B", "ы")
                .replace("%u042C", "Ь")
                .replace("%u044C", "ь")
                .replace("%u042D", "Э")
                .replace("%u044D", "э")
                .replace("%u042E", "Ю")
                .replace("%u044E", "ю")
                .replace("%u042F", "Я")
                .replace("%u044F", "я");

        return decodedString;
    }

    public static String processAuthor(String author) {
        Matcher m;
        Pattern p;

        // delete <span...>...</span>
        p = Pattern.compile("<span(.*?)</span>");
        m = p.matcher(author);

        // Matches are found in the unchanged name, and each matched text is removed everywhere it
        // occurs. The non-greedy match runs from "<span" to the nearest "</span>".
        while (m.find()) {
            author = author.replace(m.group(0), "");
        }

        // delete (...NNN)
        p = Pattern.compile("\\((.*?)[0-9][0-9][0-9]\\)");
        m = p.matcher(author);

        // Removes a parenthesised part whose last three characters before ")" are digits. For
        // example "Name (city 123)" becomes "Name ", and the space before it is kept.
        while (m.find()) {
            author = author.replace(m.group(0), "");
        }

        return author;
    }

    public static SpannableStringBuilder processMessage(String text, Context context, PostListFragment postListFragment, String forumId) {
        Matcher m;
        Pattern p;

        String replacementText;
        String urlUrl;

        // tag checks below look at the unmodified message
        String originalText = text;
        // Real newlines become the two characters backslash and n, so they survive Html.fromHtml,
        // which folds newlines into spaces. They are turned back into newlines near the end, after
        // all spans are set.
        text = text.replace("\n", "\\n");

        // edit and addition notes
        String fixTag = "[Исправлено";
        p = Pattern.compile("\\"+fixTag+"(.*?)\\]");
        m = p.matcher(originalText);

        // Each edit note runs from its opening bracket to the first "]". It is shown small and
        // grey with its brackets removed.
        while (m.find()) {
            String fixText = m.group(0);
            replacementText = "<small><font size=\"10\" color=\"grey\">"+fixText.replace("[", "").replace("]","")+"</font></small>";
            text = text.replace(fixText, replacementText);
        }

        String addTag = "Добавление от";
        // An addition note runs from the tag to the first pattern of two digits, colon, two
        // digits, colon. The whole match is shown small and grey.
        p = Pattern.compile(addTag+"(.*?)[0-9][0-9]\\:[0-9][0-9]\\:");
        m = p.matcher(originalText);

        while (m.find()) {
            String addText = m.group(0);
            replacementText = "<small><font size=\"10\" color=\"grey\">"+addText.replace("[", "").replace("]","")+"</font></small>";
            text = text.replace(addText, replacementText);
        }

        p = Pattern.compile("\\[color(.*?)\\]");
        m = p.matcher(text);

        while (m.find()) {
            String colorTag = m.group(0);
            // Only the [color="..."] form is reduced to a bare value. The closing [/color] becomes
            // </font> in the bulk replacement below.
            String color = colorTag.replace("[color=\"", "").replace("\"]", "");
            replacementText = "<font color=\"" + color + "\" >";
            text = text.replace(colorTag, replacementText);
        }

        // [q=[url=link]name[/url]]text[/q]
        p = Pattern.compile("\\[q=\\[url(.*?)\\](.*?)\\[/url\\]\\](.*?)\\[/q\\]");
        m = p.matcher(text);

        while (m.find()) {
            String qTag = m.group(0);

            // The author link is rebuilt as a [url] tag, not as HTML, so the link pass after
            // Html.fromHtml turns it into a clickable span like any other link.
            urlUrl = "[url"
                    +m.group(1)
                    +"]"
                    +m.group(2)
                    +"[/url]";

            final String urlTag = urlUrl;

            replacementText =   "<br><font color=\"grey\" >цитата:("
                    +urlTag
                    +")<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>"
                    +m.group(3)
                    +"<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>";
            text = text.replace(qTag, replacementText);
        }

        // [q] & [q=name]
        p = Pattern.compile("\\[q(.*?)\\]");
        m = p.matcher(text);

        while (m.find()) {
            String qTag = m.group(0);
            // [q=name] shows the name in bold parentheses, while plain [q] shows only the label.
            // Both open a grey font, which the later [/q] replacement closes after a rule.
            if (qTag.contains("="))
                replacementText = "<br><font color=\"grey\" >цитата:<b>("+qTag.replace("[q=", "").replace("]", "")+")</b><br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>";
            else replacementText = "<br><font color=\"grey\" >цитата:<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>";

            text = text.replace(qTag, replacementText);
        }

        p = Pattern.compile("\\[img(.*?)\\]");
        m = p.matcher(text);

        while (m.find()) {
            String imgTag = m.group(0);
            // Only [img...] opening tags are removed here. [/img] is dropped in the bulk
            // replacement.
            text = text.replace(imgTag, "");
        }

        p = Pattern.compile("\\[off\\](.*?)\\[/off\\]");
        m = p.matcher(text);

        while (m.find()) {
            String offTag = m.group(0);
            String offText = offTag.replace("[off]", "").replace("[/off]", "");
            text = text.replace(offTag, "<small><font color=\"grey\">"+offText+"</font></small>");
        }

        p = Pattern.compile("\\[video\\](.*?)\\[/video\\]");
        m = p.matcher(text);

        while (m.find()) {
            String vdTag = m.group(0);
            // Video blocks are removed along with their contents.
            text = text.replace(vdTag, "");
        }

        String noTab = "<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br><small><font color=\"grey\">"+"таблицы не поддреживаются в приложении"+"</font></small><br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>";
        p = Pattern.compile("\\[table(.*?)\\[/table\\]");
        m = p.matcher(text);

        while (m.find()) {
            String tabTag = m.group(0);
            // Everything from "[table" to the first "[/table]" is replaced by the fixed notice
            // block.
            text = text.replace(tabTag, noTab);
        }

        // Simple tags map one-to-one to HTML, [s] becomes <small>, list tags are dropped and each
        // [*] becomes a dash prefix. The final regex is anchored only at the very start and
        // removes one leading <br>, so a post that opens with a quote or rule has no blank first
        // line.
        text = text
                .replace("[u]", "<u>").replace("[/u]", "</u>")
                .replace("[sub]", "<sub>").replace("[/sub]", "</sub>")
                .replace("[sup]", "<sup>").replace("[/sup]", "</sup>")
                .replace("[s]", "<small>").replace("[/s]", "</small>")
                .replace("[b]", "<b>").replace("[/b]", "</b>")
                .replace("[i]", "<i>").replace("[/i]", "</i>")
                .replace("[code]", "<tt>").replace("[/code]", "</tt>")
                .replace("[h]", "<big>").replace("[/h]", "</big>")

                .replace("[list=1]", "")
                .replace("[list]", "")
                .replace("[/list]", "")
                .replace("[*]", "- ")

                .replace("[/q]", "<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br></font>")
                .replace("[/img]", "")
                .replace("[hr]", "<br>⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯⎯<br>")
                .replace("[/color]", "</font>")
                .replaceAll("^<br>+", "")
        ;

        // Html.fromHtml is typed as returning Spanned, and the cast relies on it being a
        // SpannableStringBuilder so spans can be added and text replaced in place. Bracket tags
        // not converted above remain as literal text and are handled from here on.
        SpannableStringBuilder html = (SpannableStringBuilder)Html.fromHtml(text);


        p = Pattern.compile("\\[center\\](.*?)\\[/center\\]");
        // The matcher reads a String snapshot, so its positions refer to the text before this
        // loop's replacements. offset counts the characters earlier replacements removed. For
        // example "[center]ab[/center]" is 19 characters with 2 of content, so offset grows by 17.
        m = p.matcher(html.toString());

        int offset = 0;

        while(m.find()){

            String tag = m.group(0);
            String tagContent = m.group(1);

            html.setSpan(new AlignmentSpan.Standard(
                    Layout.Alignment.ALIGN_CENTER
            ),
                    m.start() - offset,
                    m.end() - offset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The whole tag is replaced by its own content, taken from group 1's range shifted by
            // the same offset.
            html = html.replace(m.start() - offset, m.end() - offset, html.subSequence(m.start(1) - offset, m.end(1) - offset));

            offset = offset + (tag.length() - tagContent.length());
        }

        p = Pattern.compile("\\[del\\](.*?)\\[/del\\]");
        // This uses the same snapshot-and-offset scheme as the centring pass, applying
        // strikethrough instead.
        m = p.matcher(html.toString());

        offset = 0;

        while(m.find()){

            String tag = m.group(0);
            String tagContent = m.group(1);

            html.setSpan(new StrikethroughSpan(),
                    m.start() - offset,
                    m.end() - offset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            html = html.replace(m.start() - offset, m.end() - offset, html.subSequence(m.start(1) - offset, m.end(1) - offset));

            offset = offset + (tag.length() - tagContent.length());
        }

        // The link and spoiler passes run only when the raw post contains the closing tag, so
        // posts without one skip that work.
        if (originalText.contains("[/url]")) {
            // [url=link][/url]
            p = Pattern.compile("\\[url=(.*?)\\](.*?)\\[/url\\]");
            m = p.matcher(html);

            offset = 0;

            while(m.find()){
                String tagTarget = m.group(0);
                // [url=" + link + "]" + text + "[/url]
                String url = m.group(1);
                // When the tag has no text, a fixed fallback label is shown instead.
                String linkText = (m.group(2).length() > 0) ? m.group(2): "ссылка";

                // The whole tag is replaced by the label. The click span and blue colour span then
                // cover exactly the label's length from the tag's shifted start.
                html = html.replace(m.start() - offset, m.end() - offset, linkText);
                final ForegroundColorSpan imageSpan = new ForegroundColorSpan(Color.BLUE);

                html.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View view) {
                                     // url is captured separately for each match, so each label
                                     // reports its own target.
                                     postListFragment.handleUrlClick(url);
                                 }
                             },
                        m.start() - offset,
                        m.start() - offset + linkText.length() ,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                html.setSpan(imageSpan,
                        m.start() - offset,
                        m.start() - offset + linkText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The offset grows by the characters saved, which is the tag's length minus the
                // label's length.
                offset = offset + (tagTarget.length() - linkText.length());
            }
        }

        if (originalText.contains("[/spoiler]")) {
            // [spoiler]текст[/spoiler]
            p = Pattern.compile("\\[spoiler(.*?)\\](.*?)\\[/spoiler\\]");
            m = p.matcher(html);

            offset = 0;

            while(m.find()){
                String tagTarget = m.group(0);

                // The spoiler body is copied before its tag is replaced, so the copy keeps its
                // text and spans, including the escaped newlines.
                final SpannableStringBuilder spoilerContent = new SpannableStringBuilder(html, m.start(2) - offset, m.end(2) - offset);

                // The button label is " + " followed by the tag's attribute with "=" removed, so
                // [spoiler=Plot] gives " + Plot". A tag with no attribute gets the fixed fallback
                // label.
                String btnText = (m.group(1).length() > 0) ? " + " + m.group(1).replace("=", ""): " + скрытый текст ";

                html = html.replace(m.start() - offset, m.end() - offset, btnText);
                final ForegroundColorSpan btnSpan = new ForegroundColorSpan(Color.WHITE);
                final BackgroundColorSpan colorSpan = new android.text.style.BackgroundColorSpan(Color.LTGRAY);

                html.setSpan(colorSpan,
                        m.start() - offset,
                        m.start() - offset + btnText.length() ,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Clicking restores the body's newlines, overlays smiles and opens the spoiler
                // viewer with the result.
                html.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View view) {
                                     Matcher newMatcher;
                                     Pattern newPattern;
                                     SpannableStringBuilder spanMessage = spoilerContent;

                                     // The copy was taken before the global newline pass, so its
                                     // escaped newlines are restored here with the same offset
                                     // scheme.
                                     newPattern = Pattern.compile("\\\\n");
                                     newMatcher = newPattern.matcher(spanMessage.toString());

                                     int offset = 0;

                                     while (newMatcher.find()) {
                                         String tag = newMatcher.group(0);
                                         String tagReplace = "\n";

                                         spanMessage = spanMessage.replace(newMatcher.start() - offset,
                                                 newMatcher.end() - offset,
                                                 tagReplace);

                                         offset = offset + (tag.length() - tagReplace.length());
                                     }

                                     ForumSmiles smiles = new ForumSmiles();
                                     Drawable d;

                                     // This repeats the smile overlay from the end of
                                     // processMessage for the spoiler body, whose text no longer
                                     // appears in html.
                                     for (String dSmile:smiles.getSmilesOrder()) {

                                         if (spanMessage.toString().contains(dSmile)) {

                                             String replacePattern = dSmile.replace("(", "\\(");
                                             replacePattern = replacePattern.replace(")", "\\)");
                                             Pattern pattern = Pattern.compile(replacePattern);
                                             Matcher matcher = pattern.matcher(spanMessage);

                                             while (matcher.find()) {

                                                 int resId = smiles.getSmiles().get(dSmile);
                                                 d = ContextCompat.getDrawable(context, resId);
                                                 d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                                 spanMessage.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                             }
                                         }
                                     }

                                     postListFragment.startSpoilerViewer(spanMessage);
                                 }
                             },
                        m.start() - offset,
                        m.start() - offset + btnText.length() ,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                html.setSpan(btnSpan,
                        m.start() - offset,
                        m.start() - offset + btnText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                offset = offset + (tagTarget.length() - btnText.length());
            }
        }

        if (originalText.contains("[/sp]")) {
            // [sp]текст[/sp]
            p = Pattern.compile("\\[sp(.*?)](.*?)\\[/sp]");

            m = p.matcher(html);
            offset = 0;

            while (m.find()) {
                String tagTarget = m.group(0);

                final SpannableStringBuilder spoilerContent = new SpannableStringBuilder(html, m.start(2) - offset, m.end(2) - offset);

                String btnText = (m.group(1).length() > 0) ? " + " + m.group(1).replace("=", ""): " + скрытый текст ";

                html = html.replace(m.start() - offset, m.end() - offset, btnText);
                final ForegroundColorSpan btnSpan = new ForegroundColorSpan(Color.WHITE);
                final BackgroundColorSpan colorSpan = new android.text.style.BackgroundColorSpan(Color.LTGRAY);

                html.setSpan(colorSpan,
                        m.start() - offset,
                        m.start() - offset + btnText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                html.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View view) {
                                     postListFragment.startSpoilerViewer(spoilerContent);
                                 }
                             },
                        m.start() - offset,
                        m.start() - offset + btnText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                html.setSpan(btnSpan,
                        m.start() - offset,
                        m.start() - offset + btnText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                offset = offset + (tagTarget.length() - btnText.length());
            }
        }

        // Runs of three escaped newlines collapse to a single real newline before single ones are
        // converted. Reversing the two passes would leave no triples to find. For example, "a",
        // three escaped newlines and "b" gives "a", one newline, "b".
        p = Pattern.compile("\\\\n\\\\n\\\\n");
        m = p.matcher(html);

        offset = 0;

        while (m.find()) {
            String tag = m.group(0);
            String tagReplace = "\n";

            html = html.replace(m.start() - offset,
                    m.end() - offset,
                    tagReplace);


            offset = offset + (tag.length() - tagReplace.length());
        }

        // Every remaining escaped newline becomes a real one, shrinking the text by one character
        // per match.
        p = Pattern.compile("\\\\n");
        m = p.matcher(html);

        offset = 0;

        while(m.find()){
            String tag = m.group(0);
            String tagReplace = "\n";

            html = html.replace(m.start() - offset,
                    m.end() - offset,
                    tagReplace);


            offset = offset + (tag.length() - tagReplace.length());
        }

        ForumSmiles smiles = new ForumSmiles();
        Drawable d;

        for (String dSmile : smiles.getSmilesOrder()) {

            // Smile codes are looked up in the raw post but matched in the final text. Only "("
            // and ")" are escaped before a code is compiled as a pattern.
            if (originalText.indexOf(dSmile)>=0) {
                String replacePattern = dSmile.replace("(", "\\(");
                replacePattern = replacePattern.replace(")", "\\)");
                Pattern pattern = Pattern.compile(replacePattern);
                Matcher matcher = pattern.matcher(html);

                while (matcher.find()) {

                    // Each match gets its own drawable sized to its intrinsic bounds, drawn
                    // bottom-aligned over the smile code's characters.
                    int resId = smiles.getSmiles().get(dSmile);
                    d = ContextCompat.getDrawable(context, resId);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    html.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                }
            }
        }

        return html;
    }
}
