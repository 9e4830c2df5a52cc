/*
 * Shows the stored message cards in a RecyclerView, grouped under category headers, and opens the
 * editor for a new card from the floating button. onCreate opens the data source, which must stay
 * open until onDestroy closes it. setupAdapter runs again on each onResume, so cards saved in the
 * editor appear on return. It reads all items, sorts them by category, counts each category, turns
 * the running counts into header positions, and refills the shared CATEGORIES list that the editor
 * offers as suggestions.
 */
package com.ralberel.buzzcards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {
    public static String COUNT = "count";
    public static String TITLE = "title";
    public static String BODY = "body";
    public static String CATEGORY = "category";
    /**
     * Shared with MessageEditActivity, which builds its category suggestions from this list;
     * rebuilt on every setupAdapter call, with no empty category and no duplicate.
     */
    public static ArrayList<String> CATEGORIES = new ArrayList<String>();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ItemsDataSource datasource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        findViewById(R.id.fab).setOnClickListener(this);
        // Must be opened before setupAdapter below, which reads every item from it.
        datasource = new ItemsDataSource(this);
        datasource.open();

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        setupAdapter();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void setupAdapter() {

        // Cleared first so categories whose cards no longer exist drop out of the suggestions.
        CATEGORIES.clear();
        final List<MessageItem> messageItems = datasource.getAllMessageItems();

        if (messageItems.size() == 0) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }

        // Sorting by the same case-insensitive order as the TreeMap below keeps each category's
        // items together, in the same order as the headers, so the header positions match the item
        // positions.
        Collections.sort(messageItems, new Comparator<MessageItem>() {
            @Override
            public int compare(MessageItem firstMessageItem, MessageItem secondMessageItem) {
               return String.CASE_INSENSITIVE_ORDER.compare(firstMessageItem.getCategory(), secondMessageItem.getCategory());
            }
        });

        mAdapter = new BuzzcardsAdapter(messageItems);

        // Case-insensitive keys merge "Work" and "work" into one category (the first spelling seen
        // is kept).
        TreeMap<String, Integer> categories = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

        //get quick count of all categories of forced total view
        for (int i = 0; i < messageItems.size(); i++) {
            if (!categories.containsKey(messageItems.get(i).getCategory())) {
                categories.put(messageItems.get(i).getCategory(), 1);
            } else {
                int value = categories.get(messageItems.get(i).getCategory());
                categories.put(messageItems.get(i).getCategory(), value + 1);
            }
        }

        List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        int numberOfItems = 0;

        //acutal population of categories for insertion
        for (Iterator<Map.Entry<String, Integer>> it = categories.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> pair = it.next();
            if (numberOfItems > 0) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(numberOfItems, pair.getKey()));
            } else {
                  sections.add(new SimpleSectionedRecyclerViewAdapter.Section(0, pair.getKey()));
            }

            // An empty category still gets a header but is never offered as a suggestion.
            if (!CATEGORIES.contains(pair.getKey()) && pair.getKey().length() > 0) {
                CATEGORIES.add(pair.getKey());
            }
            numberOfItems += pair.getValue();

            it.remove();
        }


        //Add your adapter to the sectionAdapter
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter sectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(this, R.layout.section, R.id.section_text, mAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));



        //Apply this adapter to the RecyclerView
        mRecyclerView.setAdapter(sectionedAdapter);

    }


    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the list is built twice on first launch; later calls
        // pick up cards added or changed in the editor.
        if (datasource != null) {
            setupAdapter();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        datasource.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fab:
                // Id -1 is the value the editor treats as a new card, so leaving it adds an item
                // instead of updating one.
                Intent newActivity = new Intent(v.getContext(), MessageEditActivity.class);
                newActivity.putExtra(TITLE, "");
                newActivity.putExtra(BODY, "");
                newActivity.putExtra(CATEGORY, "");
                newActivity.putExtra("id", (long) -1);
                newActivity.putExtra("isnew", true);
                v.getContext().startActivity(newActivity);
            break;
        }



    }
}
