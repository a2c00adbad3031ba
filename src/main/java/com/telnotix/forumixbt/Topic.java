/*
 * Builds one forum thread entry from a JSON object, keeping most values as strings and turning
 * integer flags into booleans. When the object carries search fields, the entry switches to search
 * mode and the found post's author, time and number take over. The subject has tags stripped on
 * the way in and is trimmed on the way out.
 */
package com.telnotix.forumixbt;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic {
    private static final String PREF = "LOG_PREFIX ";
    final static String LOG_TAG = "com.telnotix.forumixbt";

    public String forum_number;
    public String thread_number;
    public String author;
    private String subject;
    public String pages_count;
    public String last_author;
    public String last_time;
    public boolean has_new_posts;
    public boolean has_poll;
    /**
     * A boxed Boolean, unlike the other flags, so it stays null if parsing stops before this key.
     */
    public Boolean is_closed;
    public boolean in_favorites;

    public String last_viewed_post_number;

    public boolean searchModeOn;
    public boolean searchModeInTitlesOn;
    public String search_found_total;
    public String search_post_text;
    public String search_post_number = null;
    public String search_post_author = null;
    public String search_post_date = null;
    public boolean is_moder_Free;

    /**
     * Never set by the constructor; TopicAdapter reads it to decide whether the restore button is
     * shown.
     */
    public boolean show_remove_button = false;

    public String getSubject() {
        // Throws NullPointerException if no subject was ever set, because setSubject ignores null.
        return  subject.trim();
    }

    public void setSubject(String subject) {
        if (subject != null) {
            // The non-greedy pattern strips each tag separately, so "<b>Hi</b> all" becomes "Hi
            // all"; a null argument leaves the previous subject in place.
            this.subject = subject.replaceAll("<(.*?)>", "");
        }
    }

    /**
     * Keys are read in order and a missing or mistyped key throws, so fields read earlier keep
     * their values and every later field stays at its default.
     */
    public Topic(JSONObject jsonObject) {
        try {
            setSubject(jsonObject.getString("subject"));
            author = TextProcessor.processAuthor(jsonObject.getString("author"));
            forum_number = jsonObject.getString("forum_number");
            thread_number = jsonObject.getString("thread_number");
            pages_count = jsonObject.getString("pages_count");
            last_author = TextProcessor.processAuthor(jsonObject.getString("last_author"));
            last_time = getCreateTime(jsonObject.getString("last_time"));
            // Only the integer 1 counts as true; 0 or any other number gives false.
            has_new_posts = jsonObject.getInt("has_new_posts") == 1;
            is_closed = jsonObject.getInt("is_closed") == 1;
            in_favorites = jsonObject.getInt("in_favorites") == 1;
            has_poll = jsonObject.getInt("has_poll") == 1;
            if (jsonObject.getInt("is_moder_free") == 1) {
                is_moder_Free = true;
            } else {
                is_moder_Free = false;
            }

            // Search results carry the found post's fields.
            searchModeOn = jsonObject.has("search_post_number");
            // In search mode last_author is replaced by the found post's author and has_new_posts
            // is cleared, so the list shows the match instead of the thread's latest activity.
            if (searchModeOn) {
                last_author = TextProcessor.processAuthor(jsonObject.getString("search_post_author"));
                search_post_date = getCreateTime(jsonObject.getString("search_post_time"));
                search_post_number = jsonObject.getString("search_post_number");
                has_new_posts = false;
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the date and time strings that Extension derives from the same UTC value, separated by
     * one space.
     */
    public String getCreateTime(String utcTime) {
        return Extension.utcToDateString(utcTime) + " " + Extension.utcToTimeString(utcTime);
    }
}
