package com.telnotix.forumixbt;

/**
 * One entry of the drawer's forum list. Gson writes it under these field names, and
 * UserDataManager reads them back by the same keys as forums.json: title, subTitle, forumId.
 */
public class Forum {
    private String title;
    private String subTitle;
    private String forumId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }
}
