/*
 * Edits one card's title, body and category, then writes it to the data source when the user
 * leaves. onCreate fills the fields from intent extras, or from empty defaults and id -1, offers
 * MainActivity.CATEGORIES as category suggestions, and opens the data source. onBackPressed and
 * the Save menu item both write the card and finish, and onDestroy closes the data source. The id
 * decides between adding a new card and updating a stored one.
 */
package com.ralberel.buzzcards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public class MessageEditActivity extends ActionBarActivity
        implements View.OnFocusChangeListener, View.OnClickListener {
    private ItemsDataSource dataSource;
    private AutoCompleteTextView textView;

    /**
     * Defaults kept for any extra that is missing; itemId -1 marks a new card.
     */
    private String title = "", body = "", category = "";
    private long itemId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_edit);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(MainActivity.TITLE)) {

                // Each extra is cast directly, so a value of another type under these keys throws
                // ClassCastException.
                title = (String) extras.get(MainActivity.TITLE);
            }
            if (extras.containsKey(MainActivity.BODY)) {
                body = (String) extras.get(MainActivity.BODY);
            }

            if (extras.containsKey(MainActivity.CATEGORY)) {
                category = (String) extras.get(MainActivity.CATEGORY);
            }
            if (extras.containsKey("id")) {
                // MainActivity passes a long, which arrives boxed as a Long.
                itemId = (Long) extras.get("id");
            }
        }
        // A new card arrives with an empty title and keeps the screen's default title.
        if (title != null && title.length() > 0)
            setTitle(title);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, MainActivity.CATEGORIES);

        ((EditText) findViewById(R.id.title_edit_text)).setText(title);
        ((EditText) findViewById(R.id.message_edit_text)).setText(body);
        findViewById(R.id.title_edit_text).requestFocus();
        textView = (AutoCompleteTextView) findViewById(R.id.category_row_edit_text);
        textView.setText(category);
        textView.setAdapter(adapter);

        // Typed filtering still needs at least one character, so a tap on the field (onClick) and
        // clearing it (the watcher below) open the full list instead.
        textView.setThreshold(0);
        textView.setOnFocusChangeListener(this);
        textView.setOnClickListener(this);
        // Show the category suggestions again once the field is cleared
        textView.addTextChangedListener(new  TextWatcher(){
            public void afterTextChanged(Editable s) {
                if(s.length() == 0) {
                    if (textView != null) {
                        // Posting defers the drop-down until the current text change has finished
                        // being handled.
                        textView.post(new Runnable() {
                            public void run() {
                                textView.showDropDown();
                            }
                        });
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        dataSource = new ItemsDataSource(this);
        // Must stay open until onDestroy because onBackPressed writes through it.
        dataSource.open();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dataSource.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back and Save both store the fields in the data source, a new card (id -1) added and a
        // stored one updated, and return them as a result. The category is upper-cased first.
        String title = ((EditText) findViewById(R.id.title_edit_text)).getText().toString();
        String message = ((EditText) findViewById(R.id.message_edit_text)).getText().toString();
        // Upper-casing makes, for example, "work" and "Work" both stored as "WORK", so they fall
        // into one category.
        String category = ((EditText) findViewById(R.id.category_row_edit_text)).getText().toString();

        Intent resultData = new Intent();
        resultData.putExtra(MainActivity.BODY, message);
        resultData.putExtra(MainActivity.TITLE, title);
        resultData.putExtra(MainActivity.CATEGORY, category.toUpperCase());

        // -1 is the id MainActivity sends for a new card.
        if (itemId == -1) {
            addItem(title, message, category.toUpperCase());
        } else {
            updateItem(itemId, title, message, category.toUpperCase());
        }
        // The result carries the values as saved, with the category already upper-cased.
        setResult(RESULT_OK, resultData);
        finish();
    }

    private void addItem(String title, String message, String category) {
        dataSource.createMessageItem(title, message, category);
    }

    private void updateItem(long itemId, String title, String message, String category) {
        dataSource.updateMessageItem(itemId, title, message, category);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu resource is shared with the main screen, so the editor hides Delete and shows
        // Save.
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                // Save reuses the Back path, so both store the card the same way and finish.
                onBackPressed();
                break;
            case R.id.action_delete:
                // Finishes without touching the data source, so nothing is saved or removed.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * The cast holds because this listener is attached only to the category field.
     */
    @Override
    public void onClick(View v) {
        ((AutoCompleteTextView)v).showDropDown();
    }
}
