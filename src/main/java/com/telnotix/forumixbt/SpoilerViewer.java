/*
 * Dialog fragment that shows spoiler text in a scrollable, selectable text view. The caller passes
 * the text through setSpoilerText before showing it, and onSaveInstanceState keeps a plain-string
 * copy for a recreated instance.
 */
package com.telnotix.forumixbt;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class SpoilerViewer extends DialogFragment {
    private SpannableStringBuilder spoilerText;
    final String SPOILER_TEXT_KEY = "SPOILER_TEXT_KEY";

    /**
     * Must be called before the view is created, since onCreateView reads the field when it builds
     * the view.
     */
    public void setSpoilerText(SpannableStringBuilder text) {
        this.spoilerText = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature is removed before the dialog's content is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.dialog_spoiler, null);

        // A retained instance keeps its own text; the saved one is for a fragment made anew.
        if (savedInstanceState != null && spoilerText == null)
            spoilerText = new SpannableStringBuilder(savedInstanceState.getString(SPOILER_TEXT_KEY, "---"));

        TextView spoilerTextView = (TextView) v.findViewById(R.id.text_view);
        spoilerTextView.setText(spoilerText);
        // ScrollingMovementMethod lets long text scroll inside the view itself.
        spoilerTextView.setMovementMethod(new ScrollingMovementMethod());
        spoilerTextView.setTextIsSelectable(true);

        this.setRetainInstance(true);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved as a plain string, so spans are lost on restore. The "---" placeholder stands in
        // when no text was set, and the restore uses the same fallback.
        savedInstanceState.putString(SPOILER_TEXT_KEY, spoilerText == null ? "---" : spoilerText.toString());
    }
}
