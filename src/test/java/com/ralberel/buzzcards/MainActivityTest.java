package com.ralberel.buzzcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> rows(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Stores cards, each given as {title, message, category}, as the data source holds them. */
    private static void store(String[]... cards) {
        ItemsDataSource dataSource = new ItemsDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        for (String[] card : cards) {
            dataSource.createMessageItem(card[0], card[1], card[2]);
        }
        dataSource.close();
    }

    private static List<MessageItem> stored() {
        ItemsDataSource dataSource = new ItemsDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        List<MessageItem> items = dataSource.getAllMessageItems();
        dataSource.close();
        return items;
    }

    /** Opens the edit screen with the intent that the main screen started. */
    private static MessageEditActivity open(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MessageEditActivity.class, intent).setup().get();
    }

    private static String text(MessageEditActivity edit, int id) {
        return ((EditText) edit.findViewById(id)).getText().toString();
    }

    private static MessageEditActivity fill(MessageEditActivity edit, String title, String message, String category) {
        ((EditText) edit.findViewById(R.id.title_edit_text)).setText(title);
        ((EditText) edit.findViewById(R.id.message_edit_text)).setText(message);
        ((EditText) edit.findViewById(R.id.category_row_edit_text)).setText(category);
        return edit;
    }

    @Test
    public void startShowsEmptyView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void menusShowSaveAndHideDeleteOnEditScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu mainMenu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(mainMenu));
        assertEquals(2, mainMenu.size());

        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(edit);
        edit.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_save).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void addButtonStoresNewCardsOnSaveAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        main.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(MessageEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1L, intent.getExtras().get("id"));
        MessageEditActivity edit = open(main);
        assertEquals("", text(edit, R.id.title_edit_text) + text(edit, R.id.message_edit_text)
                + text(edit, R.id.category_row_edit_text));
        fill(edit, "Milk", "Buy two", "home");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());

        main.findViewById(R.id.fab).performClick();
        fill(open(main), "Call", "Mum", "family").onBackPressed();

        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(Arrays.asList("FAMILY", "Call", "HOME", "Milk"), rows(main));
        assertEquals(2, stored().size());
    }

    @Test
    public void tappingCardEditsItInPlace() {
        store(new String[]{"Milk", "Buy two", "HOME"}, new String[]{"Call", "Mum", "HOME"});
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        rows(main);
        list.getChildAt(2).performClick();
        assertEquals(stored().get(1).getId(), shadowOf(main).peekNextStartedActivity().getExtras().get("id"));

        MessageEditActivity edit = open(main);
        assertEquals("Call", edit.getTitle().toString());
        assertEquals("Call", text(edit, R.id.title_edit_text));
        assertEquals("Mum", text(edit, R.id.message_edit_text));
        assertEquals("HOME", text(edit, R.id.category_row_edit_text));
        fill(edit, "Call Dad", "Dad", "home").onBackPressed();

        controller.pause().resume();
        assertEquals(Arrays.asList("HOME", "Milk", "Call Dad"), rows(main));
        assertEquals("Buy two", stored().get(0).getMessage());
        assertEquals(2, stored().size());
    }

    @Test
    public void cardsAreListedUnderTheirCategories() {
        store(new String[]{"a", "", "work"}, new String[]{"b", "", "Home"}, new String[]{"c", "", ""},
                new String[]{"d", "", "WORK"}, new String[]{"e", "", "home"});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("", "c", "Home", "b", "e", "work", "a", "d"), rows(main));
        assertEquals(Arrays.asList("Home", "work"), MainActivity.CATEGORIES);
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void categoryFieldOffersCategoriesOnTapAndWhenCleared() {
        store(new String[]{"a", "", "WORK"});
        Robolectric.buildActivity(MainActivity.class).setup();

        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        AutoCompleteTextView category = (AutoCompleteTextView) edit.findViewById(R.id.category_row_edit_text);
        assertEquals(1, category.getAdapter().getCount());
        assertEquals("WORK", category.getAdapter().getItem(0));
        category.performClick();
        assertTrue(category.isPopupShowing());

        category.setText("W");
        category.dismissDropDown();
        category.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(category.isPopupShowing());
    }
}
