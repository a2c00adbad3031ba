/*
 * A dialog where the user picks a whole-number amount to send along with a thank-you to a post's
 * author. The choice is reported to the fragment that opened the dialog. onCreateView reads the
 * author name and the forum, topic and post ids from the arguments, routes every button to onClick
 * and shows the title. onClick either adjusts the amount and refreshes the title through
 * updateTitle, or calls ThankInterface.onChoose with a colon-joined post key and dismisses the
 * dialog.
 */
package com.telnotix.forumixbt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

public class ThankDialog extends AppCompatDialogFragment implements View.OnClickListener {
    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    private TextView titleTextView;
    private Button thankBtn;

    private int amount;
    private String mAuthorName;
    private String mForumId;
    private String mTopicId ;
    private String mPostId;
    private  ThankInterface mThankListener;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_thank, container, false);

        // Each dialog opens at zero, so the title starts without an amount line.
        amount = 0;

        Bundle bundle = getArguments();

        titleTextView = view.findViewById(R.id.author_label) ;

        Button b;
        b = (Button) view.findViewById(R.id.amount_0);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_1);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_2);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_3);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_4);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_5);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_6);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_minus);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.amount_plus);
        b.setOnClickListener(this);

        thankBtn = b = (Button) view.findViewById(R.id.thank_button);
        b.setOnClickListener(this);

        b = (Button) view.findViewById(R.id.nothank_button);
        b.setOnClickListener(this);

        // Arguments must be set before the dialog is shown, because getArguments() is read without
        // a null check.
        mAuthorName = bundle.getString("user_name");
        mForumId = bundle.getString("forum_id");
        mTopicId = bundle.getString("topic_id");
        mPostId = bundle.getString("post_id");
        // The target fragment must implement ThankInterface, or this cast throws
        // ClassCastException.
        mThankListener = (ThankInterface) getTargetFragment();

        updateTitle();

        return view;
    }

    public interface ThankInterface {
        void onChoose(int amount, String bundle);
    }

    @Override
    public void onClick(View v) {
        AlphaAnimation buttonClick1 = new AlphaAnimation(1.0F, 0.3F);
        AlphaAnimation buttonClick2 = new AlphaAnimation(0.3F, 1.0F);
        buttonClick1.setDuration(1000);
        buttonClick2.setDuration(500);
        buttonClick1.setFillAfter(true);
        buttonClick2.setFillAfter(true);
        v.startAnimation(buttonClick2);

        // This key is passed to the listener. For example forum 3, topic 45 and post 678 give
        // "3:45:678".
        String bundle = mForumId +":"+mTopicId+":"+mPostId;

        switch (v.getId()) {
            case  R.id.amount_plus:
                // The step is 1 below 100 and 10 from 100 up, so 99 goes to 100 and 100 goes to
                // 110.
                if(amount >= 100) amount +=10; else amount += 1;
                updateTitle();
                break;

            case  R.id.amount_minus:
                // Going down, 100 drops to 90 and 0 drops to -1, which the next line clamps back
                // to 0.
                if(amount >= 100) amount -=10; else amount -= 1;
                if (amount <0) amount = 0;
                updateTitle();
                break;

            case  R.id.thank_button:
                mThankListener.onChoose(amount, bundle);
                dismiss();
                break;

            case  R.id.nothank_button:
                // -1 tells the listener the user declined, which is distinct from thanking with 0.
                mThankListener.onChoose(-1, bundle);
                dismiss();
                break;

            default:
                // The preset amount buttons land here. Each must carry a tag that parses as an
                // integer, and that value becomes the amount.
                amount = Integer.parseInt( v.getTag().toString());
                updateTitle();
                break;
        }

    }

    private void  updateTitle() {
        String thankTitle = getContext().getResources().getString(R.string.thank_author)+" "+mAuthorName;
        // The amount line is added only when the amount is positive.
        if (amount>0) thankTitle += "\nи перечислить "+amount+" кр.";
        titleTextView.setText(thankTitle);
    }

}
