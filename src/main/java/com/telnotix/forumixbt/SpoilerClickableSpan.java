/*
 * Abstract clickable span that carries a spoiler's state: its original BBCode content, the text
 * that came before it, an open/closed flag, and two positions given at construction. Subclasses
 * provide onClick.
 */
package com.telnotix.forumixbt;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class SpoilerClickableSpan extends ClickableSpan {
    private SpannableStringBuilder mPrevText; // текст до включения тега
    private String mSpoilerBBCodeText; // изначальное содержимое внутри тега
    private Boolean mClosed; // если тег закрыт, там на экране заголовок
    private int mIndex, mStart;

    public void setPrevText(SpannableStringBuilder prevText) {
        // Copies the argument into a fresh builder, so later edits to the argument do not reach
        // the stored text.
        mPrevText = new SpannableStringBuilder("");
        mPrevText.append(prevText);
    }

    /**
     * One-shot read: returns the stored text and replaces it with an empty builder, so a second
     * call gets empty text.
     */
    public SpannableStringBuilder getPrevText() {
        SpannableStringBuilder tmp = mPrevText;
        mPrevText = new SpannableStringBuilder("");
        return tmp;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getStart() {
        return mStart;
    }

    public String getSpoilerBBCodeText() {
        return mSpoilerBBCodeText;
    }

    public Boolean isClosed() {
        return mClosed;
    }

    public void swapState() {
        // Each call flips the flag. It is never null, because the constructor sets it.
        mClosed = !mClosed;
    }

    public SpoilerClickableSpan(String spoilerBBCodeText, int mStart, int mIndex) {
        this.mSpoilerBBCodeText = spoilerBBCodeText;
        // Every span starts closed.
        mClosed = true;
        this.mStart = mStart;
        this.mIndex = mIndex;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Underlined on a transparent background; the link colour is not changed here.
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }
}
