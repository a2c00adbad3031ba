/*
 * Wraps the dialog_thank layout in a holder of fourteen typed child views plus its outer
 * LinearLayout. Either inflate overload creates the tree and calls bind. bind resolves every ID in
 * declaration order, from amount_0 through thank_button, and returns a binding only when all are
 * present. A missing view stops the lookups and throws a NullPointerException naming the field, so
 * the binding never holds a null reference.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * Exposes views only; no listeners or text are set by this class.
 */
public final class DialogThankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * amount0 to amount6 are seven separate Button lookups. The class does not group them, so
   * callers reach each one by its field name.
   */
  @NonNull
  public final Button amount0;

  @NonNull
  public final Button amount1;

  @NonNull
  public final Button amount2;

  @NonNull
  public final Button amount3;

  @NonNull
  public final Button amount4;

  @NonNull
  public final Button amount5;

  @NonNull
  public final Button amount6;

  @NonNull
  public final Button amountMinus;

  @NonNull
  public final Button amountPlus;

  /**
   * LinearLayout found by the amounts ID. bind checks that it exists but does not check which
   * views it contains.
   */
  @NonNull
  public final LinearLayout amounts;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final Button nothankButton;

  @NonNull
  public final Button thankButton;

  /**
   * Private, so instances come only from bind, after all fourteen lookups have succeeded.
   */
  private DialogThankBinding(@NonNull LinearLayout rootView, @NonNull Button amount0,
      @NonNull Button amount1, @NonNull Button amount2, @NonNull Button amount3,
      @NonNull Button amount4, @NonNull Button amount5, @NonNull Button amount6,
      @NonNull Button amountMinus, @NonNull Button amountPlus, @NonNull LinearLayout amounts,
      @NonNull TextView authorLabel, @NonNull LinearLayout buttonHolder,
      @NonNull Button nothankButton, @NonNull Button thankButton) {
    this.rootView = rootView;
    this.amount0 = amount0;
    this.amount1 = amount1;
    this.amount2 = amount2;
    this.amount3 = amount3;
    this.amount4 = amount4;
    this.amount5 = amount5;
    this.amount6 = amount6;
    this.amountMinus = amountMinus;
    this.amountPlus = amountPlus;
    this.amounts = amounts;
    this.authorLabel = authorLabel;
    this.buttonHolder = buttonHolder;
    this.nothankButton = nothankButton;
    this.thankButton = thankButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters but with attachToRoot false. The root is added
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogThankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_thank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThankBinding bind(@NonNull View rootView) {
    // missingId tracks the current lookup. For example, with amount_plus absent, the eight lookups
    // before it succeed, the message ends in "amountPlus", and amounts through thankButton are
    // never searched.
    String missingId;
    missingId: {
      missingId = "amount0";
      Button amount0 = rootView.findViewById(R.id.amount_0);
      if (amount0 == null) {
        break missingId;
      }

      missingId = "amount1";
      Button amount1 = rootView.findViewById(R.id.amount_1);
      if (amount1 == null) {
        break missingId;
      }

      missingId = "amount2";
      Button amount2 = rootView.findViewById(R.id.amount_2);
      if (amount2 == null) {
        break missingId;
      }

      missingId = "amount3";
      Button amount3 = rootView.findViewById(R.id.amount_3);
      if (amount3 == null) {
        break missingId;
      }

      missingId = "amount4";
      Button amount4 = rootView.findViewById(R.id.amount_4);
      if (amount4 == null) {
        break missingId;
      }

      missingId = "amount5";
      Button amount5 = rootView.findViewById(R.id.amount_5);
      if (amount5 == null) {
        break missingId;
      }

      missingId = "amount6";
      Button amount6 = rootView.findViewById(R.id.amount_6);
      if (amount6 == null) {
        break missingId;
      }

      missingId = "amountMinus";
      Button amountMinus = rootView.findViewById(R.id.amount_minus);
      if (amountMinus == null) {
        break missingId;
      }

      missingId = "amountPlus";
      Button amountPlus = rootView.findViewById(R.id.amount_plus);
      if (amountPlus == null) {
        break missingId;
      }

      missingId = "amounts";
      LinearLayout amounts = rootView.findViewById(R.id.amounts);
      if (amounts == null) {
        break missingId;
      }

      missingId = "authorLabel";
      TextView authorLabel = rootView.findViewById(R.id.author_label);
      if (authorLabel == null) {
        break missingId;
      }

      missingId = "buttonHolder";
      LinearLayout buttonHolder = rootView.findViewById(R.id.button_holder);
      if (buttonHolder == null) {
        break missingId;
      }

      missingId = "nothankButton";
      Button nothankButton = rootView.findViewById(R.id.nothank_button);
      if (nothankButton == null) {
        break missingId;
      }

      missingId = "thankButton";
      Button thankButton = rootView.findViewById(R.id.thank_button);
      if (thankButton == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found. The cast requires the root passed to bind
      // to be a LinearLayout.
      return new DialogThankBinding((LinearLayout) rootView, amount0, amount1, amount2, amount3,
          amount4, amount5, amount6, amountMinus, amountPlus, amounts, authorLabel, buttonHolder,
          nothankButton, thankButton);
    }
    // Reached only through a break from the labeled block above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
