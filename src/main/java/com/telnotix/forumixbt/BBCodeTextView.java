/*
 * Renders forum BBCode as styled, clickable Android text and loads the post's pictures into it.
 * setBBCodeText first rewrites the raw string in prepareBBCodeText, handling entities, quotes,
 * tables, lists, rules and newline escaping. It then runs a fixed chain of passes over one
 * SpannableStringBuilder: images become numbered placeholders, simple tags become spans, video and
 * url tags are rewritten, spoilers become clickable labels, smile codes become pictures, and
 * escaped newlines become real ones. Each placeholder starts an ImageGetterAsyncTask, which later
 * finds its placeholder in the view's current text and puts an ImageSpan over it. Spoiler clicks
 * also rebuild from the view's current text, so pictures and spoilers already shown stay in place.
 * The spoiler list and image counter are per-text state that setBBCodeText resets, while the
 * Context is a static field shared by every instance.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BBCodeTextView extends AppCompatTextView {

    /**
     * Receives link, source and image clicks, so it must be set before any of them is tapped
     * unless topicInfo takes the link clicks.
     */
    public PostListFragment fragment;
    /**
     * When non-null, link clicks from urlTag go here instead of to fragment; source and image
     * clicks always go to fragment.
     */
    public TopicInfoActivity topicInfo = null;

    // Logging information
    private static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    private UserDataManager mUserDataManager;

    /**
     * Static, so each constructor call replaces it for every instance; smiles, the image tasks and
     * UserDataManager all use whichever Context was set last.
     */
    private static Context mContext;
    /**
     * Raw spoiler bodies in document order, created anew by each setBBCodeText call and indexed by
     * the counter in closedSpoiler.
     */
    private ArrayList<String> mSpoilers;

    private String mSelectedText;
    // Numbers the image placeholders of the current text, spoilers opened later included.
    private int mImageIndex;

    public BBCodeTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BBCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BBCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * A null selection reads as an empty string.
     */
    public String getSelectedText() {
        String result = this.mSelectedText;
        if (result == null) result = "";
        return result;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The selection is forwarded only above API level 23, keyed by the view's tag string; a
        // view with no tag sends nothing.
        if (Build.VERSION.SDK_INT > 23) {
            // A non-empty forward range sends the selected characters; a collapsed range such as a
            // caret at 5 (5, 5), or a negative one, sends an empty string.
            if (selStart >= 0 && selEnd > 0 && selStart < selEnd) {
                String selection = getSelf().getText().toString().subSequence(selStart, selEnd).toString();
                if (getSelf().getTag() != null)
                    mUserDataManager.updateSpecialSelection(selection, getSelf().getTag().toString());
            } else {
                if (getSelf().getTag() != null)
                    mUserDataManager.updateSpecialSelection("", getSelf().getTag().toString());
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    // сбрасываем выделение при новом касании
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int startCategoryRange = getSelectionStart();
        int endCategoryRange = getSelectionEnd();

        if (startCategoryRange >= 0 && endCategoryRange >= 0) {
            if (startCategoryRange != endCategoryRange) {

                // Only the press that starts a new gesture resets the text; moves and releases
                // during a drag keep the selection.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    CharSequence text = getText();
                    setText("");
                    if (text != null) {
                        setText(text);
                    }
                }
            }
        } else {
            // With no selection at all (a negative offset) a caret is placed at the end; this cast
            // needs the text to be Spannable, which the movement method set in init provides.
            Selection.setSelection((Spannable) getText(), getText().length());
        }

        boolean result = false;
        // Any exception from the default touch handling is dropped and the event is reported as
        // not handled (false).
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return result;
    }

    public TextView getSelf() {
        return this;
    }

    private SpannableStringBuilder videoTag(SpannableStringBuilder ssb) {
        // Each whole [video]...[/video] block, its address included, is deleted, since the
        // replacement is an empty string.
        Pattern pattern = Pattern.compile("\\[video](.*?)\\[/video]");
        Matcher matcher = pattern.matcher(ssb.toString());
        // The matcher runs on a snapshot string, so its offsets refer to the original text;
        // positionDiffDel counts the characters earlier replacements removed, e.g. after deleting
        // a 20-character tag, a match found at 30 in the snapshot sits at 10 in the builder.
        int positionDiffDel = 0;
        while (matcher.find()) {
            String tag = matcher.group(0);
            String url = "";
            ssb = ssb.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, url);
            positionDiffDel = positionDiffDel + tag.length() - url.length();
        }
        return ssb;
    }

    private SpannableStringBuilder imgTag(SpannableStringBuilder ssb) {
        Pattern pattern = Pattern.compile("\\[img(.*?)](.*?)\\[/img]");
        Matcher matcher = pattern.matcher(ssb.toString());
        // Numbering continues from mImageIndex, so pictures inserted when a spoiler opens get
        // placeholders that differ from those already in the text.
        int i = mImageIndex;
        int positionDiffDel = 0;
        while (matcher.find()) {
            String url = matcher.group(2);
            ForegroundColorSpan ss = new ForegroundColorSpan(0);
            // The placeholder is the literal "IMG$1" followed by the counter, e.g. "IMG$10" for
            // the first picture and "IMG$12" for the third; a colour span with value 0 draws it
            // fully transparent while the picture loads.
            SpannableString img = new SpannableString("IMG$1" + i);
            img.setSpan(ss, 0, img.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The task keeps only the placeholder string and searches for it in the view's text
            // when it finishes, so this pass records no positions.
            new ImageGetterAsyncTask(mContext, url, img.toString()).execute(this);
            ssb = ssb.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, img);
            // Each swap shrinks the text by the tag length minus the placeholder length, e.g. 30 -
            // 6 = 24 for a 30-character tag replaced by "IMG$10".
            positionDiffDel = positionDiffDel + matcher.group().length() - img.length();
            i++;
        }
        // Stored back so the next call, such as the one run after a spoiler opens, continues the
        // sequence.
        mImageIndex = i;
        return ssb;
    }

    private void findSpoilers(SpannableStringBuilder ssb) {
        // Collects the raw inner text of each spoiler, inner tags included, in match order; it is
        // formatted only when the spoiler is opened.
        Pattern pattern = Pattern.compile("\\[spoiler(.*?)](.*?)\\[/spoiler]");
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            String text = matcher.group(2);
            mSpoilers.add(text);
        }
    }

    private SpannableStringBuilder closedSpoiler(SpannableStringBuilder ssb) {
        Pattern pattern = Pattern.compile("\\[spoiler(.*?)](.*?)\\[/spoiler]");
        Matcher matcher = pattern.matcher(ssb.toString());
        // i numbers the spoilers in match order, the same order in which findSpoilers stored their
        // bodies.
        int i = 0;
        int positionDiffDel = 0;
        while (matcher.find()) {
            int start = matcher.start(0) - positionDiffDel;
            int end = matcher.end(0) - positionDiffDel;

            String tag = matcher.group(0);
            // Each closed spoiler is shown as this fixed label followed by its index.
            SpannableStringBuilder object = new SpannableStringBuilder("+скрытый текст");

            StyleSpan bss = new StyleSpan(Typeface.BOLD);

            SpannableStringBuilder ssbLast;
            ssbLast = new SpannableStringBuilder("" + i);
            // The index digits are scaled to zero size, so they are invisible but make each label
            // distinct, e.g. the label plus "0" and the label plus "1", which the click handler
            // needs to find its own label with indexOf.
            ssbLast.setSpan(new RelativeSizeSpan(0f), 0, ssbLast.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            object.append(ssbLast);

            String text = matcher.group(2);
            SpoilerClickableSpan cs = new SpoilerClickableSpan(text, start, i) {
                private int length = 0;

                @Override
                public void onClick(View view) {

                    // The body is read fresh from mSpoilers and prefixed with a real line break,
                    // so it starts below the label.
                    String resultText = "\n" + mSpoilers.get(this.getIndex());
                    SpannableStringBuilder resultString = new SpannableStringBuilder(resultText);
                    // The body is inserted only while isClosed reports true, and swapState is
                    // called after the insert; in any other state a click does nothing here.
                    if (this.isClosed()) {
                        // The body gets the same kinds of passes as setBBCodeText except
                        // whiteSpoiler and closedSpoiler; pictures are handled afterwards by
                        // imgTag on the whole text.
                        processShortTags(resultString);
                        processShortTags(resultString);
                        processShortTags(resultString);
                        videoTag(resultString);
                        urlTag(resultString);
                        smiles(resultString);

                        SpannableStringBuilder ssb = new SpannableStringBuilder(getSelf().getText());
                        // The body goes right after this spoiler's label, found by searching the
                        // current text for the label with its hidden index.
                        ssb.insert(ssb.toString().indexOf(object.toString()) + object.length(), resultString);
                        // Pictures in the body become placeholders here, numbered on from
                        // mImageIndex; placeholders already in the text no longer contain "[img",
                        // so they are not matched again.
                        imgTag(ssb);
                        getSelf().setText(replaceNewLines(ssb));
                        swapState();
                    }
                }
            };
            object.setSpan(bss, 0, object.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            object.setSpan(cs, 0, object.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // start is already in builder coordinates; the shift then grows by the tag length
            // minus the label length.
            ssb.replace(start, end, object);
            i++;
            positionDiffDel = positionDiffDel + tag.length() - object.length();
        }
        return ssb;
    }

    private SpannableStringBuilder whiteSpoiler(SpannableStringBuilder spannedInput) {

        String tagOpen = "\\[sp]";
        String tagClose = "\\[/sp]";

        // Only a bare "[sp]" opens this kind, because "]" must follow "sp", so "[spoiler" does not
        // match.
        Pattern pattern = Pattern.compile(tagOpen + "(.*?)" + tagClose);
        Matcher matcher = pattern.matcher(spannedInput.toString());
        int positionDiffDel = 0;
        while (matcher.find()) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(0xFFCCCCCC);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            // Taken from the builder rather than group(1), so spans already set on the inner text,
            // such as bold from processShortTags, stay on it.
            CharSequence text = spannedInput.subSequence(matcher.start(1) - positionDiffDel, matcher.end(1) - positionDiffDel);
            // The whole "[sp]...[/sp]" range gets a transparent foreground on a grey background,
            // and then the tags are removed so only the inner text is left. A click removes both
            // colour spans and this span from the view's current text, and then re-sets it.
            spannedInput.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // The view's current text, which holds the pictures and spoilers shown since.
                    SpannableStringBuilder current = new SpannableStringBuilder(getSelf().getText());
                    current.removeSpan(backgroundColorSpan);
                    current.removeSpan(foregroundColorSpan);
                    current.removeSpan(this);

                    getSelf().setText(replaceNewLines(current));
                }
            }, matcher.start(0) - positionDiffDel, matcher.end(0) - positionDiffDel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannedInput.setSpan(foregroundColorSpan, matcher.start(0) - positionDiffDel, matcher.end(0) - positionDiffDel, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannedInput.setSpan(backgroundColorSpan, matcher.start(0) - positionDiffDel, matcher.end(0) - positionDiffDel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedInput.replace(matcher.start(0) - positionDiffDel, matcher.end(0) - positionDiffDel, text);
            // Each pair of tags removes 9 characters, 4 for "[sp]" and 5 for "[/sp]", which the
            // following matches must subtract from their snapshot offsets.
            positionDiffDel = positionDiffDel + matcher.group(0).length() - matcher.group(1).length();
        }
        return spannedInput;
    }

    private SpannableStringBuilder smiles(SpannableStringBuilder ssb) {

        ForumSmiles forumSmiles = new ForumSmiles();

        // Smile codes are tried in the order ForumSmiles gives; the text is not changed, because
        // each code stays in place and is drawn as its picture.
        for (String smile : forumSmiles.getSmilesOrder()) {
            if (ssb.toString().indexOf(smile) >= 0) {
                // Parentheses are escaped so that codes such as ":-)" match literally rather than
                // opening a regex group.
                String smile_ = smile.replace("(", "\\(").replace(")", "\\)");
                Pattern pattern = Pattern.compile(smile_);
                final Matcher matcher = pattern.matcher(ssb);

                while (matcher.find()) {
                    int res = forumSmiles.getSmiles().get(smile);
                    // Each match gets its own Drawable and ImageSpan, sized to the drawable's
                    // intrinsic size and aligned to the line bottom.
                    final Drawable drawable = ContextCompat.getDrawable(mContext, res);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ssb.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        return ssb;
    }

    private SpannableStringBuilder urlTag(SpannableStringBuilder ssb) {
        Pattern pattern = Pattern.compile("\\[url=(.*?)\\](.*?)\\[/url\\]");
        Matcher matcher = pattern.matcher(ssb.toString());
        int positionDiffDel = 0;
        while (matcher.find()) {
            String tag = matcher.group(0);
            String urlString = matcher.group(1);
            String title;

            // An empty title, as in "[url=x][/url]", shows the fixed text "ссылка" instead.
            if (matcher.group(2).length() > 0) {
                title = matcher.group(2);
            } else {
                title = "ссылка";
            }

            ssb = ssb.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, title);

            ForegroundColorSpan ss = new ForegroundColorSpan(getResources().getColor(R.color.link_color));
            StyleSpan bss = new StyleSpan(Typeface.BOLD);

            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The activity handler wins when topicInfo is set; otherwise the click goes to
                    // fragment, which must then be non-null.
                    if (topicInfo != null) {
                        topicInfo.handleUrlClick(urlString);
                    } else {
                        fragment.handleUrlClick(urlString);
                    }
                }

                // The default updateDrawState is not called, so this span sets neither link colour
                // nor underline itself; colour and bold come from the two spans set next, and URLs
                // containing the marker text also get underline explicitly off.
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (urlString.contains("\u2b05\ufe0e ")) {
                        ds.setUnderlineText(false);
                    }
                }
            }, matcher.start() - positionDiffDel, matcher.start() - positionDiffDel + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(ss, matcher.start() - positionDiffDel, matcher.start() - positionDiffDel + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(bss, matcher.start() - positionDiffDel, matcher.start() - positionDiffDel + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            positionDiffDel = positionDiffDel + tag.length() - title.length();
        }
        return ssb;
    }

    private SpannableStringBuilder sourceTag(SpannableStringBuilder ssb) {

        Pattern pattern = Pattern.compile("\\[source=(.*?)\\]");
        Matcher matcher = pattern.matcher(ssb.toString());
        int positionDiffDel = 0;
        while (matcher.find()) {

            String tag = matcher.group(0);
            // The attribute is a topic id appended to the forum address, e.g. "[source=42]" links
            // to that address plus "topic.cgi?id=42".
            String urlString = XBConnector.forumAddress() + "topic.cgi?id=" + matcher.group(1);
            String title = "\ufe0f";
            // The tag shrinks to a one-character title, which carries the clickable span.
            ssb = ssb.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, title);

            ForegroundColorSpan ss = new ForegroundColorSpan(Color.BLUE);

            ClickableSpan cs;
            {
                cs = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Source clicks go only to fragment, never to topicInfo.
                        fragment.handleUrlClick(urlString);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
            }
            ssb.setSpan(cs, matcher.start() - positionDiffDel, matcher.start() - positionDiffDel + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            positionDiffDel = positionDiffDel + tag.length() - title.length();
        }
        return ssb;
    }

    private SpannableStringBuilder processShortTags(SpannableStringBuilder spannedInput) {

        // Tags run in simpleTags order, and a tag whose closing form is absent is skipped without
        // compiling a pattern.
        for (String tag : simpleTags()) {
            String close = "[/" + tag + "]";

            if (spannedInput.toString().contains(close)) {
                // An attribute starts with "=", so "[u" does not match the start of "[url=".
                Pattern pattern = Pattern.compile("\\[" + tag + "(|=.*?)](.*?)\\[/" + tag + "]");
                Matcher matcher = pattern.matcher(spannedInput.toString());
                if (spanForTag(tag, null) != null) {
                    int positionDiffDel = 0;
                    while (matcher.find()) {
                        String result = matcher.group(0);

                        String attribute = null;

                        // group(1) is empty for "[b]" and holds the "=" and value for a tag such
                        // as "[color=red]", e.g. "=red"; spanForTag strips the "=".
                        if (matcher.group(1).length() > 0) {
                            attribute = matcher.group(1);
                        }

                        String content = matcher.group(2);

                        int start = matcher.start(0);
                        int end = matcher.end(0);

                        // spanForTag builds new span objects on each call, so each match and each
                        // slot gets its own instance; at most the first two entries of the list
                        // are attached.
                        spannedInput.setSpan(spanForTag(tag, attribute).get(0), start - positionDiffDel, end - positionDiffDel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (spanForTag(tag, attribute).size() > 1) {
                            spannedInput.setSpan(spanForTag(tag, attribute).get(1), matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The spans were set over the whole tag, so after this replace they span
                        // the content that took its place.
                        spannedInput = spannedInput.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, content);
                        // For "[b]hi[/b] [b]yo[/b]" the first swap removes 7 characters, so the
                        // second match, at 10 to 19 in the snapshot, is replaced at 3 to 12 in the
                        // builder.
                        positionDiffDel = positionDiffDel + result.length() - content.length();
                    }
                }
            }
        }

        return spannedInput;
    }

    private String prepareBBCodeText(String string) {
        // Newlines become the two characters backslash and n so that "." in the tag patterns,
        // which never matches a real line break, can span lines. replaceNewLines turns them back
        // at the end. "&gt;" and "&lt;" are decoded before "&amp;", so "&amp;gt;" stays as the
        // text "&gt;". "[s]" is renamed because a "\[s(.*?)]" pattern would also match "[sup]",
        // "[sub]" and "[spoiler".
        string = string.replace("&gt;", ">")
                .replace("&lt;", "<")
                .replace("\n", "\\n")
                .replace("&amp;", "&")
                .replace("[s]", "[ss]")
                .replace("[/s]", "[/ss]");

        // source tag
        Pattern pattern = Pattern.compile("\\[source=(.*?)]");
        // The matcher scans the string as it was when created; reassigning string does not affect
        // it, and replace removes each found tag everywhere at once.
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            String result = matcher.group(0);

            String title = "";
            if (result.length() > 0) {
                string = string.replace(result, title);
            }
        }

        // quote tag
        String lastTag = "[/" + "color" + "]";
        // Matches "[q]" and "[q=...]"; the closing "[/q]" does not match, because "q" must follow
        // the "[" directly.
        Pattern pattern2 = Pattern.compile("\\[q(.*?)]");
        Matcher matcher2 = pattern2.matcher(string);
        while (matcher2.find()) {
            String result = matcher2.group(0);
            String urlString = matcher2.group(1);

            String title;
            // The attribute becomes a bracketed name, e.g. "[q=abc]" yields "(abc)" once the "="
            // is removed.
            if (urlString.length() > 0) {
                title = "(" + urlString + ")";
                title = title.replace("=", "");
            } else {
                title = "";
            }
            // Each opening quote becomes a small grey header, a rule in small superscript and an
            // open [color=quotegrey] that the rewritten "[/q]" closes; processShortTags later
            // styles these like any other tag.
            String imitation = "\\n" + "[off]" + "цитата: " + title + " [/off]" + "\\n[sup][off]______________________________[/off][/sup]" + "[color=" + "quotegrey" + "]\\n";
            string = string.replace(result, imitation);
        }

        String quoteTagClose = "[/q]";
        // Each "[/q]" closes the colour and adds the closing rule, so a quote renders in grey
        // between two rules.
        string = string.replace(quoteTagClose, lastTag + "[sup][off]\\n______________________________[/off][/sup]\\n");

        // "Добавление от ..."
        Pattern pattern4 = Pattern.compile("Добавление от(.*?)[0-9][0-9]:[0-9][0-9]:");
        // Matches a note that starts with the fixed Russian phrase and ends at the first time such
        // as "12:30:"; it becomes small grey text, or is removed when getAddTagOn is false.
        Matcher matcher4 = pattern4.matcher(string);
        while (matcher4.find()) {
            String addTag = matcher4.group(0);
            String imitation = "[off]" + addTag + " [/off]";

            if (!mUserDataManager.getAddTagOn()) imitation = "";

            string = string.replace(addTag, imitation);
        }

        // "[Исправлено: ...]"
        Pattern pattern5 = Pattern.compile("\\[Исправлено:(.*?)[0-9][0-9]:[0-9][0-9]]");
        // The bracketed edit note ending in a time such as "12:30]" is handled the same way.
        Matcher matcher5 = pattern5.matcher(string);
        while (matcher5.find()) {
            String addTag = matcher5.group(0);
            String imitation = "[off]" + addTag + " [/off]";

            if (!mUserDataManager.getAddTagOn()) imitation = "";

            string = string.replace(addTag, imitation);
        }

        // table tag
        String tag = "table";
        Pattern pattern3 = Pattern.compile("\\[" + tag + "(.*?)](.*?)\\[/" + tag + "]");
        Matcher matcher3 = pattern3.matcher(string);
        // Tables are not rendered; each whole table becomes a grey notice on its own line.
        while (matcher3.find()) {
            String result = matcher3.group(0);

            String imitation = "\\n[off]" + "ТАБЛИЦЫ ПОКА НЕ ПОДДЕРЖИВАЮТСЯ" + "[/off]\\n";
            string = string.replace(result, imitation);
        }

        // List tags vanish and each "[*]" becomes a bullet symbol followed by a space.
        string = string.replaceAll("\\[list(.*?)]", "").replaceAll("\\[/list]", "").replace("[*]", "\u25cf ");

        String code = "[code]";
        String codeClose = "[/code]";

        // A code block gets a grey header line before it and a rule after it, while its [code]
        // tags stay for processShortTags.
        string = string.replace(code, "[off]код:[/off]\\n" + code).replace(codeClose, codeClose + "\\n[sup][off]______________________________[/off][/sup]");

        string = string.replaceAll("\\[face(.*?)]", "").replaceAll("\\[/face]", "");

        string = string.replace("[hr]", "\\n[sup][off]______________________________[/off][/sup]\\n");

        // Spoilers and images are put on their own lines by adding escaped newlines around them.
        string = string.replace("[spoiler", "\\n[spoiler");
        string = string.replace("[/spoiler]", "[/spoiler]\\n");

        string = string.replace("[img", "\\n[img");

        // Runs of escaped newlines are shortened left to right, e.g. five in a row become three
        // after the first replace and then one after the second.
        string = string.replace("\\n\\n\\n\\n", "\\n\\n");
        string = string.replace("\\n\\n\\n", "\\n");
        return string;
    }

    public void setBBCodeText(String text) {
        mSpoilers = new ArrayList<>();
        mImageIndex = 0;
        text = prepareBBCodeText(text);

        SpannableStringBuilder ssb;

        // Html.fromHtml runs only when numeric character references such as "&#1234;" are present;
        // since line breaks were escaped earlier, the backslash-n pairs pass through it as
        // ordinary text rather than being collapsed as HTML whitespace.
        if (text.contains("&#")) {
            ssb = new SpannableStringBuilder(Html.fromHtml(text));
        } else {
            ssb = new SpannableStringBuilder(text);
        }

        // Spoiler bodies are captured first, while still raw, so opening one later formats it from
        // scratch.
        findSpoilers(ssb);
        // Runs before processShortTags, so pictures are placeholders before the styles are set.
        ssb = imgTag(ssb);
        // Three passes resolve nested tags of one kind, e.g. "[b][b]x[/b][/b]" first yields a bold
        // span over "[b]x", and the next pass handles the inner pair.
        ssb = processShortTags(ssb);
        ssb = processShortTags(ssb);
        ssb = processShortTags(ssb);
        ssb = videoTag(ssb);
        // Links are made before the two spoiler passes, so links inside grey spoilers are already
        // clickable, while those inside closed spoilers are made when the spoiler opens.
        ssb = urlTag(ssb);
        ssb = whiteSpoiler(ssb);
        ssb = closedSpoiler(ssb);
        ssb = smiles(ssb);
        ssb = urlTag(ssb);

        // Escaped newlines become real ones only now, after every regex pass has run on text
        // without line breaks.
        ssb = replaceNewLines(ssb);
        setText(ssb);
    }

    /**
     * Returns null for unknown tags, and processShortTags skips those. "=" and quotes are stripped
     * from the attribute, so [color="#ff0000"] yields "#ff0000". A 7-character value containing
     * "#" is parsed as a colour. Unknown names, a value that isn't a colour and a missing attribute
     * give black.
     */
    private ArrayList<Object> spanForTag(String tag, String attribute) {
        if (attribute != null) {
            attribute = attribute.replace("=", "");
            attribute = attribute.replace("\"", "");
        }

        // The map and all its spans are rebuilt on each call, so callers receive fresh span
        // objects each time.
        HashMap<String, ArrayList<Object>> map = new HashMap<>();

        ArrayList<Object> a;

        a = new ArrayList<>();
        a.add(new StyleSpan(Typeface.BOLD));
        map.put("b", a);

        a = new ArrayList<>();
        a.add(new StyleSpan(Typeface.ITALIC));
        a.add(new ForegroundColorSpan(Color.GRAY));
        map.put("i", a);

        a = new ArrayList<>();
        a.add(new StyleSpan(Typeface.BOLD));
        a.add(new RelativeSizeSpan(1.2f));
        map.put("h", a);

        a = new ArrayList<>();
        a.add(new RelativeSizeSpan(0.8f));
        map.put("ss", a);

        a = new ArrayList<>();
        a.add(new UnderlineSpan());
        map.put("u", a);

        a = new ArrayList<>();
        a.add(new StrikethroughSpan());
        map.put("del", a);

        a = new ArrayList<>();
        a.add(new SuperscriptSpan());
        a.add(new RelativeSizeSpan(0.8f));
        map.put("sup", a);

        a = new ArrayList<>();
        a.add(new SubscriptSpan());
        a.add(new RelativeSizeSpan(0.8f));
        map.put("sub", a);

        a = new ArrayList<>();
        a.add(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
        map.put("center", a);

        a = new ArrayList<>();
        a.add(new RelativeSizeSpan(0.8f));
        a.add(new ForegroundColorSpan(Color.GRAY));
        map.put("off", a);

        a = new ArrayList<>();
        a.add(new TypefaceSpan("monospace"));
        a.add(new RelativeSizeSpan(0.8f));
        a.add(new ForegroundColorSpan(Color.GRAY));
        map.put("code", a);

        a = new ArrayList<>();
        a.add(new ForegroundColorSpan(Color.DKGRAY));
        map.put("q", a);

        a = new ArrayList<>();
        a.add(new ForegroundColorSpan(Color.RED));
        a.add(new StyleSpan(Typeface.BOLD));
        map.put("search", a);

        // Named colours and "quotegrey" are checked first; a hex value needs a "#" and exactly 7
        // characters, e.g. "#00ff00", so "#0f0" or an 8-digit value with alpha falls back to
        // black.
        int color = 0;
        if (attribute != null) {
            if (attribute.equals("red")) {
                color = Color.RED;
            } else if (attribute.equals("blue")) {
                color = Color.BLUE;
            } else if (attribute.equals("green")) {
                color = Color.GREEN;
            } else if (attribute.equals("quotegrey")) {
                color = Color.GRAY;
            } else if (attribute.contains("#") && attribute.length() == 7) {
                try {
                    color = Color.parseColor(attribute);
                } catch (IllegalArgumentException e) {
                    color = Color.BLACK;
                }
            } else {
                color = Color.BLACK;
            }
        } else {
            color = Color.BLACK;
        }

        a = new ArrayList<>();
        a.add(new ForegroundColorSpan(color));
        map.put("color", a);

        return map.get(tag);
    }

    /**
     * List order is the order processShortTags handles the tags within each pass; "ss" is the
     * renamed "[s]" from prepareBBCodeText.
     */
    private ArrayList<String> simpleTags() {
        ArrayList<String> tags = new ArrayList<>();

        tags.add("center");
        tags.add("h");
        tags.add("ss");
        tags.add("u");
        tags.add("del");
        tags.add("color");
        tags.add("sup");
        tags.add("sub");
        tags.add("off");
        tags.add("i");
        tags.add("b");
        tags.add("off");
        tags.add("code");   //код
        tags.add("search");

        return tags;
    }

    /**
     * Uses the static mContext that the calling constructor has just set; below API 23
     * MyMovementMethod is installed, otherwise LinkMovementMethod, which passes taps on to
     * ClickableSpans.
     */
    private void init() {
        mUserDataManager = new UserDataManager(mContext);

        if (Build.VERSION.SDK_INT < 23) {
            setMovementMethod(MyMovementMethod.getInstance());
        } else {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private SpannableStringBuilder replaceNewLines(SpannableStringBuilder ssb) {
        // The regex is a backslash followed by n, the two characters prepareBBCodeText put in
        // place of each line break.
        Pattern pattern = Pattern.compile("\\\\n");
        Matcher matcher = pattern.matcher(ssb.toString());
        int positionDiffDel = 0;
        while (matcher.find()) {
            String result = matcher.group(0);
            String replacer = "\n";
            ssb = ssb.replace(matcher.start() - positionDiffDel, matcher.end() - positionDiffDel, replacer);
            // Each swap removes one character, e.g. in a, backslash, n, b, backslash, n, c the
            // second pair, at 4 in the snapshot, is replaced at 3.
            positionDiffDel = positionDiffDel + result.length() - replacer.length();
        }
        return ssb;
    }

    static boolean isForumHost(String host) {
        if (host == null) return false;
        String h = host.toLowerCase(java.util.Locale.ROOT);
        return h.equals("ixbt.com") || h.endsWith(".ixbt.com")
                || h.equals("ixbt.photo") || h.endsWith(".ixbt.photo");
    }

    /**
     * Downloads one picture off the main thread and then, on the main thread, puts it over its
     * placeholder; as an inner class it works on the enclosing view's current text.
     */
    class ImageGetterAsyncTask extends AsyncTask<TextView, Void, Bitmap> {

        private Context context;
        private String mPlaceholder;
        private String imgURL;

        public ImageGetterAsyncTask(Context context, String url, String img) {
            this.context = context;
            this.mPlaceholder = img;

            // Addresses are forced to https, and for the photo host a ".jpg" name gets "w" before
            // the extension, e.g. "x.jpg" becomes "xw.jpg"; names already holding "w.jpg" are left
            // as they are.
            url = url.replace("http:", "https:");
            if (url.contains("ixbt.photo") && !url.contains("w.jpg")) {
                url = url.replace(".jpg", "w.jpg");
            }
            imgURL = url;
        }

        @Override
        protected Bitmap doInBackground(TextView... params) {
            try {
                Bitmap myBitmap;
                // A new OkHttp client and Picasso loader are built for every picture.
                OkHttpClient okHttpClient = new OkHttpClient
                        .Builder()
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                // As a network interceptor it sees each request actually sent,
                                // redirects included, so the host check is made for each hop; only
                                // forum hosts get the stored "uid" preference as a Cookie header.
                                if (!isForumHost(request.url().host())) {
                                    return chain.proceed(request);
                                }
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                                String uid = sharedPreferences.getString("uid", null);
                                Response response = chain.proceed(request.newBuilder().addHeader("Cookie", "uid=" + uid + "; path=/; expires=1/1/2034, 3:00:00 AM;").build());
                                return response;
                            }
                        })
                        .build();

                Picasso picasso = new Picasso.Builder(mContext).downloader(new OkHttp3Downloader(okHttpClient)).build();
                // Picasso's get() blocks, so it is only valid here off the main thread. Any
                // failure returns null, and onPostExecute then leaves the placeholder as it is.
                // The loader serves this one picture and is shut down after it.
                try {
                    myBitmap = picasso.load(imgURL).get();
                } finally {
                    picasso.shutdown();
                }
                return myBitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            try {

                SpannableStringBuilder ssb = new SpannableStringBuilder(getSelf().getText());
                // The placeholder is looked up in the text as it is now, so spoilers opened since
                // the download began do not shift it.
                int index = ssb.toString().indexOf(mPlaceholder);

                // A null bitmap leaves the text unchanged, as does a missing placeholder, because
                // index -1 makes setSpan throw into the empty catch.
                if (bitmap != null) {
                    Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);

                    final float scale = getResources().getDisplayMetrics().density;
                    getSelf().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // The aspect ratio is kept so that the height can follow the width chosen
                    // below.
                    float ratio = (float) bitmapDrawable.getIntrinsicWidth() / (float) bitmapDrawable.getIntrinsicHeight();

                    float width = context.getResources().getDisplayMetrics().widthPixels;
                    float height = context.getResources().getDisplayMetrics().heightPixels;
                    // The widest the picture may be is the screen width less the view's start and
                    // end padding, e.g. 1080 - 16 - 16 = 1048 pixels.
                    float maxWidth = width - getSelf().getPaddingStart() - getSelf().getPaddingEnd();

                    // On tablets in landscape a further 320 dp is subtracted, e.g. 640 pixels at
                    // density 2.
                    if (getResources().getBoolean(R.bool.isTablet) && width > height) {
                        float offset = 320 * scale;
                        maxWidth = maxWidth - offset;
                    }

                    // ограничиваем ширину картинки доступной шириной
                    float val;
                    // The intrinsic width is scaled by density and capped, e.g. 400 at density 2
                    // gives 800, which fits in 1048, while 800 gives 1600 and is capped to 1048.
                    if (bitmapDrawable.getIntrinsicWidth() * scale <= maxWidth) {
                        val = bitmapDrawable.getIntrinsicWidth() * scale;
                    } else {
                        val = maxWidth;
                    }
                    // The height follows the ratio, so a 400 by 300 picture ends up 800 by 600 and
                    // an 800 by 600 one ends up 1048 by 786.
                    bitmapDrawable.setBounds(0, 0, (int) val, (int) (val / ratio));

                    ImageSpan span = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
                    // The span covers the transparent placeholder text and draws the picture in
                    // its place.
                    ssb.setSpan(span, index, index + mPlaceholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ClickableSpan cs;
                    cs = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Tapping passes the downloaded bitmap to fragment, which must be set.
                            fragment.handleImageClick(bitmap);
                        }
                    };

                    ssb.setSpan(cs, index, index + mPlaceholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Escaped newline pairs still in the text are converted before the text is set
                    // again.
                    getSelf().setText(replaceNewLines(ssb));
                }
            } catch (Exception e) {
            }
        }

    }
}
