/*
 * Robolectric tests drive GameActivity through its buttons and board taps, then check board cells,
 * labels and toasts. They rely on the three puzzles in res/raw/text. start opens the activity with
 * a zero-based "Which" extra and presses the cover. tap turns a letter pair into the pixel of its
 * intersection using the same cell formula as GameView.
 */
package com.cyvotro.chesspractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    GameActivity activity;
    GameView gameView;

    void start(String which) {
        Intent intent = new Intent().putExtra("Which", which);
        // "Which" is zero-based: "1" shows "共 2/3 题".
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        gameView = activity.gameView;
        press(R.id.imageButton);
    }

    /** Taps the board at the point with these letters, column then row. */
    void tap(String point) {
        float cell = Math.min(gameView.getWidth(), gameView.getHeight()) / 20f;
        // Same formula as GameView.cellSize, aimed at the exact intersection so the rounding there
        // returns the index; "ba" lands at (2 cells, 1 cell), that is column 1, row 0.
        float x = cell * (point.charAt(0) - 'a' + 1), y = cell * (point.charAt(1) - 'a' + 1);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, the one action GameView acts on.
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    int at(String point) {
        // Cell values: 0 empty, 1 black, 2 white.
        return gameView.board[point.charAt(0) - 'a'][point.charAt(1) - 'a'];
    }

    void press(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coverShowsTheChosenPuzzle() {
        start("1");
        // The layout's banner inflates as the AdView class on the classpath.
        assertTrue(activity.findViewById(R.id.ad_view) instanceof AdView);
        assertEquals("吃子题 黑先吃白", text(R.id.textView_title));
        assertEquals("共 2/3 题", text(R.id.textView_num));
        assertEquals(1, at("bb"));
        assertEquals(2, at("aa"));
    }

    @Test
    public void rightMovesAreAnsweredAndWrongOnesRefused() {
        start("1");
        tap("cc");
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, at("cc"));
        // A tap on a stone shows no toast, so the count stays at one.
        tap("aa"); // a stone: nothing
        assertEquals(1, ShadowToast.shownToastCount());
        // The right move is placed, and white's answering stone at ab follows in the same tap.
        tap("ba");
        assertEquals(1, at("ba"));
        assertEquals(2, at("ab"));
        // Black at ac takes the white stone at ab and completes the answer.
        tap("ac");
        assertEquals("正确", ShadowToast.getTextOfLatestToast());
        tap("cc"); // the answer is used up
        assertEquals(0, at("cc"));
    }

    @Test
    public void aMoveCapturesAGroupWithoutLiberties() {
        start("0");
        // Black ca leaves the white group aa–ba without liberties, so both stones go.
        tap("ca");
        assertEquals(0, at("aa"));
        assertEquals(0, at("ba"));
        assertEquals(1, at("ab"));
    }

    @Test
    public void answerStepsThroughAndRestartRestores() {
        start("1");
        // The answer has three moves, so the fourth press changes nothing; cc stays empty.
        for (int i = 0; i < 4; i++) press(R.id.button_answer);
        assertEquals(1, at("ba"));
        assertEquals(0, at("ab"));
        assertEquals(1, at("ac"));
        assertEquals(0, at("cc"));
        press(R.id.button_restart);
        assertEquals(2, at("aa"));
        assertEquals(0, at("ba"));
        assertEquals(0, at("ac"));
    }

    @Test
    public void nextAndPreviousChangeThePuzzleAndStopAtTheEnds() {
        start("0");
        // Previous on the first puzzle does nothing.
        press(R.id.button_prev);
        assertEquals("共 1/3 题", text(R.id.textView_num));
        press(R.id.button_next);
        assertEquals("吃子题 黑先吃白", text(R.id.textView_title));
        assertEquals("共 2/3 题", text(R.id.textView_num));
        // The newly loaded puzzle starts with no moves played.
        assertEquals(0, at("ab"));
        press(R.id.button_next);
        // The second press stops at the last puzzle.
        press(R.id.button_next);
        assertEquals("共 3/3 题", text(R.id.textView_num));
        assertEquals(1, at("cb"));
        press(R.id.button_prev);
        assertEquals("共 2/3 题", text(R.id.textView_num));
    }

    @Test
    public void studyPlacesStonesFreelyAndRestoreBringsThePositionBack() {
        start("0");
        press(R.id.button_study);
        assertEquals("复原", text(R.id.button_study));
        // Study stones alternate, starting with black at step 0, and are not checked against the
        // answer, so no toast appears.
        tap("cc");
        tap("dd");
        assertEquals(1, at("cc"));
        assertEquals(2, at("dd"));
        assertNull(ShadowToast.getLatestToast());
        // The same button toggles study off and restores the snapshot.
        press(R.id.button_study);
        assertEquals("研究", text(R.id.button_study));
        assertEquals(0, at("cc"));
        assertEquals(2, at("aa"));
    }

    @Test
    public void afterAMoveNextAndListGoThroughTheInterstitial() {
        start("0");
        tap("ca");
        // The stub interstitial closes as soon as it is shown, so the navigation completes within
        // this call.
        press(R.id.button_next);
        // kWhichButton records which button led to the interstitial: 2 for next, 1 for the list.
        assertEquals(2, activity.kWhichButton);
        assertEquals("共 2/3 题", text(R.id.textView_num));
        tap("ba");
        press(R.id.button_open);
        assertEquals(1, activity.kWhichButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlacedStonePlaysTheSound() {
        start("0");
        tap("ca");
        // Robolectric's SoundPool shadow records which resources were played.
        assertTrue(shadowOf(gameView.sound.sp).wasResourcePlayed(R.raw.playgo));
    }
}
