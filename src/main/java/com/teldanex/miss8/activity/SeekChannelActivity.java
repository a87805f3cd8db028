/*
 * Deprecated host for a SeekChannelFragment that receives the intent's extras, including the tag
 * list that createIntent stores under TAGS_LIST_KEY. onCreate adds a new fragment every time it
 * runs. While the fragment exists, back presses go to it instead of to the activity.
 */
package com.teldanex.miss8.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldanex.miss8.R;
import com.teldanex.miss8.fragment.SeekChannelFragment;
import com.teldanex.miss8.location.bean.Tag;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SeekChannelActivity extends FragmentActivity  {

    /**
     * The extras key under which createIntent stores the tag list, read from the bundle passed to
     * the fragment.
     */
    public static final String TAGS_LIST_KEY = "TAGS_LIST";

    private SeekChannelFragment channelFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_seek_channel);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The extras go to the fragment as they are, and getExtras returns null when the intent
        // carries none.
        channelFragment = SeekChannelFragment.newInstance(intent.getExtras());
        fragmentTransaction.add(R.id.frame, channelFragment);
        fragmentTransaction.commit();
    }

   @Override
    public void onBackPressed() {
        // While the fragment exists the default back action is never called here, so only the
        // fragment can close the screen.
        if(channelFragment != null){
            channelFragment.handleBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Builds an implicit intent, so the target activity is resolved from the action string. tags
     * must be an ArrayList at runtime, because the cast throws ClassCastException for any other
     * List type.
     */
    public static Intent createIntent(Context context, String action, List<Tag> tags) {
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(TAGS_LIST_KEY, (ArrayList<? extends Parcelable>) tags);
        intent.putExtras(bundle);
        return intent;
    }
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
