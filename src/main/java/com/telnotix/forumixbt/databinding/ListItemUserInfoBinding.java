/*
 * Gives typed access to one row of the list_item_user_info layout: an attribute label, its value,
 * and a percentage text inside a separate layout. The inflate overloads create the tree and pass
 * it to bind. bind finds the four children in order and builds the binding only when all exist, so
 * its public fields are never null.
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

import com.telnotix.forumixbt.R;

public final class ListItemUserInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView attribute;

    @NonNull
    public final TextView percentTextView;

    @NonNull
    public final LinearLayout percentageView;

    @NonNull
    public final TextView value;

    private ListItemUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView attribute,
            @NonNull TextView percentTextView, @NonNull LinearLayout percentageView,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.attribute = attribute;
        this.percentTextView = percentTextView;
        this.percentageView = percentageView;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, and the root is added before bind checks its
     * children.
     */
    @NonNull
    public static ListItemUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the first missing view is reported. A layout lacking both percent_text_view and value
     * breaks at the earlier check, so the message names percentTextView.
     */
    @NonNull
    public static ListItemUserInfoBinding bind(@NonNull View rootView) {
        // Look up each required view; the first one missing is reported by name.
        String missingName;
        missingId: {
            missingName = "attribute";
            TextView attribute = rootView.findViewById(R.id.attribute);
            if (attribute == null) {
                break missingId;
            }

            missingName = "percentTextView";
            TextView percentTextView = rootView.findViewById(R.id.percent_text_view);
            if (percentTextView == null) {
                break missingId;
            }

            missingName = "percentageView";
            LinearLayout percentageView = rootView.findViewById(R.id.percentage_view);
            if (percentageView == null) {
                break missingId;
            }

            missingName = "value";
            TextView value = rootView.findViewById(R.id.value);
            if (value == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ListItemUserInfoBinding((LinearLayout) rootView, attribute, percentTextView,
                    percentageView, value);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
