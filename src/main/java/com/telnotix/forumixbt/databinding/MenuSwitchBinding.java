/*
 * Wraps the menu_switch layout, whose root is itself a Switch, so there are no children to look up
 * and the binding holds only that one view. inflate creates the view and passes it to bind, which
 * checks it for null and casts it to Switch.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class MenuSwitchBinding implements ViewBinding {
    @NonNull
    private final Switch rootView;

    private MenuSwitchBinding(@NonNull Switch rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Switch getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the list-item bindings, bind can fail in only two ways. A null argument throws a
     * NullPointerException with the message rootView, and a view that is not a Switch throws a
     * ClassCastException.
     */
    @NonNull
    public static MenuSwitchBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MenuSwitchBinding((Switch) rootView);
    }
}
