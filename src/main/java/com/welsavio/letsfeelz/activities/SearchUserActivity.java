/*
 * Loads non-friend contacts on the disk executor, then builds the adapter on the main thread. Each
 * keystroke is passed to the adapter's filter.
 */
package com.welsavio.letsfeelz.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavio.letsfeelz.Adapter.ContactsSearchAdapter;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import java.util.List;

/**
 * Searches the stored contacts that are not friends yet by name: app users can be added, the
 * others invited (ContactsSearchAdapter).
 */
public class SearchUserActivity extends AppCompatActivity {

    /**
     * Stays null until the database read finishes; the text watcher checks for this.
     */
    ContactsSearchAdapter contactsSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        final RecyclerView searchRecycler = findViewById(R.id.searchRecycler);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        final EditText edSearch = findViewById(R.id.edSearch);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
        final LetsFeelContactsDB letsFeelContactsDB = LetsFeelContactsDB.getInstance(this);
        // The database read runs on the disk executor, off the main thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            final List<Contacts> contacts = letsFeelContactsDB.contactsDAO().getAlphabetizedWordsNonFriends();
            // The adapter and RecyclerView must be touched on the main thread, so the result is
            // handed back here.
            runOnUiThread(() -> {
                // The adapter also receives the signed-in user's id and name, the database and the
                // progress bar.
                contactsSearchAdapter = new ContactsSearchAdapter(this, contacts, preferenceUtils.getString(Utils.userId),
                        preferenceUtils.getString(Utils.name), letsFeelContactsDB, progressBar);
                searchRecycler.setAdapter(contactsSearchAdapter);
            });
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the list loads is not filtered, and it is not applied once the
                // adapter arrives.
                if (contactsSearchAdapter != null) {
                    contactsSearchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
