package com.telnotix.forumixbt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one topic in the PostListFragment of its layout, opened at the "endPoint" extra. An
 * endpoint that comes from a notification is loaded by the fragment itself.
 */
public class TopicActivity extends AppCompatActivity implements PostListFragment.OnSearchResultSelectedInterface {

    private PostListFragment mPostListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mPostListFragment = (PostListFragment) getSupportFragmentManager().findFragmentById(R.id.post_list_fragment);
        Intent intent = getIntent();
        if (!"notification".equals(intent.getStringExtra("type"))) {
            mPostListFragment.loadPostList(intent.getStringExtra("endPoint"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && new UserDataManager(this).getVolumeButtonFontOn()) {
            mPostListFragment.fontSizeChanged(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.topic_search_item) return onSearchRequested();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelect(String endPoint) {
        mPostListFragment.loadPostList(endPoint);
    }

    /**
     * Opens the search panel for the topic on screen.
     */
    @Override
    public boolean onSearchRequested() {
        Intent topic = mPostListFragment.getMessageIntent();
        Bundle args = new Bundle();
        args.putString("forum_id", topic.getStringExtra("forum_id"));
        args.putString("topic_id", topic.getStringExtra("topic_id"));
        SearchPanelDialog dialog = new SearchPanelDialog();
        dialog.setArguments(args);
        dialog.setOnSelectListener(this);
        dialog.show(getSupportFragmentManager(), "SEARCH_PANEL");
        return true;
    }
}
