/*
 * Lets a poll answer row report a vote change to its activity.
 */
package com.telnotix.forumixbt;

interface PollListener {
    public void pollClicked(String pollId, String answerId, String value, int index);

}
