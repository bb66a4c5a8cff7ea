/*
 * Exercises the saved-grids list screen against its database, filling that database through
 * MyDBAdapter before each screen is started. Rows are rendered by asking the list adapter for
 * views, and taps go through performItemClick and the delete dialog. Cell colours are read from
 * the drawable resource each background was created from. The tests cover listing, confirmed and
 * cancelled deletes, a delete whose row is already gone, the results form with its gold matching,
 * email export, and the adapter's own insert, lookup and remove.
 */
package com.cyvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class SavedGrillesActivityTest {

    /**
     * Nine cells per row. In the listing test a grid's values fill them in order, the dash takes a
     * cell of its own, and unused cells stay empty.
     */
    private static final int[] CELLS = {R.id.row_grille_num1, R.id.row_grille_num2, R.id.row_grille_num3,
            R.id.row_grille_num4, R.id.row_grille_num5, R.id.row_grille_num6, R.id.row_grille_num7,
            R.id.row_grille_num8, R.id.row_grille_num9};

    private MyDBAdapter db;
    private ActivityController<SavedGrillesActivity> controller;

    @Before
    public void openDatabase() {
        // Opened on the application context, so the rows inserted here are the ones the screen is
        // expected to list.
        db = new MyDBAdapter(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
        // controller is null when a test never started the screen, as in the adapter-only test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private long insert(String game, String grille) {
        // Returns the id insertGrille gives the new row; the adapter test treats -1 as a failed
        // insert.
        return db.insertGrille(new Grille(game, grille, new Date(System.currentTimeMillis())));
    }

    private int rows() {
        Cursor cursor = db.getAllGrillesCursor();
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private SavedGrillesActivity start() {
        controller = Robolectric.buildActivity(SavedGrillesActivity.class).setup();
        return controller.get();
    }

    private static ListView list(SavedGrillesActivity screen) {
        return (ListView) screen.findViewById(R.id.myListView);
    }

    private static View row(SavedGrillesActivity screen, int position) {
        ListView list = list(screen);
        // Builds a fresh row view from the adapter's getView with nothing to recycle, so it
        // reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(SavedGrillesActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** "G" for a gold cell, "." for a black one. */
    private static String colours(View row) {
        StringBuilder colours = new StringBuilder();
        for (int id : CELLS) {
            // getCreatedFromResId gives the drawable resource the background was loaded from, so
            // colours are compared by resource, not pixels. Any background other than the two cell
            // drawables fails.
            int background = shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
            if (background == R.drawable.btn_gold_num) {
                colours.append('G');
            } else {
                assertEquals(R.drawable.btn_black_num, background);
                colours.append('.');
            }
        }
        return colours.toString();
    }

    private static void tapRowAndAnswer(SavedGrillesActivity screen, int position, int button) {
        ListView list = list(screen);
        // Delivers the tap to the list's item-click listener with the adapter's id for that
        // position, as a real tap would.
        list.performItemClick(row(screen, position), position, list.getAdapter().getItemId(position));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete ? ", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs queued main-looper work, so anything posted by the dialog button finishes before
        // the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOneRowForEachSavedGrid() {
        assertEquals(0, list(start()).getAdapter().getCount());
        // start() overwrites controller, so this first screen is destroyed here; otherwise @After
        // would tear down only the second one.
        controller.pause().stop().destroy();

        insert("Euro Millions", " 7 23 41  3 50 -  2 11");
        insert("OZ Lotto", " 1  2  3  4  5  6  7");
        SavedGrillesActivity screen = start();
        assertEquals(2, list(screen).getAdapter().getCount());

        View euro = row(screen, 0);
        assertEquals("Euro Millions", text(euro, R.id.row_game));
        // Shows how the grid text splits into cells: padding disappears, the dash gets its own
        // cell, and the ninth cell is empty for an eight-value grid.
        String[] cells = {"7", "23", "41", "3", "50", "-", "2", "11", ""};
        for (int i = 0; i < CELLS.length; i++) {
            assertEquals(cells[i], text(euro, CELLS[i]));
        }
        View oz = row(screen, 1);
        assertEquals("OZ Lotto", text(oz, R.id.row_game));
        assertEquals("7", text(oz, R.id.row_grille_num7));
        assertEquals("", text(oz, R.id.row_grille_num8));
    }

    @Test
    public void yesDeletesTheTappedRowAndNoKeepsIt() {
        insert("Loto", " 1  2  3  4  5 -  6");
        long kept = insert("TOTO", " 1  2  3  4  5  6");
        SavedGrillesActivity screen = start();

        // NEGATIVE must keep both the list and the table at two rows. POSITIVE then deletes row 0,
        // leaving only the second grid with its original id.
        tapRowAndAnswer(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list(screen).getAdapter().getCount());
        assertEquals(2, rows());

        tapRowAndAnswer(screen, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(screen).getAdapter().getCount());
        assertEquals("TOTO", text(row(screen, 0), R.id.row_game));
        Cursor cursor = db.getAllGrillesCursor();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(kept, cursor.getLong(MyDBAdapter.COLUMN_ID));
        cursor.close();
    }

    @Test
    public void aDeleteThatFailsInTheDatabaseLeavesTheListUnchanged() {
        long gone = insert("Loto", " 1  2  3  4  5 -  6");
        SavedGrillesActivity screen = start();
        // The row is removed behind the screen's back, so the screen still lists it. Confirming
        // the delete then removes nothing from the database, and the list must stay at one row.
        assertTrue(db.removeGrille(gone));

        tapRowAndAnswer(screen, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(screen).getAdapter().getCount());
    }

    @Test
    public void enterResultsTogglesTheFormAndCheckPaintsMatchesGold() {
        insert("Euro Millions", " 7 23 41  3 50 -  2 11");
        SavedGrillesActivity screen = start();
        Button open = (Button) screen.findViewById(R.id.button_open);
        View form = screen.findViewById(R.id.relativeLayoutCheck);
        View check = screen.findViewById(R.id.button_check);
        // The form and the Check button start GONE, and the toggle flips both together with its
        // own text.
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.GONE, check.getVisibility());

        open.performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals("Close Results", open.getText().toString());

        // 41 goes in field 1 and 7 in field 3, yet cells 1 and 3 both turn gold, so a number
        // matches whichever main field holds it.
        type(screen, R.id.edit1, "41");
        type(screen, R.id.edit3, "7");
        type(screen, R.id.etoile2, "11");
        check.performClick();
        // Matches are gold; the "-" cell, the empty ninth cell and the empty fields stay black.
        assertEquals("G.G....G.", colours(row(screen, 0)));

        open.performClick();
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.GONE, check.getVisibility());
        assertEquals("Enter results", open.getText().toString());
    }

    @Test
    public void cellsAfterTheDashAreComparedWithTheStarFields() {
        // The three grids put the dash in cell 6, in cell 8 and nowhere, so the tests see where
        // star matching begins.
        insert("Euro Millions", " 7 23 41  3 50 -  2 11");
        insert("Powerball", " 1  2  3  4  5  6  7 -  9");
        insert("Lotto", " 9 11 20 30 40 45");
        SavedGrillesActivity screen = start();
        screen.findViewById(R.id.button_open).performClick();
        // 2 and 7 are main numbers, 9 and 11 are stars.
        type(screen, R.id.edit1, "2");
        type(screen, R.id.edit2, "7");
        type(screen, R.id.etoile1, "9");
        type(screen, R.id.etoile2, "11");
        screen.findViewById(R.id.button_check).performClick();

        // Dash in cell 6: 2 after it is a star position, not a main number; 11 matches a star.
        assertEquals("G......G.", colours(row(screen, 0)));
        // Dash in cell 8: 2 and 7 before it are main numbers, 9 after it matches a star.
        assertEquals(".G....G.G", colours(row(screen, 1)));
        // No dash: 9 and 11 are main numbers and the star fields do not match them.
        assertEquals(".........", colours(row(screen, 2)));
    }

    @Test
    public void emailSendsOneLineForEachListedGrid() {
        insert("Loto", " 1  2  3  4  5 -  6");
        insert("TOTO", "10 20 30 40 41 42");
        SavedGrillesActivity screen = start();
        screen.findViewById(R.id.button_email).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Each grid becomes one line: the game name, a colon, then its values with single spaces,
        // so " 1  2  3  4  5 -  6" becomes "1 2 3 4 5 - 6". startsWith allows more text after it.
        String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Loto: 1 2 3 4 5 - 6"));
        assertTrue(lines[1], lines[1].startsWith("TOTO: 10 20 30 40 41 42"));
    }

    @Test
    public void emailWithNoMailAppShowsAToast() {
        SavedGrillesActivity screen = start();
        // With checkActivities(true), startActivity throws when no activity matches the intent, as
        // with no mail app installed; the screen must catch that and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.button_email).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adapterStoresFindsAndRemovesGrids() {
        long first = insert("Loto", " 1  2  3  4  5 -  6");
        long second = insert("TOTO", " 1  2  3  4  5  6");
        // -1 marks a failed insert, and the two inserts must get distinct ids.
        assertTrue(first != -1 && second != -1 && first != second);

        Grille grille = db.getGrille(second);
        assertEquals("TOTO", grille.getGame());
        assertEquals(" 1  2  3  4  5  6", grille.getGrille());
        Cursor cursor = db.setCursorToGrille(first);
        assertEquals(first, cursor.getLong(MyDBAdapter.COLUMN_ID));
        assertEquals("Loto", cursor.getString(MyDBAdapter.COLUMN_GAME));
        cursor.close();

        assertTrue(db.removeGrille(first));
        // removeGrille returns true only when a row was deleted; the second call on the same id
        // finds none.
        assertFalse(db.removeGrille(first));
        assertEquals(1, rows());
        // Looking up a removed id must throw SQLException from both getGrille and
        // setCursorToGrille, not return null or an empty cursor.
        try {
            db.getGrille(first);
            fail("getGrille found a removed row");
        } catch (SQLException expected) {
        }
        try {
            db.setCursorToGrille(first);
            fail("setCursorToGrille found a removed row");
        } catch (SQLException expected) {
        }
    }
}
