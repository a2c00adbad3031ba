/*
 * Robolectric tests of the Setting screen. Each test changes controls, then opens a second Setting
 * to prove the values were stored, and then opens the screens that read them to check the effect.
 * Those screens are topic posts, the composer, the forum and topic lists, and the two-pane main
 * layout. Stored values are read back through UserDataManager or the reopened screen, so saving
 * and use are tested together. The night-mode test changes AppCompat's process-wide state and puts
 * it back at the end.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ForumTestSupport {

    /**
     * Converts sp to pixels with the view's own display metrics, so expected sizes compare with
     * TextView.getTextSize. For example, at a scaled density of 1.0, 18 sp gives 18.0 px.
     */
    private static float sp(View view, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, view.getResources().getDisplayMetrics());
    }

    /**
     * setChecked fires the control's change listener the same way a tap would, so the screen saves
     * the new state.
     */
    private static void check(Setting setting, int box, boolean on) {
        ((CompoundButton) setting.findViewById(box)).setChecked(on);
    }

    private static boolean checked(Setting setting, int box) {
        return ((CompoundButton) setting.findViewById(box)).isChecked();
    }

    @Test
    public void fontAndHeaderColourBarsAreKeptAndUsedByPostsAndComposer() {
        Setting setting = openSetting();
        ((SeekBar) setting.findViewById(R.id.font_size_seekbar)).setProgress(6);
        // Font bar progress 6 must show the demo text at 18 sp, and header bar progress 10 must
        // give the demo header that exact colour.
        assertEquals(sp(setting.findViewById(R.id.demo_text_view), 18), ((TextView) setting.findViewById(R.id.demo_text_view)).getTextSize(), 0.01);
        ((SeekBar) setting.findViewById(R.id.post_header_color_seekbar)).setProgress(10);
        assertEquals(android.graphics.Color.rgb(99, 99, 110), ((ColorDrawable) setting.findViewById(R.id.demo_header_text_view).getBackground()).getColor());

        // A fresh Setting reads both bars back from storage, which proves the values were saved
        // and not only shown.
        Setting again = openSetting();
        assertEquals(6, ((SeekBar) again.findViewById(R.id.font_size_seekbar)).getProgress());
        assertEquals(10, ((SeekBar) again.findViewById(R.id.post_header_color_seekbar)).getProgress());
        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        View row = row(posts(topic), 0);
        // Posts, post headers and the composer all take the stored size and colour.
        assertEquals(sp(row, 18), ((TextView) row.findViewById(R.id.post_message)).getTextSize(), 0.01);
        assertEquals(android.graphics.Color.rgb(99, 99, 110), ((ColorDrawable) row.findViewById(R.id.post_header_layout).getBackground()).getColor());
        topic.findViewById(R.id.button_new_message).performClick();
        Message message = Robolectric.buildActivity(Message.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        EditText edit = message.findViewById(R.id.edit_message);
        assertEquals(sp(edit, 18), edit.getTextSize(), 0.01);

        // Turns the volume font option on through the second Setting. A volume-up in the topic
        // then lifts the stored size from 18 to 19, and row 0 is read again at 19 sp.
        check(again, R.id.volume_font_checkbox, true);
        topic.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(19, new UserDataManager(topic).getUserFonSize());
        View bigger = row(posts(topic), 0);
        assertEquals(sp(bigger, 19), ((TextView) bigger.findViewById(R.id.post_message)).getTextSize(), 0.01);
    }

    @Test
    public void checkBoxesAreKeptAndChangeWhatTheyAreFor() {
        Setting setting = openSetting();
        // These two options exclude each other: exactly one starts checked, and checking
        // last_post_time_on clears hide_topic_author_on.
        assertTrue(checked(setting, R.id.hide_topic_author_on) != checked(setting, R.id.last_post_time_on));
        check(setting, R.id.last_post_time_on, true);
        assertFalse(checked(setting, R.id.hide_topic_author_on));
        check(setting, R.id.user_post_sort_on, true);
        check(setting, R.id.service_tag_add_on, false);
        check(setting, R.id.show_forum_description, false);
        check(setting, R.id.multi_column_page_selector, true);
        check(setting, R.id.extra_actions_checkbox, true);

        Setting again = openSetting();
        assertTrue(checked(again, R.id.last_post_time_on) && !checked(again, R.id.hide_topic_author_on));
        assertTrue(checked(again, R.id.user_post_sort_on) && !checked(again, R.id.service_tag_add_on));
        assertTrue(!checked(again, R.id.show_forum_description) && checked(again, R.id.multi_column_page_selector));
        assertTrue(checked(again, R.id.extra_actions_checkbox));

        // With these settings, the first topic row shows its last-post time and "moder" in the
        // author field. The first forum row also hides its subtitle, because
        // show_forum_description was cleared.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = main.findViewById(R.id.topic_list_view);
        // The topic list fills asynchronously, so the test waits for a row before binding one.
        waitFor(() -> topics.getAdapter().getCount() > 0);
        View topicRow = topics.getAdapter().getView(0, null, topics);
        assertEquals(View.VISIBLE, topicRow.findViewById(R.id.topic_last_post_time_text).getVisibility());
        assertEquals("moder", ((TextView) topicRow.findViewById(R.id.topic_list_author)).getText().toString());
        assertEquals(View.GONE, row(main.findViewById(R.id.forum_list_view), 0).findViewById(R.id.forum_list_subtitle).getVisibility());

        signIn("tester");
        TopicActivity topic = openTopic(key("Тема 1 форума 4"));
        // After these changes, the post at row 5 shows no "Добавление от" text, and a quote built
        // from it leaves that text out as well.
        assertFalse(texts(row(posts(topic), 5)).toString().contains("Добавление от"));
        View post = postAction(topic, 5, R.id.post_action_quote);
        Message quote = Robolectric.buildActivity(Message.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        String quoted = ((EditText) quote.findViewById(R.id.edit_message)).getText().toString();
        assertTrue(quoted, quoted.contains("Сообщение номер 5") && !quoted.contains("Добавление от"));

        BBCodeTextView text = post.findViewById(R.id.post_message);
        // Preparing the selection mode on a five-character selection must offer share and
        // web-search items. Tapping web search starts an ACTION_WEB_SEARCH Intent.
        Selection.setSelection((Spannable) text.getText(), 0, 5);
        RoboMenu menu = new RoboMenu();
        text.getCustomSelectionActionModeCallback().onPrepareActionMode(new ReplyTest.SelectionMode(), menu);
        assertTrue(menu.findItem(R.id.menu_share) != null && menu.findItem(R.id.menu_web_search) != null);
        text.getCustomSelectionActionModeCallback().onActionItemClicked(new ReplyTest.SelectionMode(), new RoboMenuItem(R.id.menu_web_search));
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(topic).getNextStartedActivity().getAction());
    }

    @Test
    public void twoPanesOpenTopicsBesideTheList() {
        Setting setting = openSetting();
        // With two_pane_chechbox on, main_root is a LinearLayout. Clicking a topic then loads its
        // posts into post_recycler_view inside MainActivity and starts no new activity.
        check(setting, R.id.two_pane_chechbox, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.main_root) instanceof android.widget.LinearLayout);
        ListView topics = main.findViewById(R.id.topic_list_view);
        waitFor(() -> topics.getAdapter().getCount() > 0);
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        RecyclerView posts = main.findViewById(R.id.post_recycler_view);
        // Waits for the adapter to exist and hold all 20 posts, since the page loads after the
        // click.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 20);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(((ViewGroup) main.findViewById(R.id.content_frame)).getChildCount() > 0);
    }

    @Test
    public void topicsPerPageSetHowManyTopicsAForumListLoads() {
        Setting setting = openSetting();
        ((RadioButton) setting.findViewById(R.id.topics50)).setChecked(true);
        // Reopening Setting confirms that the 50-per-page choice was stored.
        assertTrue(((RadioButton) openSetting().findViewById(R.id.topics50)).isChecked());
        ListView topics = startList("4");
        // Forum 4 lists 49 topics, which fit on one 50-topic page, so the page indicator reads
        // "1/1".
        assertEquals(49, topics.getAdapter().getCount());
        assertEquals("1/1", text((MainActivity) topics.getContext(), R.id.forum_page_number));
    }

    @Test
    public void nightSwitchSwitchesTheThemeAndTheAppAppliesItAtStart() throws Exception {
        // Screens that earlier tests left open in this process are no part of this run, and a
        // theme change would recreate them.
        java.lang.reflect.Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // sActivityDelegates is a private static collection, and setAccessible lets the test empty
        // it before and after the theme change.
        screens.setAccessible(true);
        ((java.util.Collection<?>) screens.get(null)).clear();
        // Starts from day mode so the switch's effect can be seen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Setting setting = openSetting();
        ((CompoundButton) setting.findViewById(R.id.night_swith)).setChecked(true);
        assertTrue(new UserDataManager(setting).getNightModeOn());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Turning the switch on stores the flag, sets MODE_NIGHT_YES, and restarts Setting by
        // finishing it and starting a new Setting.
        assertTrue(setting.isFinishing());
        assertEquals(Setting.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // An anonymous MyCustomApplication is attached to the Robolectric application context and
        // its onCreate is run directly. After the mode was reset to MODE_NIGHT_NO, onCreate must
        // put MODE_NIGHT_YES back from the stored flag.
        new MyCustomApplication() {
            { attachBaseContext(RuntimeEnvironment.getApplication()); }
        }.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Restores day mode, the "notnight" qualifier and an empty delegate set, so later tests
        // start in the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        RuntimeEnvironment.setQualifiers("notnight");
        ((java.util.Collection<?>) screens.get(null)).clear();
    }

    @Test
    public void quietHoursTimeLimitResetFeedbackAndVersion() {
        Setting setting = openSetting();
        ViewGroup firstHalf = setting.findViewById(R.id.first_half_day);
        // Child 3 of first_half_day toggles hour "3". One click marks that hour do-not-disturb and
        // tags the button "ON", and a second click clears it.
        Button three = (Button) firstHalf.getChildAt(3);
        three.performClick();
        assertTrue(new UserDataManager(setting).isHourDoNotDisturb("3"));
        assertEquals("ON", three.getTag());
        three.performClick();
        assertFalse(new UserDataManager(setting).isHourDoNotDisturb("3"));

        check(setting, R.id.push_time_limit_switch, true);
        assertTrue(new UserDataManager(setting).getPushTimeLimitOn());
        View picker = setting.findViewById(R.id.picker_holder);
        // Called directly with a null View, and the picker holder must become visible.
        setting.startTimeLimitSelector(null);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertTrue(((CompoundButton) openSetting().findViewById(R.id.push_time_limit_switch)).isChecked());

        UserDataManager udm = new UserDataManager(setting);
        // Reverses the stored forum list. resetForumList must then restore the default order, with
        // "all" first and forum "4" at index 3.
        java.util.ArrayList<Forum> reordered = udm.getForumList();
        java.util.Collections.reverse(reordered);
        udm.updateForumList(reordered);
        setting.resetForumList(null);
        assertEquals("all", udm.getForumList().get(0).getForumId());
        assertEquals("4", udm.getForumList().get(3).getForumId());

        // startEmail must wrap its mail Intent in a chooser. The mail text includes the version
        // label and value, and version_text_view shows the same value.
        setting.startEmail(null);
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Версия: 1.0"));
        assertEquals("1.0", text(setting, R.id.version_text_view));
    }
}
