/*
 * Drives the country menu under Robolectric and checks several things: which game slots it shows,
 * what each slot opens, the saved-grids and more-apps buttons, the state after returning to the
 * menu, and the analytics hits logged for clicks. Every test gets its menu from start() or adds
 * its own controller to the shared list, so destroy() tears each one down after the test. Slot
 * checks go through assertSlots, which both reads each visible label and clicks it, so each
 * visible slot consumes one started intent.
 */
package com.cyvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CyveMexActivityTest {

    private final List<ActivityController<CyveMexActivity>> controllers = new ArrayList<>();

    private CyveMexActivity start() {
        ActivityController<CyveMexActivity> controller = Robolectric.buildActivity(CyveMexActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    @After
    public void destroy() {
        for (ActivityController<CyveMexActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Maps slot index 0..2 to the three menu buttons; any index above 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Button slot(Activity menu, int index) {
        int[] ids = {R.id.button_1, R.id.button_2, R.id.button_3};
        return (Button) menu.findViewById(ids[index]);
    }

    /** Clicks the slot and returns the activity class that it started. */
    private static String opened(Activity menu, int index) {
        slot(menu, index).performClick();
        // getNextStartedActivity pops the oldest queued intent, so each click is paired with the
        // intent it started; if the click started nothing this returns null and getComponent
        // throws.
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Each row: labels of the visible slots, then the activity that each one opens. */
    private static void assertSlots(Activity menu, Object[][] expected) {
        // Slots past the expected rows must be INVISIBLE, not GONE. With two rows, for example,
        // slots 1 and 2 are checked in full and slot 3 must be invisible.
        for (int i = 0; i < 3; i++) {
            if (i < expected.length) {
                assertEquals(View.VISIBLE, slot(menu, i).getVisibility());
                assertEquals(expected[i][0], slot(menu, i).getText().toString());
                assertEquals(((Class<?>) expected[i][1]).getName(), opened(menu, i));
            } else {
                assertEquals("slot " + (i + 1), View.INVISIBLE, slot(menu, i).getVisibility());
            }
        }
    }

    @Test
    public void startPresetsTheSlotsFromTheLocaleCountry() {
        // en-rUS is Robolectric's default locale.
        assertSlots(start(), new Object[][] {
                {"Powerball", PowerballActivity.class},
                {"Mega Millions", MegaMillionsActivity.class},
                {"Hot Lotto", USHotLottoActivity.class}});

        // Each setQualifiers call is followed by a fresh start(), so each check sees a menu
        // created under that locale; the earlier menus stay in the list until teardown.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        assertSlots(start(), new Object[][] {
                {"Euro Millions", RandomActivity.class},
                {"Loto", LotoActivity.class}});

        RuntimeEnvironment.setQualifiers("de-rDE");
        // Only one row is given, so slots 2 and 3 must both be invisible.
        assertSlots(start(), new Object[][] {{"Lotto", DeLottoActivity.class}});

        // Canada leaves slot 2 as the layout sets it: visible.
        RuntimeEnvironment.setQualifiers("en-rCA");
        assertSlots(start(), new Object[][] {
                {"Lotto 6/49", CaLotto649Activity.class},
                {"Lotto Max", CaLottoMaxActivity.class}});

        // Spain is named by no branch: the default set.
        RuntimeEnvironment.setQualifiers("es-rES");
        assertSlots(start(), new Object[][] {
                {"Euro Millions", RandomActivity.class},
                {"Loto", LotoActivity.class}});
    }

    @Test
    public void eachCountryButtonRelabelsHidesAndRebindsTheSlots() {
        CyveMexActivity menu = start();
        // In each entry the first row holds the country button id and the remaining rows are the
        // slots expected after that click. All clicks go to one menu, so a country must hide slots
        // an earlier one left visible. For example, US shows three slots and then RU must leave
        // slots 2 and 3 invisible.
        Object[][][] countries = {
                {{R.id.button_DE}, {"Lotto", DeLottoActivity.class}},
                {{R.id.button_FR}, {"Euro Millions", RandomActivity.class}, {"Loto", LotoActivity.class}},
                {{R.id.button_UK}, {"Euro Millions", RandomActivity.class},
                        {"National Lottery Lotto", UkNationalLottoActivity.class},
                        {"National Lottery Thunderball", UkNationalThunderballActivity.class}},
                {{R.id.button_CN}, {"Mark Six", CnMarkSixActivity.class},
                        {"Welfare Lottery", CnWelfareLotteryActivity.class}},
                {{R.id.button_AU}, {"OZ Lotto", AuOZLottoActivity.class}, {"Lotto", AuLottoActivity.class},
                        {"Powerball", AuPowerballActivity.class}},
                {{R.id.button_JP}, {"Loto 6", JpLoto6Activity.class}},
                {{R.id.button_US}, {"Powerball", PowerballActivity.class},
                        {"Mega Millions", MegaMillionsActivity.class}, {"Hot Lotto", USHotLottoActivity.class}},
                {{R.id.button_RU}, {"Gosloto", RuGoslotoActivity.class}},
                {{R.id.button_CA}, {"Lotto 6/49", CaLotto649Activity.class}, {"Lotto Max", CaLottoMaxActivity.class}},
                {{R.id.button_IT}, {"SuperEnalotto", ItSuperEnalottoActivity.class}},
                {{R.id.button_MY}, {"Sports Toto : Supreme", MySupremeTotoActivity.class}},
                {{R.id.button_SG}, {"TOTO", SgpTotoActivity.class}},
                {{R.id.button_KR}, {"Lotto 6-45", KRLottoActivity.class}},
        };
        for (Object[][] country : countries) {
            menu.findViewById((Integer) country[0][0]).performClick();
            // Drops the id row: an entry of length 3 gives two slot rows, and an entry with only
            // its id row would expect all three slots invisible.
            Object[][] slots = new Object[country.length - 1][];
            System.arraycopy(country, 1, slots, 0, slots.length);
            assertSlots(menu, slots);
        }
    }

    @Test
    public void savedGridsOpensTheSavedList() {
        CyveMexActivity menu = start();
        menu.findViewById(R.id.button_saved).performClick();
        assertEquals(SavedGrillesActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsViewsTheStoreSearch() {
        CyveMexActivity menu = start();
        menu.findViewById(R.id.button_moreapps).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The whole data string is compared, so any change to the query text fails the test.
        assertEquals("market://search?q=pub:Example+Publisher", intent.getDataString());
    }

    @Test
    public void returningToTheMenuShowsNoInterstitialAndKeepsItUsable() {
        ActivityController<CyveMexActivity> controller = Robolectric.buildActivity(CyveMexActivity.class).setup();
        controllers.add(controller);
        CyveMexActivity menu = controller.get();
        // Opening a game from slot 1 leaves the menu. The pause, stop, restart, start, resume
        // chain then replays the user coming back to it.
        slot(menu, 0).performClick();
        // Drains the intent started by the slot click, so the later null check sees only intents
        // started during the return.
        shadowOf(menu).getNextStartedActivity();
        controller.pause().stop().restart().start().resume();

        // After the return no dialog may have been shown and nothing new started, and the
        // saved-grids button must still work.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.button_saved).performClick();
        assertEquals(SavedGrillesActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenViewAndButtonEventsReachTheTracker() {
        // Clears log entries left by earlier tests, so the first Tracker entry is this menu's
        // screen view.
        ShadowLog.clear();
        CyveMexActivity menu = start();
        int[] buttons = {R.id.button_FR, R.id.button_US, R.id.button_UK, R.id.button_DE, R.id.button_CN,
                R.id.button_AU, R.id.button_JP, R.id.button_RU, R.id.button_IT, R.id.button_CA, R.id.button_MY,
                R.id.button_SG, R.id.button_KR, R.id.button_saved, R.id.button_moreapps};
        for (int id : buttons) {
            menu.findViewById(id).performClick();
        }

        List<String> hits = new ArrayList<>();
        // Every entry logged under the Tracker tag counts as one hit, and each must carry the
        // menu's screen path, so clicks are reported against this screen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            assertTrue(item.msg, item.msg.contains("screen=/CyveMexActivity"));
            hits.add(item.msg);
        }
        assertTrue(hits.get(0), hits.get(0).contains("type=screenview"));
        String[] actions = {"ButtonFR", "ButtonUS", "ButtonUK", "ButtonDE", "ButtonCN", "ButtonAU", "ButtonJP",
                "ButtonRU", "ButtonIT", "ButtonCA", "ButtonMY", "ButtonSG", "ButtonKR", "ButtonSaved",
                "ButtonMoreApps"};
        // One screen view plus one event per button: 15 buttons give 16 hits, and any extra hit
        // breaks the count. The trailing comma in each expected action keeps ButtonUS from
        // matching a longer action name.
        assertEquals(actions.length + 1, hits.size());
        for (int i = 0; i < actions.length; i++) {
            assertTrue(hits.get(i + 1), hits.get(i + 1).contains("category=ButtonClick, action=" + actions[i] + ","));
        }
    }
}
