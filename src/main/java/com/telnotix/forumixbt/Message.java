/*
 * Activity for writing a forum post in one of three modes chosen from launch extras: a reply, an
 * edit of an existing post, or a new topic. onCreate fills the editor with cleaned pre-text and
 * builds tappable bars of smiles and bbcode tags, which onClick inserts at the caret, while the
 * volume keys resize the editor font. Picked gallery images are scaled, rotated by their EXIF
 * orientation, given an id by ImageProcessor and kept in mAttachments, which the preview row
 * mirrors and whose ids each send joins into one list. Each send runs an XBConnector POST whose
 * callback sets the result and closes the screen, and onPause keeps the editor text as a per-topic
 * draft.
 */
package com.telnotix.forumixbt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for every generated smile and bbcode button; the tag on each
 * button is the key that onClick inserts.
 */
public class Message extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Row of preset preview slots, each a LinearLayout holding an ImageView first and a row of
     * rotate and remove buttons second; updateAttachmentPreview casts children by that shape.
     */
    private LinearLayout mPreviewHolder;

    private LinearLayout mSmileBar;
    private LinearLayout mBbCodeBar;

    private HorizontalScrollView mBbCodeBarScroll;
    private HorizontalScrollView mSmileBarScroll;

    ToastPresenter mToastPresenter;

    private UserDataManager mUdm;

    private MenuItem mAttachmentsItem;
    private MenuItem mSendMessageItem;
    private ProgressBar mProgressBar;

    private TextView mModeTextView;

    private TextView mEditThreadUsers;
    private CheckBox mNoEmailCheckBox;
    private EditText mEditThreadTitle;

    /**
     * Set only by the create_topic extra; together with mEditPost it selects which send method the
     * send item runs.
     */
    private boolean mCreateTopic;
    /**
     * Users text from the private_users extra, shown in the users field when creating a topic and
     * when editing post number "0".
     */
    private String mThrearUsers;

    /**
     * Extra key of the result intent after a reply; its value has the form forum:topic-pages:l.
     */
    final String END_POINT = "END_POINT";
    /**
     * Extra key of the result intent after a successful edit; its value has the form
     * forum:topic:post.
     */
    final String EDITED_END_POINT = "EDITED_END_POINT";

    EditText mEditMessage;
    String   mTopicId;
    String   mForumId;
    String   mPageNum;
    String   mPostNumber;

    /**
     * Each entry is a one-entry map from the ImageProcessor id to the bitmap shown in the preview;
     * list positions match the preview slots and the index tags read by rotateClicked and
     * removeClicked.
     */
    ArrayList<Map<String, Bitmap>> mAttachments;

    Context mContext;

    /**
     * Result code set instead of RESULT_OK when a reply's server output contains ERROR.
     */
    static final int MESSAGE_SEND_ERROR = 5000;

    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";


    /**
     * Request code for the storage permission prompt; the picker itself is started with
     * RESULT_LOAD_IMG.
     */
    static final int PICK_FROM_GALLERY = 1000;
    private String mTopicTitle;
    String mPagesCount;
    /**
     * Running number appended to new attachment ids; it only grows, so removing an image does not
     * free its number.
     */
    Integer mAttachmentsCount;
    int RESULT_LOAD_IMG = 2000;
    boolean mEditPost = false;

    /**
     * Shared fade to 60% opacity that onClick replays on whichever bar button was tapped.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates the presenter on first use and reuses it for every message this screen shows.
     */
    private ToastPresenter getToastPresenter() {
        if (mToastPresenter == null) {
            mToastPresenter = new ToastPresenter(this);
        }
        return mToastPresenter;
    }

    @Override
    public void onPause(){

        super.onPause();

        // The previous draft for this forum and topic is removed and the current text stored each
        // time the screen leaves the foreground. The send callbacks empty the field before exit,
        // so a successful send leaves an empty draft behind.
        UserDataManager udm = new UserDataManager(mContext);
        udm.removeEditMessage(mForumId, mTopicId);
        udm.updateEditMessage(mEditMessage.getText().toString(), mForumId, mTopicId);

        // Hide keyboard
        View view = getCurrentFocus();
        // Focus can be absent, so the keyboard is hidden only when a focused view can supply a
        // window token.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The send and attach items are kept so the send methods can disable and re-enable sending.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_send, menu);
        mSendMessageItem = menu.findItem(R.id.message_send);
        mAttachmentsItem = menu.findItem(R.id.message_attach);

        return true;

    }

    /**
     * Opens the content read-only, decodes it in one pass and closes the descriptor; the bitmap is
     * null when the data cannot be decoded as an image.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering; 90 and 270 swap the sides, so
     * a 2000x1500 image becomes 1500x2000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is handled; cancelling the picker leaves the attachments as
        // they were.
        if (resultCode == RESULT_OK) {

            Uri imageUri = data.getData();
            Bitmap selectedImage = null;
            try {
                selectedImage = getBitmapFromUri(imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A picture that can't be opened or read is not attached.
            if (selectedImage == null) return;

            // Scale bitmap

            int targetWidth = 2000;

            // Width is fixed at 2000 and height follows the original ratio: a 4000x3000 photo
            // gives ratio 1.333 and height 1500, and a 1000x500 image is enlarged to 2000x1000.
            double aspectRatio = selectedImage.getWidth() / (double) selectedImage.getHeight();
            int height = (int) Math.round(targetWidth / aspectRatio);

            Bitmap scaledImage = Bitmap.createScaledBitmap(selectedImage, targetWidth, height, false);

            // Stays null when the image orientation could not be read
            selectedImage = null;

            // Rotate bitmap

            try (InputStream input = this.getContentResolver().openInputStream(imageUri)) {

                // The content is opened again because the descriptor from getBitmapFromUri is
                // already closed. The ExifInterface stream constructor exists only from API 24, so
                // older devices keep the scaled image unrotated.
                if (Build.VERSION.SDK_INT > 23) {

                    ExifInterface ei = new ExifInterface(input);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                    // Orientation values other than the three rotations, such as normal or
                    // mirrored ones, leave the image as scaled.
                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            scaledImage = rotateImage(scaledImage, 90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            scaledImage = rotateImage(scaledImage, 180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            scaledImage = rotateImage(scaledImage, 270);
                            break;
                    }
                }

                selectedImage = scaledImage;

            }
            catch (IOException e) {
                e.printStackTrace();
            }

            Map<String, Bitmap> temp = new HashMap<String, Bitmap>();
            // The counter rises before use, so with no earlier images the first suffix is 1; for
            // forum 12 and topic 345 the third argument is :attach:12:345:1. The returned value
            // becomes the map key.
            mAttachmentsCount++;
            String tempId = ImageProcessor.resizeAndCompressBitmapBeforeSend(mContext, selectedImage, ":attach:" + mForumId + ":" + mTopicId + ":" + mAttachmentsCount);
            temp.put(tempId, selectedImage);
            mAttachments.add(temp);

            updateAttachmentPreview();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Home closes without sending; the text still reaches the draft through onPause.
            case android.R.id.home:
            {
                exit();
                return true;
            }

            case R.id.message_send:
            {

                // Edit mode is checked first, so it wins when the launch set both edit_post and
                // create_topic.
                if (mEditPost) {
                    sendEditMessage();
                } else {
                    if (mCreateTopic) {
                        createNewThread();
                    } else {
                        sendMessage();
                    }
                }

                break;
            }

            case R.id.message_attach:
            {

                // At most 8 images; at the limit a toast is shown and no picker opens.
                if (mAttachments.size() >= 8) {
                    getToastPresenter().showInfo("Максимум 8 фото");
                } else {

                    // check permission
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without read permission this tap only asks for it and does not open the
                        // picker.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Message.PICK_FROM_GALLERY);

                    } else {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("image/*");
                        startActivityForResult(i, RESULT_LOAD_IMG);
                    }
                }

                break;
            }
        }

        // Send and attach end here after their work; home has already returned true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Strips service markers from pre-text before it enters the editor. Each match is removed
     * everywhere it occurs by String.replace, while the matcher keeps scanning the unchanged
     * original string, so a repeated marker is found again but has nothing left to remove.
     */
    private String cleanServiceTags(String text) {

        // Clean "[Исправлено модератором]"
        Pattern pTemp = Pattern.compile("\\[Исправлено(.*?)\\]");
        // The lazy group stops at the first closing bracket, so only the marker itself is removed
        // and the text after it stays.
        Matcher mTemp = pTemp.matcher(text);
        while (mTemp.find()) {
            text = text.replace(mTemp.group(0), "");
        }

        // Clean "Добавление от 24.06.2021 - 18:36:"
        pTemp = Pattern.compile("Добавление от [0-9][0-9]\\.[0-9][0-9]\\.[0-9][0-9][0-9][0-9](.*?)[0-9][0-9]:[0-9][0-9]:");
        // The lazy part after the date stops at the first HH:MM: that follows, so each match ends
        // at the time.
        mTemp = pTemp.matcher(text);
        while (mTemp.find()) {
            String findStr = mTemp.group(0);
            // When getAddTagOn is true these markers are kept; only with the setting off are they
            // removed.
            if (!mUdm.getAddTagOn()) {
                text = text.replace(findStr, "");
            }
        }

        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before any view work so the callbacks and the menu handler can always read it.
        mAttachments = new ArrayList<>();

        setContentView(R.layout.activity_message);

        mContext = this;
        mUdm =  new UserDataManager(this);

        mPreviewHolder = (LinearLayout) findViewById(R.id.preview_holder);

        mEditMessage = (EditText) findViewById(R.id.edit_message);

        mProgressBar = (ProgressBar) findViewById(R.id.loading_indicator);

        // Every launch parameter comes from the extras, which must be present; pre_text must not
        // be null because cleanServiceTags matches on it.
        Intent intent = getIntent();
        mForumId = intent.getExtras().getString("forum_id");
        mTopicId = intent.getExtras().getString("topic_id");
        mPagesCount = intent.getExtras().getString("pages_count");

        mPageNum  = intent.getExtras().getString("page_num");
        mThrearUsers  = intent.getExtras().getString("private_users");

        mModeTextView = (TextView) findViewById(R.id.mode_title) ;

        mNoEmailCheckBox = (CheckBox) findViewById(R.id.no_email_checkbox) ;
        mEditThreadUsers = (TextView)findViewById(R.id.thread_users);
        mEditThreadUsers.setVisibility(View.GONE);
        mEditThreadUsers.setText("");

        mEditThreadTitle = (EditText)findViewById(R.id.thread_title);
        mEditThreadTitle.setVisibility(View.GONE);

        // Defaults for a plain reply; the edit_post and create_topic extras below override them.
        mAttachmentsCount = 0;

        mEditPost = false;
        mCreateTopic = false;

        String threadTitle = intent.getExtras().getString("topic_title");
        if (threadTitle != null) {
            mEditThreadTitle.setText(threadTitle);
        }

        if (intent.getExtras().getBoolean("edit_post")) {
            mPostNumber = intent.getExtras().getString("post_number");
            mEditPost = true;

            // getInt gives 0 when the extra is absent; the value seeds the id counter so new
            // attachment ids continue numbering after it.
            Integer tempInteger = intent.getExtras().getInt("attached_images_count");
            if (tempInteger != null) {
                mAttachmentsCount = tempInteger;
            }

            // In edit mode the users and title fields appear only for post number "0"; post_number
            // must be supplied with edit_post.
            if (mPostNumber.equals("0")) {
                mEditThreadUsers.setVisibility(View.VISIBLE);
                mEditThreadUsers.setText(mThrearUsers);
                mEditThreadTitle.setVisibility(View.VISIBLE);
            }

        }

        // Topic creation always shows the users and title fields, filled from private_users and
        // topic_title.
        if (intent.getExtras().getBoolean("create_topic")) {
            mPostNumber = intent.getExtras().getString("post_number");
            mCreateTopic = true;
            mEditThreadUsers.setVisibility(View.VISIBLE);
            mEditThreadUsers.setText(mThrearUsers);
            mEditThreadTitle.setVisibility(View.VISIBLE);
        }

        mTopicTitle = intent.getExtras().getString("topic_title");
        String preText = intent.getExtras().getString("pre_text");

        // clean
        preText = cleanServiceTags(preText);

        final String BB_END_LINE = "\n";

        // Trimmed text gets one trailing newline so typing starts on a fresh line; empty pre-text
        // stays empty with no blank line.
        preText = preText.trim();
        if (preText.length() > 0) {
            preText = preText + BB_END_LINE;
        }

        UserDataManager udm = new UserDataManager(mContext);

        // Font size comes from the saved user setting in sp, the same value the volume keys
        // change.
        mEditMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, udm.getUserFonSize());
        mEditMessage.setText(preText);

        setTitle(mTopicTitle);

        // The label and its colour name the mode, and the no-email checkbox is shown only when
        // editing.
        if (mEditPost) {
            mModeTextView.setText("редактирование");
            mModeTextView.setTextColor(getResources().getColor(R.color.app_red_warning_color));
            mNoEmailCheckBox.setVisibility(View.VISIBLE);
        } else {

            if (mCreateTopic) {
                mModeTextView.setText("Создание темы");
                mModeTextView.setTextColor(getResources().getColor(R.color.design_default_color_primary_dark));
                mNoEmailCheckBox.setVisibility(View.GONE);
            } else {
                mModeTextView.setText("ответ");
                mModeTextView.setTextColor(getResources().getColor(R.color.app_light_grey_color));
                mNoEmailCheckBox.setVisibility(View.GONE);
            }
        }

        // The caret goes to the end so new text follows the pre-text.
        mEditMessage.setSelection(mEditMessage.getText().length());


        // prepare smile bar


        mSmileBar              = (LinearLayout) findViewById(R.id.smile_bar);
        mSmileBarScroll = (HorizontalScrollView) findViewById(R.id.smile_bar_scroll);

        // The toggle button's layout params are shared by every generated button, giving smiles
        // and tags its size.
        Button mToggleButton  = (Button) findViewById(R.id.toggle_button);
        ViewGroup.LayoutParams params       = mToggleButton.getLayoutParams();

        ForumSmiles forumSmiles = new ForumSmiles();

        // Smiles are added in getSmilesOrder order; each key must exist in getSmiles, since its
        // resource id is unboxed to int.
        for(String key : forumSmiles.getSmilesOrder())  {

            int resId = forumSmiles.getSmiles().get(key);

            ImageButton mSmileButton = new ImageButton(this);
            mSmileButton.setImageResource(resId);
            mSmileButton.setLayoutParams(params);
            mSmileButton.setOnClickListener(this);

            mSmileButton.setMinimumHeight(params.height);

            mSmileButton.setTag(key);
            mSmileButton.setScaleType(ImageView.ScaleType.CENTER);

            mSmileBar.addView(mSmileButton);
        }

        // prepare bb code bar

        mBbCodeBar              = (LinearLayout) findViewById(R.id.bbcode_bar);
        mBbCodeBarScroll = (HorizontalScrollView) findViewById(R.id.bbcode_bar_scroll);

        // Tag buttons show and carry the tag name, which onClick wraps in square brackets;
        // single-line ellipsized text keeps long names inside the shared width.
        for(String key : forumSmiles.getBbcodeTags()) {

            Button mBbButton = new Button(this);
            mBbButton.setLayoutParams(params);
            mBbButton.setOnClickListener(this);

            mBbButton.setText(key);
            mBbButton.setTag(key);

            mBbButton.setAllCaps(false);
            mBbButton.setEllipsize(TextUtils.TruncateAt.END);
            mBbButton.setMaxLines(1);

            mBbButton.setPadding(0, 0, 0, 0);

            mBbCodeBar.addView(mBbButton);

        }
    }

    /**
     * Converts a dp count to pixels for this display, e.g. 150 at density 2.0 gives 300.
     */
    private int getPixToDp(int pix) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pix, getResources().getDisplayMetrics());
    }

    private void sendMessage() {

        String editText = mEditMessage.getText().toString();

        // Whitespace-only text is refused before anything is disabled, so the send item stays
        // usable.
        if (editText.trim().length() == 0) {
            getToastPresenter().showInfo("Напишите что-нибудь!");
            return;
        }

        // Disabled so that a second tap can't post the reply again.
        mSendMessageItem.setEnabled(false);
        mProgressBar.setVisibility(android.view.View.VISIBLE);

        // Get uid
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // uid is null when none is stored and is passed on to XBConnector as it is.
        final String uid = pref.getString(getString(R.string.uid), null);

        // Attachments temp id's
        String tempIdString = "";
        // Ids are joined with semicolons: ids a and b give a;b; and the last character is cut to
        // leave a;b, while no attachments give an empty string.
        for(int i = 0; i < mAttachments.size(); i++) {
            for(Map.Entry<String,Bitmap> entry : mAttachments.get(i).entrySet()) {
                tempIdString = tempIdString + entry.getKey() + ";";
            }
        }

        if (tempIdString.length() > 0) {
            tempIdString = tempIdString.substring(0, tempIdString.length() - 1);
        }

        XBConnector xbConnector = new XBConnector(new XBConnector.AsyncResponse() {

            @Override
            public void processFinish(String output){

                // Output containing ERROR reports MESSAGE_SEND_ERROR to the caller and still
                // closes the screen; the field is not emptied, so onPause keeps the text as the
                // draft.
                if (output.contains("ERROR")) {
                    Intent returnIntent = new Intent();
                    // The same end point is returned on both paths, e.g. 12:345-7:l for forum 12,
                    // topic 345 and pages_count 7.
                    String data = mForumId + ":" + mTopicId + "-" + mPagesCount + ":l";
                    returnIntent.putExtra(END_POINT, data);
                    setResult(MESSAGE_SEND_ERROR, returnIntent);
                }
                else {

                    mProgressBar.setVisibility(android.widget.ProgressBar.INVISIBLE);

                    UserDataManager udm = new UserDataManager(mContext);
                    // The stored draft and last quoted name for this topic are cleared, and the
                    // field is emptied so the onPause that follows exit stores no text.
                    udm.removeEditMessage(mForumId, mTopicId);
                    udm.updateLastQuotedName("", mForumId, mTopicId);
                    mEditMessage.setText("");

                    Intent returnIntent = new Intent();
                    String data = mForumId + ":" + mTopicId + "-" + mPagesCount + ":l";
                    returnIntent.putExtra(END_POINT, data);
                    setResult(Activity.RESULT_OK, returnIntent);
                }


                exit();
            }
        });
        // Arguments in order: method, action, uid, message text, forum:topic and the joined
        // attachment ids.
        xbConnector.execute("POST", "SEND_MESSAGE", uid, mEditMessage.getText().toString(), mForumId + ":" + mTopicId, tempIdString);
    }

    private void createNewThread() {

        // The item is disabled so repeated taps cannot start a second request. It is re-enabled
        // when the text is empty or the server refuses.
        mSendMessageItem.setEnabled(false);

        String editText = mEditMessage.getText().toString();

        if (editText.trim().length() == 0) {
            getToastPresenter().showInfo("Напишите что-нибудь!");
            mSendMessageItem.setEnabled(true);
            return;
        }

        mProgressBar.setVisibility(android.widget.ProgressBar.VISIBLE);

        // Get uid
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String uid = pref.getString(getString(R.string.uid), null);

        // Attachments temp id's
        String tempIdString = "";
        for(int i = 0; i < mAttachments.size(); i++) {
            for(Map.Entry<String,Bitmap> entry : mAttachments.get(i).entrySet()) {
                tempIdString = tempIdString + entry.getKey() + ";";
            }
        }

        if (tempIdString.length() > 0) {
            tempIdString = tempIdString.substring(0, tempIdString.length() - 1);
        }

        // Title and users are trimmed, while the message body is sent as typed.
        String threadTitle = mEditThreadTitle.getText().toString().trim();
        String threadUsers = mEditThreadUsers.getText().toString().trim();
        String threadMessage = mEditMessage.getText().toString();

        XBConnector xbConnector = new XBConnector(new XBConnector.AsyncResponse() {

            @Override
            public void processFinish(String output){
                // On a refusal the screen stays, with its text, for another try.
                if (output.startsWith("ERROR")) {
                    mProgressBar.setVisibility(android.widget.ProgressBar.INVISIBLE);
                    mSendMessageItem.setEnabled(true);
                    getToastPresenter().showInfo("Не удалось создать тему");
                    return;
                }
                // Success shows a toast and closes without setting a result intent.
                getToastPresenter().showInfo("Тема создана");
                exit();
            }
        });
        // The empty string and the literal values are passed unchanged on every call, with the
        // body and the attachment ids among them.
        xbConnector.execute("POST", "CREATE_TOPIC", uid, threadTitle, threadUsers, "", "365", "1", threadMessage, "0", tempIdString);
    }

    private void sendEditMessage() {

        mProgressBar.setVisibility(android.view.View.VISIBLE);

        // Get uid
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String uid = pref.getString(getString(R.string.uid), null);

        // Attachments temp id's
        String tempIdString = "";
        for(int i = 0; i < mAttachments.size(); i++) {
            for(Map.Entry<String,Bitmap> entry : mAttachments.get(i).entrySet()) {
                tempIdString = tempIdString + entry.getKey() + ";";
            }
        }

        if (tempIdString.length() > 0) {
            tempIdString = tempIdString.substring(0, tempIdString.length() - 1);
        }

        String threadUsers = mEditThreadUsers.getText().toString().trim();
        String threadTitle = mEditThreadTitle.getText().toString().trim();
        // The checkbox state travels as the text yes or no.
        String noEmailCheckBoxState = mNoEmailCheckBox.isChecked() ? "yes" : "no";

        XBConnector xbConnector = new XBConnector(new XBConnector.AsyncResponse() {

            @Override
            public void processFinish(String output){

                // On a refusal the edit and its draft stay, for another try.
                if (output.startsWith("ERROR")) {
                    mProgressBar.setVisibility(android.widget.ProgressBar.INVISIBLE);
                    getToastPresenter().showInfo("Не удалось изменить сообщение");
                    return;
                }
                UserDataManager udm = new UserDataManager(mContext);
                udm.removeEditMessage(mForumId, mTopicId);
                udm.updateLastQuotedName("", mForumId, mTopicId);
                mEditMessage.setText("");

                Intent returnIntent = new Intent();
                // The edited end point names the post, e.g. 12:345:6, and goes under
                // EDITED_END_POINT instead of END_POINT.
                String data = mForumId + ":" + mTopicId + ":" + mPostNumber;
                returnIntent.putExtra(EDITED_END_POINT, data);

                setResult(Activity.RESULT_OK, returnIntent);


                mProgressBar.setVisibility(android.widget.ProgressBar.INVISIBLE);

                exit();
            }
        });

        // Users and title are sent even when their fields are hidden; then users is empty and the
        // title holds topic_title, or empty text when that extra was missing.
        xbConnector.execute("POST", "EDIT_POST", uid, mEditMessage.getText().toString(), mForumId + ":" + mTopicId + ":" + mPostNumber, tempIdString, threadUsers, threadTitle, noEmailCheckBoxState);

    }

    /**
     * Hides the keyboard with the editor's window token, which works whichever view has focus,
     * then finishes the activity.
     */
    private void exit() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditMessage.getWindowToken(), 0);

        finish();
    }

    @Override
    public void onClick(View v) {

        buttonClick.setDuration(1000);
        v.startAnimation(buttonClick);

        // Every button built in onCreate carries its key as a tag, which this line requires.
        String key = v.getTag().toString();

        // Keys containing a colon or semicolon count as smiles and are inserted at the selection
        // start with any smile text removed; any other key is a bbcode tag name.
        if ((key.contains(":")) || (key.contains(";"))) {
            mEditMessage.getText().insert(mEditMessage.getSelectionStart(), key.replace("smile", ""));
        }
        else {

            String keyP = "[" + key + "]";
            String keyN = "[/" + key + "]";

            // With no selection the empty pair is inserted and the caret placed between it: tag b
            // at position 4 inserts [b][/b] and sets the caret to 7.
            if (mEditMessage.getSelectionStart() == mEditMessage.getSelectionEnd()) {
                int insertPosition = mEditMessage.getSelectionStart();
                mEditMessage.getText().insert(insertPosition, keyP + keyN);
                mEditMessage.setSelection(insertPosition + keyP.length());
            }
            else {
                int insertPositionStart = mEditMessage.getSelectionStart();
                int insertPositionEnd = mEditMessage.getSelectionEnd();

                // The closing tag goes to the selection end as already moved by the opening
                // insertion; selecting hello at 0 to 5 with tag b yields [b]hello[/b] with the
                // caret at 5+3+4=12, after the closing tag.
                mEditMessage.getText().insert(mEditMessage.getSelectionStart(), keyP);

                mEditMessage.getText().insert(mEditMessage.getSelectionEnd(), keyN);

                Selection.removeSelection(mEditMessage.getText());

                mEditMessage.setSelection(insertPositionEnd + keyP.length() + keyN.length());

            }
        }
    }

    public void ToggleTagBar(View v)  {

        // Shows exactly one of the two bars; any state other than the smile bar being visible
        // switches the smiles on.
        if (mSmileBarScroll.getVisibility() == View.VISIBLE) {
            mSmileBarScroll.setVisibility(View.GONE);
            mBbCodeBarScroll.setVisibility(View.VISIBLE);
        } else {
            mSmileBarScroll.setVisibility(View.VISIBLE);
            mBbCodeBarScroll.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are consumed to change the editor font by 1 sp and do not reach the system
        // volume.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {

            UserDataManager udm = new UserDataManager(mContext);

            int mEditMessageTextSize = udm.getUserFonSize();

            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Floored at 1, so size 1 stays 1; increases have no cap.
                mEditMessageTextSize = Math.max(1, mEditMessageTextSize - 1);
            }
            else {
                mEditMessageTextSize++;
            }

            // The size is saved first and read back, so the editor shows the stored value.
            udm.updateUserFontSize(mEditMessageTextSize);
            mEditMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, udm.getUserFonSize());
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void updateAttachmentPreview() {

        // Maximum preview width in dp, converted to pixels for each image below.
        final  int ballWidth  = 150;

        HorizontalScrollView attachHolderScroll = (HorizontalScrollView) findViewById(R.id.attach_holder_scroll);

        // Clear all
        int sliderChilds = mPreviewHolder.getChildCount();

        // Every slot is hidden and its bitmap cleared first, so after a removal the last slot does
        // not keep showing an image.
        for(int i = 0; i < sliderChilds; i++) {
            LinearLayout llChild = (LinearLayout) mPreviewHolder.getChildAt(i);
            ImageView image = (ImageView) llChild.getChildAt(0);
            llChild.setVisibility(View.GONE);
            image.setImageBitmap(null);
        }

        if (mAttachments.size() > 0) {

            attachHolderScroll.setVisibility(View.VISIBLE);


            // Show images
            for(int i = 0; i < mAttachments.size(); i++) {

                Map<String, Bitmap> attach = mAttachments.get(i);

                // A slot must exist for each attachment; the attach limit of 8 bounds how many are
                // needed.
                LinearLayout llChild = (LinearLayout) mPreviewHolder.getChildAt(i);

                ImageView image = (ImageView)  llChild.getChildAt(0);
                // Index tags let rotateClicked and removeClicked find the entry, and are rewritten
                // on every refresh so they follow removals.
                image.setTag(i);

                LinearLayout imageButtons = (LinearLayout) llChild.getChildAt(1);

                ImageButton rotateButton = (ImageButton) imageButtons.getChildAt(0);
                rotateButton.setTag(i);

                ImageButton removeButton = (ImageButton) imageButtons.getChildAt(1);
                removeButton.setTag(i);

                // Each map holds one entry, so this body runs once per slot.
                for(Map.Entry<String,Bitmap> entry : attach.entrySet()) {

                    Bitmap tempBitmap = entry.getValue();

                    image.setImageBitmap(tempBitmap);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    llChild.setVisibility(View.VISIBLE);


                    image.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ballWidth, getResources().getDisplayMetrics()));
                }
            }
        }
        else {
            attachHolderScroll.setVisibility(View.GONE);
        }
    }

    public void rotateClicked(View view) {

        int index = (int) view.getTag();

        Map<String, Bitmap> attachment = mAttachments.get(index);
        String currentId = attachment.keySet().toArray()[0].toString();

        // -90 turns the image a quarter turn the other way from the EXIF rotations; four taps
        // restore the starting orientation.
        Bitmap rotatedBitmap =  rotateImage(attachment.get(currentId), -90);

        Map<String, Bitmap> temp = new HashMap<String, Bitmap>();

        // The new suffix is the index with 1 appended, so index 2 in forum 12 and topic 345 gives
        // :attach:12:345:21; the list position stays the same.
        String tempId = ImageProcessor.resizeAndCompressBitmapBeforeSend(mContext, rotatedBitmap, ":attach:" + mForumId + ":" + mTopicId + ":" + index + "1");

        temp.put(tempId, rotatedBitmap);
        mAttachments.set(index, temp);

        updateAttachmentPreview();
    }

    public void removeClicked(View view) {
        // The tag unboxes to int, so remove takes a position and later images shift down one
        // before the preview re-tags them.
        int index = (int) view.getTag();
        mAttachments.remove(index);
        updateAttachmentPreview();
    }
}
