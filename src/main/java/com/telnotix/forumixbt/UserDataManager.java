/*
 * Persists per-user app state in the context's default SharedPreferences: display settings,
 * notification and push flags, per-topic data, search state, a short visit history and the forum
 * list. Most members are paired setters and getters over one key. Each setter opens an editor,
 * writes or removes a value, and calls apply(), so the new value is visible to the getters at once
 * while the disk write happens in the background. Per-topic values use keys built from forum and
 * thread numbers joined by colons, so the matching setter and getter must receive the same pair.
 * The visit history and forum list are written as JSON with Gson and read back field by field with
 * org.json; when read, the forum list falls back to a bundled asset and gains fixed built-in
 * entries.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state except the Context, and each call looks up the default preferences again.
 * Instances can therefore be created freely and all see the same stored values.
 */
public class UserDataManager {

    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";
    /**
     * Used only to reach the default preferences, the resources' configuration and the assets; it
     * must stay usable for as long as this instance is used.
     */
    private final Context context;
    /**
     * The key prefixes below are joined with forum and thread numbers or an hour. Changing any of
     * them orphans values already saved under the old key.
     */
    private static final String topic_has_poll = "topic_has_poll";
    private static final String special_selection = "special_selection";
    private static final String user_favorites = "user_favorites_list";
    private static final String do_not_disturb_hours = "do_not_disturb_hours_";
    private static final String special_selection_tag = "special_selection_tag";

    /**
     * Returns the empty string, not null, when no start forum has been saved.
     */
    public String startForum() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("start_forum", "");
    }

    public void updateStartForum(String start_forum) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("start_forum", start_forum);
        editor.apply();
    }

    public String lastOpenedPart() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_opened_part", "");
    }

    public void updateLastOpenedPart(String part) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_opened_part", part);
        editor.apply();
    }

    /**
     * Looks up an id stored by saveNotification under the key forum:thread:subject, for example
     * "12:345:Hello". Returns 0 when none was saved, so 0 reads as no notification. The subject is
     * part of the key, so a changed subject gives a different entry.
     */
    public Integer getNotificationId(final String forum_number, final String thread_number, final String subject) {

        //key for the notification id
        String key = forum_number + ":" + thread_number + ":" + subject;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getInt(key, 0);

    }

    /**
     * Overwrites any id saved earlier for the same forum, thread and subject.
     */
    public void saveNotification(final String forum_number, final String thread_number, final String subject, final Integer notification_id) {

        //key for the notification id
        String key = forum_number + ":" + thread_number + ":" + subject;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, notification_id);
        editor.apply();
    }

    public void updateNightModeOn(boolean isOn){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("night_mode_on", isOn);

        editor.apply();

    }

    /**
     * This is only the stored flag; getPostHeaderColor checks the system night mode in the
     * configuration instead of this value.
     */
    public boolean getNightModeOn(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("night_mode_on", false);

    }

    /**
     * Builds the header color by adding the stored rate to the base components 89, 89 and 100. The
     * default rate 155 gives rgb(244, 244, 255). Color.rgb expects each component in 0..255, so
     * the rate must stay between -89 and 155.
     */
    public int getPostHeaderColor(){

        int deafult_color_rate = getPostHeaderColorRate();

        if((context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES){

            // In system night mode the rate is forced to -50, giving rgb(39, 39, 50) whatever was
            // stored; the user's rate is replaced, not adjusted.
            deafult_color_rate = -50;
        }


        return Color.rgb(89 + deafult_color_rate,89 + deafult_color_rate,100 + deafult_color_rate);
    }

    /**
     * Returns the raw offset stored by updateHeaderColorRate, or 155 if it was never set; it is an
     * offset, not a color.
     */
    public int getPostHeaderColorRate(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int color_rate = prefs.getInt("post_header_color", 155);

        return color_rate;
    }

    /**
     * The rate is stored without a range check; getPostHeaderColor shows the range it needs.
     */
    public void updateHeaderColorRate(int color_rate){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("post_header_color", color_rate);

        editor.apply();

    }

    /**
     * Key example: forum 12 and thread 345 give "topic_has_poll_12:345". An unknown topic reads as
     * having no poll.
     */
    public boolean getTopicHasPoll(final String forum_number, final String thread_number){

        Boolean hasPoll = false;
        String topicHasPoll = topic_has_poll + "_" + forum_number + ":" + thread_number;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        hasPoll = prefs.getBoolean(topicHasPoll, false);

        return hasPoll;

    }

    public void updateTopicHasPoll(final String forum_number, final String thread_number, boolean has_poll){

        String topicHasPoll = topic_has_poll + "_" + forum_number + ":" + thread_number;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(topicHasPoll, has_poll);
        editor.apply();

    }

    /**
     * Returns null when no tag is stored; the tag and the selection are saved together by
     * updateSpecialSelection.
     */
    public String getSpecialselectionTag(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String tag = prefs.getString(special_selection_tag, null);

        return tag;

    }

    public String getSpecialselection(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selection = prefs.getString(special_selection, null);

        return selection;

    }

    /**
     * Writes the two values only when both are non-null. A null argument removes only its own key,
     * and then nothing is written. So updateSpecialSelection(null, "x") clears the selection but
     * leaves any earlier tag in place, while two nulls clear both.
     */
    public void updateSpecialSelection(String selection, String tag){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if(selection == null){

            editor.remove(special_selection);

        }

        if(tag == null){

            editor.remove(special_selection_tag);
        }

        if(selection != null && tag != null){

            editor.putString(special_selection, selection);
            editor.putString(special_selection_tag, tag);

        }
        editor.apply();

    }

    /**
     * Favorites are separate boolean keys such as "user_favorites_list_12:345" rather than one
     * list. Membership is a single lookup, and a missing key means not a favorite.
     */
    public boolean topicIsInFavorites(final String forum_number, final String thread_number){

        Boolean isFavorite = false;
        String favoriteKey = user_favorites + "_" + forum_number + ":" + thread_number;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        isFavorite = prefs.getBoolean(favoriteKey, false);
        return isFavorite;

    }

    /**
     * Removes the key instead of writing false; topicIsInFavorites treats both the same, and
     * removing an absent key changes nothing.
     */
    public void removeTopicFromFavorites(final String forum_number, final String thread_number){

        String favoriteKey = user_favorites + "_" + forum_number + ":" + thread_number;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(favoriteKey);
        editor.apply();
    }

    public void addTopicToFavoritesList(final String forum_number, final String thread_number){

        String favoriteKey = user_favorites + "_" + forum_number + ":" + thread_number;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(favoriteKey,true);
        editor.apply();


    }

    /**
     * The hour is appended as given, so "7" and "07" are different keys. Callers must format hours
     * the same way when adding, checking and removing.
     */
    public Boolean isHourDoNotDisturb(String hour){

        String key = do_not_disturb_hours + hour;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean(key, false);

    }

    public void addDoNotDisturbHour(String hour){

        String key = do_not_disturb_hours + hour;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key,true);
        editor.apply();


    }

    public void removeDoNotDisturbHour(String hour){

        String key = do_not_disturb_hours + hour;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * isOn must not be null, because it is unboxed for putBoolean.
     */
    public void updatePushTimeLimitOn(Boolean isOn){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("push_time_limit_on", isOn);

        editor.apply();

    }

    public boolean getPushTimeLimitOn(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("push_time_limit_on", false);

    }

    /**
     * A missing value is mapped to the empty string so callers can fill a text field directly.
     * Otherwise the text is returned as it was saved, possibly a partial name.
     */
    public String getLastSearchMember(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if(prefs.getString("last_search_member", null) == null) {

            return "";

        }

        return prefs.getString("last_search_member", null);

    }

    public void updateLastSearchMember(String last_search_member){

        //save the last seach member as user input. The user may be incomplete
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_search_member", last_search_member);
        editor.apply();

    }

    public void updateLastSeachString(String lastSearchString, String lastSearchResults){

        //save the last search string and its results; null removes the stored value
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // The string and the results are handled independently, so a new search string can be
        // saved while old results are cleared by passing null for them.
        if(lastSearchString == null){

            editor.remove("last_search_string");

        } else {

            editor.putString("last_search_string", lastSearchString);

        }

        if(lastSearchResults == null){

            editor.remove("last_search_results");

        } else{

           editor.putString("last_search_results", lastSearchResults);

        }

        editor.apply();

    }

    /**
     * Unlike getLastSearchMember, this returns null when no results are stored, so callers must
     * check for null.
     */
    public String getLastSeachResults(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if(prefs.getString("last_search_results", null) == null) {

            return null;

        }

        return prefs.getString("last_search_results", null);

    }

    /**
     * Returns null when absent, the same as getLastSeachResults.
     */
    public String getLastSeachString(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if(prefs.getString("last_search_string", null) == null) {

            return null;

        }

        return prefs.getString("last_search_string", null);

    }

    /**
     * Reads the "two_pane_selector" key that updateTwoPaneSelector writes; false by default.
     */
    public boolean dualPaneIsChecked(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("two_pane_selector", false);

    }



    public void updateTwoPaneSelector(boolean selectorText){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("two_pane_selector", selectorText);
        editor.apply();

    }

    public boolean getMultiColumnsPageSelector(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("multi_columns_page_selector", false);

    }

    public void updateMultiColumnsPageSelector(boolean selectorText){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("multi_columns_page_selector", selectorText);
        editor.apply();

    }

    /**
     * Defaults to true, so descriptions are shown until the user turns them off.
     */
    public boolean getShowForumDescription() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("show_forum_description", true);

    }

    public void updateShowForumDescription(boolean selectorText){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_forum_description", selectorText);
        editor.apply();

    }

    /**
     * Key example: "group_notifications:12:345"; false when unset.
     */
    public boolean getGroupNotification(final String forum_number, final String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("group_notifications:" + forum_number + ":" + thread_number, false);

    }


    /**
     * Must be given the same forum and thread numbers as getGroupNotification so that both use the
     * same key.
     */
    public void updateGroupNotifiction(final String forum_number, final String thread_number, boolean notification){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("group_notifications:" + forum_number + ":" + thread_number, notification);
        editor.apply();


    }

    /**
     * Global switch, false by default. The per-topic flags from getPushStatus are kept separately
     * and are not combined with it here.
     */
    public boolean getGlobalPushAllowed(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("push_allowed",false);
    }

    public void updateGlobalPushAllowed(boolean allowed){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("push_allowed", allowed);
        editor.apply();

    }

    /**
     * Key example: "push:12:345"; false when the topic was never set.
     */
    public boolean getPushStatus(String forum_number, String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("push:" + forum_number + ":" + thread_number,false);
    }

    public void updatePushStatus(String forum_number, String thread_number, boolean enabled){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("push:" + forum_number + ":" + thread_number, enabled);
        editor.apply();

    }

    public void updateHideTopicAuthor(boolean enebled){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hide_topic_author", enebled);
        editor.apply();

    };

    public boolean getHideTopicAuthor(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("hide_topic_author", false);

    }

    public void updateAddTagOn(boolean enebled){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("service_tag_on", enebled);
        editor.apply();


    }

    public boolean getAddTagOn(){

        //default value = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("service_tag_on", true);

    }

    public void updateSortUserPostsOn(boolean On){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_post_sort_on", On);
        editor.apply();


    }

    public boolean getSortUserPostsOn(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("user_post_sort_on", false);

    }

    public void updateLastPostTimeOn(boolean On){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("last_post_time_on", On);
        editor.apply();


    }

    public boolean getLastPostTimeOn(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("last_post_time_on", false);

    }

    /**
     * Stored as a string rather than a number, so callers parse it; the default is "20".
     */
    public void updateTopicsPerForum(String numberOfTopics){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("topics_per_forum", numberOfTopics);
        editor.apply();


    }

    public String getTopicsPerForum(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("topics_per_forum", "20");

    }

    public void updateShowExtraAction(boolean On){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_extra_action__on", On);
        editor.apply();


    }

    public boolean getShowExtraAction(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("show_extra_action__on", false);

    }

    public void updateVolumeButtonFontOn(boolean On){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("volume_button_font_on", On);
        editor.apply();


    }

    public boolean getVolumeButtonFontOn(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("volume_button_font_on", false);

    }

    /**
     * Clamps the size to 6..32 before saving: 4 is stored as 6, 40 as 32, and 16 stays 16.
     * getUserFonSize therefore returns only values in that range, or its default of 16.
     */
    public void updateUserFontSize(int size){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(size < 6){

            size = 6;

        } else if(size > 32){

            size = 32;

        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("user_font_size", size);
        editor.apply();


    }

    public int getUserFonSize(){

        //default value = 16;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("user_font_size", 16);

    }

    /**
     * Every method relies on this context; nothing is read from preferences here.
     */
    public UserDataManager(Context context) {
        this.context = context;
    }

    /**
     * Moves a topic to the newest end of the stored history. It loads the current list, drops any
     * entry with the same forum and thread, and trims the oldest entries. It then appends a new
     * Topic built from the arguments and writes the list back as Gson JSON under "visit_history".
     */
    public void updateVisitHistory(String forum_nuber, String thread_number, String last_post_number, String subject){

        Gson gson = new Gson();
        ArrayList<Topic> VisitHistoryList = getVisitHistory();

        //remove thread, if it already exists in the list
        for(int i = 0; i < VisitHistoryList.size(); i++){

            Topic topic = VisitHistoryList.get(i);
            // Matching uses forum and thread only, so the old entry's subject and post number are
            // replaced by the new ones.
            if(forum_nuber.equals(topic.forum_number) && thread_number.equals(topic.thread_number)){

                VisitHistoryList.remove(i);

            }

        }

        //keep only the last 5 viewed topics
        if(VisitHistoryList.size() > 4){

            // With five entries, the oldest is removed to leave four, and the append below brings
            // the count back to five. A second removal happens only if more than six entries were
            // stored.
            VisitHistoryList.remove(0);
            if(VisitHistoryList.size() > 5){

                VisitHistoryList.remove(0);
            }

        }

        //add the thread to the end of the list
        JSONObject dumy = new JSONObject();
        // The Topic is created from an empty JSONObject and then filled in field by field, the
        // same way getVisitHistory builds its entries.
        Topic topic = new Topic(dumy);
        topic.forum_number = forum_nuber;
        topic.thread_number = thread_number;
        topic.last_viewed_post_number = last_post_number;
        topic.setSubject(subject);
        VisitHistoryList.add(topic);

        // getVisitHistory reads the fields forum_number, thread_number, subject and
        // last_viewed_post_number from this JSON, so Gson's output for Topic must use those names.
        String arrayJson = gson.toJson(VisitHistoryList);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("visit_history", arrayJson);
        editor.apply();


    }

    /**
     * Returns an empty list when nothing is stored: the null value becomes the empty string, which
     * JSONArray rejects with a JSONException that is caught below. If a later entry lacks a field,
     * the entries parsed before it are still returned.
     */
    public ArrayList<Topic> getVisitHistory(){

        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonTopicList = prefs.getString("visit_history", null);
        if(jsonTopicList == null){

            jsonTopicList = "";

        }

        ArrayList<Topic> visitHistoryList = new ArrayList<>();
        try {

            JSONArray array = new JSONArray(jsonTopicList);
            for(int i = 0; i < array.length(); i++){

                JSONObject obj = array.getJSONObject(i);
                JSONObject dumy = new JSONObject();
                Topic topic = new Topic(dumy);
                topic.forum_number = obj.getString("forum_number");
                topic.thread_number = obj.getString("thread_number");
                topic.setSubject(obj.getString("subject"));
                topic.last_viewed_post_number = obj.getString("last_viewed_post_number");
                visitHistoryList.add(topic);

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return visitHistoryList;

    }

    /**
     * Writes the same key that updateLastViewedPost also sets, so whichever runs last wins.
     */
    public void updateLastVisitedForumId(String forum_number){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_visited_forum_id", forum_number);
        editor.apply();
    }

    public String lastVisitedForumId(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("last_visited_forum_id", null);
    }


    /**
     * Returns forum:thread:post as written by updateLastViewedPost, for example "12:345:678", or
     * null if no topic was viewed.
     */
    public String lastVisitedTopicEndpoint(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("last_visited_topic_endpoint", null);

    }

    /**
     * Records the last viewed post in three keys with a single apply: the per-topic
     * "last_top_post:12:345", the combined endpoint "12:345:678" and the last visited forum id.
     * Writing all three through one editor keeps them consistent for the getters after the call.
     */
    public void updateLastViewedPost(String forum_number, String thread_number, String last_post_number, String endpoint){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String name = "last_top_post:" + forum_number + ":" + thread_number;
        editor.putString(name, last_post_number);
        editor.putString("last_visited_topic_endpoint", forum_number + ":" + thread_number + ":" + last_post_number);
        editor.putString("last_visited_forum_id", forum_number);
        editor.apply();

    }

    /**
     * Returns null for a topic that was never viewed.
     */
    public String getLastViewedPost(String forum_number, String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String name = "last_top_post:" + forum_number + ":" + thread_number;
        return prefs.getString(name, null);

    }

    /**
     * Serialized with Gson; getForumList reads back the fields title, subTitle and forumId, so
     * Forum's Gson output must use those names. The put in the same editor overrides the remove
     * before it.
     */
    public void updateForumList(ArrayList<Forum> forumList){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String forumListJson = gson.toJson(forumList);

        editor.remove("forum_list");
        editor.putString("forum_list", forumListJson);
        editor.apply();

    }

    /**
     * Removing the key makes getForumList load the bundled forums.json again.
     */
    public void resetForumListToDefault(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("forum_list");
        editor.apply();

    }

    /**
     * Builds the forum list from the stored JSON or, if none was saved, the bundled forums.json
     * asset. Built-in entries with ids "all", "0" and "18" go before the parsed forums, and one
     * with id "blacklist" goes after them. Each is added only if its title text appears nowhere in
     * the raw JSON, which prevents duplicates when a saved list already contains them.
     */
    public ArrayList<Forum> getForumList(){

        ArrayList<Forum> forums = new ArrayList<>();
        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String jsonForumList = prefs.getString("forum_list", null);
            if(jsonForumList == null){

                    jsonForumList = loadJsonFromAsset("forums.json");

            }


            // The JSON is parsed before any entry is added, so invalid JSON yields an empty list.
            // A bad entry later in the loop returns the forums collected so far.
            JSONArray array = new JSONArray(jsonForumList);

            //show last topics of all forums
            if(!jsonForumList.contains("Последние темы всех форумов")){

                Forum forum = new Forum();
                forum.setTitle("Последние темы всех форумов");
                forum.setSubTitle("Список актуальных тем форума. Новичкам начинать отсюда!!! ");
                forum.setForumId("all");
                forums.add(forum);

            }

            //show private topics forum
            if(!jsonForumList.contains("Приватные темы")){

                Forum forum = new Forum();
                forum.setTitle("Приватные темы");
                forum.setSubTitle("Список тем с ограниченным списком участников");
                forum.setForumId("0");
                forums.add(forum);

            }

            //show moderators forum
            if(!jsonForumList.contains("Форум для модераторов")){

                Forum forum = new Forum();
                forum.setTitle("Форум для модераторов");
                forum.setSubTitle("Обсуждение модерирования и функционирования конференции");
                forum.setForumId("18");
                forums.add(forum);

            }

            // Keeps the order of the JSON array between the built-in leading and trailing entries.
            for(int i = 0; i < array.length(); i++){

                Forum forum = new Forum();
                forum.setTitle(array.getJSONObject(i).getString("title"));
                forum.setSubTitle(array.getJSONObject(i).getString("subTitle"));
                forum.setForumId(array.getJSONObject(i).getString("forumId"));
                forums.add(forum);

            }

            //show blacklist forum
            if(!jsonForumList.contains("Черный список")) {

                Forum forum = new Forum();
                forum.setTitle("Черный список");
                forum.setSubTitle("Список тем которые не отображаются в списке тем форума");
                forum.setForumId("blacklist");
                forums.add(forum);


            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return forums;
    }

    /**
     * Null and "search" get fixed titles without reading the forum list. Any other id is matched
     * against getForumList, which includes the built-in entries, and an unknown id gives the empty
     * string.
     */
    public String getTitleForForumId(String forumId){

        if(forumId == null){

            return "Конференция iXBT";

        }

        if("search".equals(forumId)){

            return "Поиск";

        }

        // Loads and parses the whole list on every call.
        ArrayList<Forum> forums = getForumList();

        for(int i = 0; i < forums.size(); i++){

            Forum forum = forums.get(i);
            if(forum.getForumId().equals(forumId)){

                return forum.getTitle();

            }

        }

        return "";

    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; returns null
     * on IOException.
     */
    private String loadJsonFromAsset(String filename) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException e) {

            e.printStackTrace();
            return null;

        }
        return json;
    }

    /**
     * Null removes the stored name, so getUserName returns null afterwards.
     */
    public void updateUserName(String userName){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if(userName == null){

            editor.remove("user_name");

        }else {

            editor.putString("user_name", userName);

        }
        editor.apply();

    }

    public String getUserName(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("user_name", null);

    }

    /**
     * Key example: "last_quoted_name:12:345". A missing value reads as the empty string.
     */
    public String getLastQuotedName(final String forum_number, final String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String name = prefs.getString("last_quoted_name:" + forum_number + ":" + thread_number, null);
        if(name == null){

            name = "";

        }
        return name;

    }

    /**
     * updateEditMessage removes this key when it is given an empty message.
     */
    public void updateLastQuotedName(String name, String forum_number, String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_quoted_name:" + forum_number + ":" + thread_number, name);
        editor.apply();

    }
    /**
     * Appends the message to the draft stored under the bare key forum:thread, for example
     * "12:345", always adding a newline before it. A first call with hi stores a newline followed
     * by hi. An empty message still appends a newline, and it also drops the last quoted name for
     * that topic.
     */
    public void updateEditMessage(String message, final String forum_number, final String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String commentString = prefs.getString(forum_number + ":" + thread_number, null);
        if(commentString == null) {

            commentString = "";

        }

        SharedPreferences.Editor editor = prefs.edit();
        String newComment = commentString + "\n" + message;
        editor.putString(forum_number + ":" + thread_number, newComment);
        editor.apply();

        // The second apply commits the removal queued on the same editor after the first apply.
        if(message.length() == 0){

            editor.remove("last_quoted_name:" + forum_number + ":" + thread_number);
            editor.apply();

        }

    }

    /**
     * Returns the empty string when no draft exists. Otherwise it returns the stored text with a
     * newline added at the end, so a draft of newline plus hi comes back as newline, hi, newline.
     */
    public String getEditMessage(final String forum_number, final String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String commentString = prefs.getString(forum_number + ":" + thread_number, null);
        if(commentString == null || commentString.length() == 0){

            return "";

        } else if(commentString.length() > 0){

            commentString = commentString + "\n";

        } else {

            return commentString;
        }

        return commentString;

    }

    /**
     * Removes only the draft; the topic's last quoted name stays.
     */
    public void removeEditMessage(final String forum_number, final String thread_number){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(forum_number + ":" + thread_number);
        editor.apply();

    }

    /**
     * Uses the key "last_forum", which is separate from "last_visited_forum_id" written by
     * updateLastViewedPost and updateLastVisitedForumId.
     */
    public void updateLastVisitedForum(String forum_id){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_forum", forum_id);
        editor.apply();

    }

    public String getLastVisitedForum(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String last_forum = prefs.getString("last_forum", null);
        return last_forum;


    }

    /**
     * The key string must stay identical here and in getLastGlobalSearchText; changing it in one
     * place would lose text saved under the old key.
     */
    public void updateLastGlobalSearchText(String search_text){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_golbal_search_text", search_text);
        editor.apply();

    }

    /**
     * Returns null if no global search text was saved.
     */
    public String getLastGlobalSearchText(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String last_search_text = prefs.getString("last_golbal_search_text", null);
        return last_search_text;


    }

}
