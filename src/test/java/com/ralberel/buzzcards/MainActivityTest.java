/*
 * Drives MainActivity and MessageEditActivity under Robolectric against the app's real SQLite
 * store. Cards are either written straight through ItemsDataSource or entered on the edit screen,
 * whose intent is taken from the main activity's started-activity queue. The list is read back as
 * the text of each laid-out row once the main looper idles. The tests cover the empty view, the
 * menus, saving through the menu and through back, editing a tapped card, grouping under
 * categories and category suggestions.
 */
package com.ralberel.buzzcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

    /** Stores cards given as title, message, category, title, ... */
    private static void store(String... cards) {
        // Opens the same buzzcards.db the activity reads, so these rows show up when it starts.
        ItemsDataSource dataSource = new ItemsDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        // Takes three strings per card; a count that is not a multiple of three runs past the
        // array's end.
        for (int i = 0; i < cards.length; i += 3) {
            dataSource.createMessageItem(cards[i], cards[i + 1], cards[i + 2]);
        }
        dataSource.close();
    }

    private static List<String> rows(MainActivity main) {
        // Runs pending main-thread work first so the RecyclerView has laid out its children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are counted, and every row, header or card, is read as a
        // TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Opens the edit screen that the main screen started. */
    private static MessageEditActivity open(MainActivity main) {
        // getNextStartedActivity removes the intent from the queue, so each call opens the next
        // screen started; peekNextStartedActivity, used in the asserts, leaves it there.
        return Robolectric.buildActivity(MessageEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static final int[] FIELDS = {R.id.title_edit_text, R.id.message_edit_text, R.id.category_row_edit_text};

    private static List<String> fields(MessageEditActivity edit) {
        List<String> texts = new ArrayList<String>();
        for (int id : FIELDS) {
            texts.add(((TextView) edit.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static MessageEditActivity fill(MessageEditActivity edit, String... texts) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) edit.findViewById(FIELDS[i])).setText(texts[i]);
        }
        return edit;
    }

    @Test
    public void startShowsEmptyView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void editScreenMenuShowsSaveAndHidesDelete() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, inflated(main).size());
        Menu menu = inflated(Robolectric.buildActivity(MessageEditActivity.class).setup().get());
        assertTrue(menu.findItem(R.id.action_save).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    private static Menu inflated(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void addButtonStoresNewCardsOnSaveAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.fab).performClick();
        // A new card is started with id -1, apart from real row ids, which count up from 1.
        assertEquals(-1L, shadowOf(main).peekNextStartedActivity().getExtras().get("id"));
        MessageEditActivity edit = open(main);
        assertEquals(Arrays.asList("", "", ""), fields(edit));
        shadowOf(fill(edit, "Milk", "Buy two", "home")).clickMenuItem(R.id.action_save);

        main.findViewById(R.id.fab).performClick();
        fill(open(main), "Call", "Mum", "family").onBackPressed();

        // The list is checked only after a pause and resume. By then it must hold both cards, the
        // one saved from the menu and the one left with back, under headers in upper case.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(Arrays.asList("FAMILY", "Call", "HOME", "Milk"), rows(main));
    }

    @Test
    public void tappingCardEditsItInPlace() {
        store("Milk", "Buy two", "HOME", "Call", "Mum", "HOME");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        rows(main);
        ((RecyclerView) main.findViewById(R.id.my_recycler_view)).getChildAt(2).performClick();
        assertEquals(2L, shadowOf(main).peekNextStartedActivity().getExtras().get("id"));
        MessageEditActivity edit = open(main);
        assertEquals(Arrays.asList("Call", "Mum", "HOME"), fields(edit));
        assertEquals("Call", edit.getTitle().toString());
        fill(edit, "Call Dad", "Dad", "home").onBackPressed();

        controller.pause().resume();
        // Expects the edited card to stay under the single HOME header even though its category
        // was typed in lower case.
        assertEquals(Arrays.asList("HOME", "Milk", "Call Dad"), rows(main));
    }

    @Test
    public void cardsAreListedUnderTheirCategories() {
        store("a", "", "work", "b", "", "Home", "c", "", "", "d", "", "WORK", "e", "", "home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected grouping ignores case: the empty category heads the list, and Home and work
        // keep the spelling of the first stored card in each group, b and a.
        assertEquals(Arrays.asList("", "c", "Home", "b", "e", "work", "a", "d"), rows(main));
        assertEquals(Arrays.asList("Home", "work"), MainActivity.CATEGORIES);
    }

    @Test
    public void categoryFieldOffersCategoriesOnTapAndWhenCleared() {
        store("a", "", "WORK");
        Robolectric.buildActivity(MainActivity.class).setup();
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        AutoCompleteTextView category = (AutoCompleteTextView) edit.findViewById(R.id.category_row_edit_text);
        assertEquals("WORK", category.getAdapter().getItem(0));
        category.performClick();
        assertTrue(category.isPopupShowing());

        category.setText("W");
        category.dismissDropDown();
        category.setText("");
        // Idling lets a drop-down posted after the text was cleared appear before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(category.isPopupShowing());
    }
}
