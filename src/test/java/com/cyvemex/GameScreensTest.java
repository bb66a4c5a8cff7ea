/*
 * Runs one set of checks against every game screen, one parameter row per screen, under
 * Robolectric. For each test, open() builds the screen fresh and opens a MyDBAdapter on it, and
 * close() shuts both. Helpers read the number and star views as integers, build the text a saved
 * grid should have, count stored rows, and tap Save while timing its dialog. The tests combine
 * these to check drawing, per-value refresh, sorting, saving with its duplicate and failure cases,
 * and the results and saved-grids buttons.
 */
package com.cyvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Every job of a game screen, run on each of the 21 screens: the row gives the screen's label,
 * count of numbers and their top value, its stars and their top value, and its results page.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * name = "{0}" labels each run with the screen class. A row with 0 stars reads no star views,
     * and a null results page means that screen's results button must be GONE.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {RandomActivity.class, "Euro Millions", 5, 50, 2, 11, "https://www.fdj.fr/jeux/jeux-de-tirage/euromillions/resultats"},
                {LotoActivity.class, "Loto", 5, 49, 1, 10, "https://www.fdj.fr/jeux/jeux-de-tirage/loto/resultats"},
                {PowerballActivity.class, "Powerball", 5, 59, 1, 39, "https://www.powerball.com/games/powerball"},
                {MegaMillionsActivity.class, "Mega Millions", 5, 56, 1, 46, "http://www.megamillions.com/winning-numbers"},
                {USHotLottoActivity.class, "Hot Lotto", 5, 39, 1, 19, "https://www.powerball.com/games/hot-lotto"},
                {UkNationalLottoActivity.class, "Lotto", 6, 49, 0, 0, "https://www.national-lottery.co.uk/results"},
                {UkNationalThunderballActivity.class, "UK Thunderball", 5, 39, 1, 14, "https://www.national-lottery.co.uk/results/thunderball/draw-history"},
                {DeLottoActivity.class, "Lotto", 6, 49, 0, 0, "https://www.lotto.de/lotto-6aus49/lottozahlen"},
                {CnMarkSixActivity.class, "Mark Six", 6, 49, 0, 0, "http://bet.hkjc.com/marksix/Results.aspx?lang=EN"},
                {CnWelfareLotteryActivity.class, "Welfare Lottery", 6, 33, 1, 16, null},
                {AuOZLottoActivity.class, "OZ Lotto", 7, 45, 0, 0, "https://thelott.com/oz-lotto/results"},
                {AuLottoActivity.class, "Lotto", 6, 45, 0, 0, "https://thelott.com/mon-wed-lotto/results"},
                {AuPowerballActivity.class, "Powerball", 7, 36, 1, 20, "https://thelott.com/powerball/results"},
                {JpLoto6Activity.class, "Loto 6", 6, 43, 0, 0, "http://www.takarakuji-official.jp/know/loto/loto6/"},
                {RuGoslotoActivity.class, "Gosloto", 6, 45, 0, 0, "https://en.stoloto.ru/6x45/archive"},
                {ItSuperEnalottoActivity.class, "SuperEnalotto", 6, 90, 0, 0, "http://www.superenalotto.it/estrazioni/ultimo-concorso"},
                {CaLotto649Activity.class, "Lotto 6/49", 6, 49, 0, 0, "https://lottery.olg.ca/en-ca/lotto-games/lotto-649/about-lotto-649"},
                {CaLottoMaxActivity.class, "Lotto Max", 7, 49, 0, 0, "https://lottery.olg.ca/en-ca/lotto-games/lotto-max/about-lotto-max"},
                {MySupremeTotoActivity.class, "Sports Toto Supreme", 6, 58, 0, 0, "http://www.sportstoto.com.my/m_web/m_results.asp"},
                {SgpTotoActivity.class, "TOTO", 6, 45, 0, 0, "http://www.singaporepools.com.sg/en/product/Pages/toto_results.aspx"},
                {KRLottoActivity.class, "Lotto 6-45", 6, 45, 0, 0, "http://nlotto.co.kr/gameResult.do?method=byWin"},
        });
    }

    /**
     * Ids for up to seven number views in screen order. A screen with count n uses the first n and
     * must not contain the rest.
     */
    private static final int[] NUMBERS = {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
            R.id.number6, R.id.number7};
    /**
     * Index i of each refresh array belongs to the value view at the same index of the matching
     * value array.
     */
    private static final int[] NUMBER_REFRESH = {R.id.number1_refresh, R.id.number2_refresh, R.id.number3_refresh,
            R.id.number4_refresh, R.id.number5_refresh, R.id.number6_refresh, R.id.number7_refresh};
    /**
     * Ids for at most two stars; STARS and STAR_REFRESH are paired by index like the number
     * arrays.
     */
    private static final int[] STARS = {R.id.etoile1, R.id.etoile2};
    private static final int[] STAR_REFRESH = {R.id.etoile1_refresh, R.id.etoile2_refresh};

    private final Class<? extends Activity> screenClass;
    private final String label;
    private final int count;
    private final int max;
    private final int stars;
    private final int starMax;
    private final String resultsUrl;

    /**
     * Rebuilt for every test of every parameter row by open(), and released by close().
     */
    private ActivityController<? extends Activity> controller;
    private Activity screen;
    private MyDBAdapter db;

    public GameScreensTest(Class<? extends Activity> screenClass, String label, int count, int max, int stars,
            int starMax, String resultsUrl) {
        this.screenClass = screenClass;
        this.label = label;
        this.count = count;
        this.max = max;
        this.stars = stars;
        this.starMax = starMax;
        this.resultsUrl = resultsUrl;
    }

    @Before
    public void open() {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(screenClass).setup();
        screen = controller.get();
        db = new MyDBAdapter(screen);
        db.open();
    }

    @After
    public void close() {
        db.close();
        controller.pause().stop().destroy();
    }

    private int value(int id) {
        // Throws NumberFormatException if the view shows anything but an integer, and
        // NullPointerException if the view is absent from the screen.
        return Integer.parseInt(((TextView) screen.findViewById(id)).getText().toString());
    }

    private int[] numbers() {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = value(NUMBERS[i]);
        }
        return values;
    }

    private int[] stars() {
        // With stars at 0 this returns an empty array, so every star loop in the tests does
        // nothing.
        int[] values = new int[stars];
        for (int i = 0; i < stars; i++) {
            values[i] = value(STARS[i]);
        }
        return values;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** N distinct numbers from 1 to max, and distinct stars from 1 to starMax. */
    private void assertFullGrid() {
        Set<Integer> seen = new HashSet<>();
        for (int n : numbers()) {
            assertTrue(n + " out of 1.." + max, n >= 1 && n <= max);
            assertTrue("repeated " + n, seen.add(n));
        }
        Set<Integer> seenStars = new HashSet<>();
        for (int s : stars()) {
            assertTrue("star " + s + " out of 1.." + starMax, s >= 1 && s <= starMax);
            assertTrue("repeated star " + s, seenStars.add(s));
        }
        // A 5-number screen must have no number6 or number7 view at all: findViewById must return
        // null for them.
        for (int i = count; i < NUMBERS.length; i++) {
            assertEquals(null, screen.findViewById(NUMBERS[i]));
        }
    }

    /** The text the screen saves: two characters a value, a space between, " - " before the stars. */
    private String expectedText() {
        // For numbers 7 and 23 with stars 2 and 11, this yields " 7 23 -  2 11". %2d pads single
        // digits with a leading space, the first number gets no separator, the first star gets " -
        // " and later stars a single space.
        StringBuilder text = new StringBuilder();
        for (int n : numbers()) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%2d", n));
        }
        String separator = " - ";
        for (int s : stars()) {
            text.append(separator).append(String.format("%2d", s));
            separator = " ";
        }
        return text.toString();
    }

    private int rows() {
        Cursor cursor = db.getAllGrillesCursor();
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    /** Taps Save and returns the title of the dialog that shows, after checking that it closes in 2 s. */
    private String save() {
        click(R.id.button_savegrille);
        // If Save showed no dialog, this returns an earlier save's dialog, which is already
        // closed, and the isShowing check fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = shadowOf(dialog).getTitle().toString();
        // Advances the main looper's clock by 2000 ms, so any dismissal posted with up to that
        // delay runs; a dialog that stays open longer fails the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        return title;
    }

    @Test
    public void opensOnAFullGrid() {
        assertFullGrid();
        // The log was cleared in open(), so entry 0 must be this screen's view; the trailing space
        // stops a class name that is a prefix of another from matching.
        String screenView = ShadowLog.getLogsForTag("Tracker").get(0).msg;
        assertTrue(screenView, screenView.contains("screen=/" + screenClass.getSimpleName() + " "));
    }

    @Test
    public void newGridDrawsAnotherFullGrid() {
        Set<String> grids = new HashSet<>();
        // 100 taps must give at least two different number lists, so a generator that repeats one
        // grid every time fails.
        for (int i = 0; i < 100; i++) {
            click(R.id.button_1);
            assertFullGrid();
            grids.add(Arrays.toString(numbers()));
        }
        assertTrue(grids.size() > 1);
    }

    @Test
    public void newGridDrawsTheLowestAndTopValuesAsOftenAsTheOthers() {
        // Counts how often the extreme values 1 and max turn up, which a draw that under-weights
        // the ends would miss.
        int draws = 10000;
        int ends = 0;
        int starEnds = 0;
        for (int i = 0; i < draws; i++) {
            click(R.id.button_1);
            for (int n : numbers()) {
                ends += n == 1 || n == max ? 1 : 0;
            }
            for (int s : stars()) {
                starEnds += s == 1 || s == starMax ? 1 : 0;
            }
        }
        // Every value shows up in count / max of the grids; at half that rate the two ends fall far below 3/4 of it.
        assertTrue(ends + " of " + draws, ends > 0.75 * draws * count * 2 / max);
        // stars == 0 must short-circuit. Otherwise 0.0/0 gives NaN, every comparison with NaN is
        // false, and star-less screens would always fail.
        assertTrue(starEnds + " of " + draws, stars == 0 || starEnds > 0.75 * draws * stars * 2 / starMax);
    }

    @Test
    public void refreshChangesOnlyItsOwnValue() {
        // Lays numbers then stars into one index space: with 5 numbers and 2 stars, k 0..4 are
        // numbers and 5..6 are stars.
        int[] ids = new int[count + stars];
        int[] refresh = new int[count + stars];
        System.arraycopy(NUMBERS, 0, ids, 0, count);
        System.arraycopy(NUMBER_REFRESH, 0, refresh, 0, count);
        System.arraycopy(STARS, 0, ids, count, stars);
        System.arraycopy(STAR_REFRESH, 0, refresh, count, stars);
        for (int k = 0; k < ids.length; k++) {
            Set<Integer> drawn = new HashSet<>();
            // 30 taps per value. Each tap must keep every other value and leave a full grid, and
            // across the taps the tapped value must take at least two values.
            for (int i = 0; i < 30; i++) {
                int[] before = new int[ids.length];
                for (int j = 0; j < ids.length; j++) {
                    before[j] = value(ids[j]);
                }
                click(refresh[k]);
                for (int j = 0; j < ids.length; j++) {
                    if (j != k) {
                        assertEquals("value " + (j + 1) + " moved on refresh " + (k + 1), before[j], value(ids[j]));
                    }
                }
                drawn.add(value(ids[k]));
                assertFullGrid();
            }
            assertTrue("refresh " + (k + 1) + " never changed its value", drawn.size() > 1);
        }
    }

    @Test
    public void sortOrdersTheGridOnScreenAndInWhatIsSaved() {
        // Twenty fresh grids are sorted and checked: numbers must be ascending, and with two stars
        // the first must be strictly below the second.
        for (int i = 0; i < 20; i++) {
            click(R.id.button_1);
            click(R.id.button_order);
            int[] sorted = numbers();
            int[] expected = sorted.clone();
            Arrays.sort(expected);
            assertTrue(Arrays.toString(sorted), Arrays.equals(expected, sorted));
            if (stars == 2) {
                assertTrue(value(R.id.etoile1) < value(R.id.etoile2));
            }
        }
        // Saves the last sorted grid; the stored text must match the sorted views, so the screen
        // must save the order it shows.
        assertEquals("Saved", save());
        Cursor cursor = db.getAllGrillesCursor();
        cursor.moveToLast();
        assertEquals(expectedText(), cursor.getString(MyDBAdapter.COLUMN_GRILLE));
        cursor.close();
    }

    @Test
    public void saveStoresTheGridOnceUntilItChanges() {
        // before and after bracket the save, so the stored creation date in milliseconds must fall
        // between them.
        long before = System.currentTimeMillis();
        assertEquals("Saved", save());
        long after = System.currentTimeMillis();
        Cursor cursor = db.getAllGrillesCursor();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The saved game name is this row's label, which can differ from the menu text:
        // UkNationalLottoActivity saves "Lotto".
        assertEquals(label, cursor.getString(MyDBAdapter.COLUMN_GAME));
        assertEquals(expectedText(), cursor.getString(MyDBAdapter.COLUMN_GRILLE));
        long date = cursor.getLong(MyDBAdapter.COLUMN_CREATION_DATE);
        assertTrue(date >= before && date <= after);
        cursor.close();

        // Saving the unchanged grid again shows "Already saved" and adds no row. After number 1 is
        // refreshed the grid counts as changed, and a second row is stored.
        assertEquals("Already saved", save());
        assertEquals(1, rows());

        click(R.id.number1_refresh);
        assertEquals("Saved", save());
        assertEquals(2, rows());
    }

    @Test
    public void aFailedInsertShowsAnErrorAndLeavesTheGridUnsaved() {
        // Opens the screen's database file on a second connection and renames the table away, so
        // the screen's insert fails. The table is renamed back before rows() reads it, and zero
        // rows proves nothing was stored.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(screen.getDatabasePath("lottery.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        file.execSQL("ALTER TABLE grilles RENAME TO grilles_away");
        assertEquals("Error when saving", save());
        file.execSQL("ALTER TABLE grilles_away RENAME TO grilles");
        file.close();
        assertEquals(0, rows());

        // The same grid then saves normally, so a failed insert must not leave the grid marked as
        // saved.
        assertEquals("Saved", save());
        assertEquals(1, rows());
    }

    @Test
    public void resultsViewsTheResultsPage() {
        View results = screen.findViewById(R.id.button_results);
        // A null URL in the row means the screen has no results page; its button must then be
        // GONE, not merely invisible.
        if (resultsUrl == null) {
            assertEquals(View.GONE, results.getVisibility());
            return;
        }
        results.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(resultsUrl, intent.getDataString());
    }

    @Test
    public void savedGridsOpensTheSavedList() {
        click(R.id.button_savedgrille);
        assertEquals(SavedGrillesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
