/*
 * Gives typed access to the three views of the list_item_search layout: author, date, and a
 * BBCodeTextView for the result text. The inflate overloads create the tree and pass it to bind.
 * bind looks up the three children in that order and builds the binding only when all are present,
 * so its public fields are never null.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.BBCodeTextView;
import com.telnotix.forumixbt.R;

public final class ListItemSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final BBCodeTextView resultTextView;

    private ListItemSearchBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authorTextView, @NonNull TextView dateTextView,
            @NonNull BBCodeTextView resultTextView) {
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.dateTextView = dateTextView;
        this.resultTextView = resultTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The root is attached before bind
     * checks its children, so it stays in parent even if bind then throws.
     */
    @NonNull
    public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if author_text_view is found but date_text_view is absent, the block breaks with
     * missingName set to dateTextView, and the message names that field.
     */
    @NonNull
    public static ListItemSearchBinding bind(@NonNull View rootView) {
        // Look up each required view; the first one missing is reported by name.
        String missingName;
        missingId: {
            missingName = "authorTextView";
            TextView authorTextView = rootView.findViewById(R.id.author_text_view);
            if (authorTextView == null) {
                break missingId;
            }

            missingName = "dateTextView";
            TextView dateTextView = rootView.findViewById(R.id.date_text_view);
            if (dateTextView == null) {
                break missingId;
            }

            missingName = "resultTextView";
            BBCodeTextView resultTextView = rootView.findViewById(R.id.result_text_view);
            if (resultTextView == null) {
                break missingId;
            }

            // The cast requires list_item_search to have a LinearLayout at its top; any other root
            // type throws ClassCastException here.
            return new ListItemSearchBinding((LinearLayout) rootView, authorTextView, dateTextView,
                    resultTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
