package com.welsavio.letsfeelz.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.home.fragments.AddContactsFragment;
import com.welsavio.letsfeelz.home.fragments.InviteFriendsFragment;

/**
 * The phone's contacts in two tabs: app users to add as friends, and the others to invite. The
 * header shows how many contacts are stored.
 */
public class SyncContactsActivity extends AppCompatActivity {

    /** The screen on show, so the fragments can refresh its count after a contact refresh. */
    private static SyncContactsActivity current;
    TextView txtContactCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_contacts);
        txtContactCount = findViewById(R.id.txtContactCount);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AddContactsFragment() : new InviteFriendsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.add_friends : R.string.invite_friends);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        current = this;
        UpdateContactCount();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Counts the stored contacts on the disk executor and shows the number in the header. */
    public static void UpdateContactCount() {
        final SyncContactsActivity activity = current;
        if (activity == null) {
            return;
        }
        final LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(activity);
        AppExecutors.getInstance().diskIO().execute(() -> {
            final int count = db.contactsDAO().getAlphabetizedWords().size();
            activity.runOnUiThread(() -> activity.txtContactCount.setText(activity.getString(R.string.contact_count, count)));
        });
    }
}
