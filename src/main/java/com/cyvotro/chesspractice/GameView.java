/*
 * Runs one Go puzzle on a 19x19 board held as board[x][y] (column, then row) and draws it.
 * GetQiPuAndList and then GetQiStepList split the raw puzzle lines into per-puzzle stone and
 * answer strings. loadQiPu picks a puzzle and rebuilds the board through btnRestartPressed. A tap
 * is either checked against the next answer move and answered automatically, or, in study mode,
 * placed freely after a snapshot that btnRestorePressed brings back. Every stone goes through
 * place, which removes enemy groups left without liberties. viewDidLoad must run before any
 * drawing or placing, and listArray and the two text views must be set before loadQiPu.
 */
package com.cyvotro.chesspractice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The 19x19 Go board and the puzzles of res/raw/text, one a line:
 * number*kind*task*black stones*white stones*answer. A point is two letters a..s, column then
 * row from the top-left corner. The answer starts with black; the player plays the moves that
 * fall to him, the view answers with the next one.
 */
public class GameView extends View {
    String rowStr;
    TextView titleTextView, totalTextView;
    Button openButton, studyButton, nextButton, prevButton, restartButton, answerButton;
    /**
     * Until this is true, onDraw paints nothing and onTouchEvent ignores every touch.
     */
    boolean isViewLoaded = false;
    /**
     * Titles indexed like the puzzles: loadQiPu reads entry which - 1.
     */
    ArrayList<String> listArray;
    /**
     * GetQiStepList reads these lines too, so GetQiPuAndList must run first.
     */
    String[] readStr;
    int TotalNumberOfQiPu;
    int WhichQiPubePlayed; // one-based
    /**
     * Stays null until loadQiPu runs, and btnRestartPressed does nothing while it is null.
     */
    String QiPuStr;
    String[] PlayerQiPuArray; // "black stones*white stones" of each puzzle
    String[] QiStepArray; // the answer of each puzzle
    /**
     * Counts only accepted taps: study stones and right moves, not wrong taps or taps on stones.
     */
    int kclicked = 0;

    /**
     * Created in viewDidLoad, and place calls it, so a stone placed before viewDidLoad throws
     * NullPointerException.
     */
    GameViewPlaySound sound;
    Paint paint;
    int[][] board = new int[19][19]; // 0 empty, 1 black, 2 white
    String steps = "";
    /**
     * Move k sits at letters 2k and 2k+1 of steps, and its colour is step % 2 + 1, so even steps
     * are black.
     */
    int step = 0; // the next move of steps
    /**
     * handmark is the player's last move (red) and chessmark the last answer move (blue); -1 means
     * no mark, and drawMark then skips it.
     */
    int[] handmark = {-1, -1}, chessmark = {-1, -1};
    boolean research = false;
    int researchColor;
    int[][] keptBoard;
    int keptStep;
    int[] keptHandmark, keptChessmark;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void viewDidLoad() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sound = new GameViewPlaySound(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sound != null) sound.freeMusic();
    }

    public void GetQiPuAndList() {
        // Each line needs at least five '*' fields here and six in GetQiStepList, or indexing
        // throws.
        readStr = ListActivity.getString(getResources().openRawResource(R.raw.text)).split("[\n]");
        PlayerQiPuArray = new String[readStr.length];
        for (int i = 0; i < readStr.length; i++) {
            String[] detailStr = readStr[i].split("[*]");
            PlayerQiPuArray[i] = detailStr[3] + "*" + detailStr[4];
        }
        TotalNumberOfQiPu = readStr.length;
    }

    public void GetQiStepList() {
        QiStepArray = new String[readStr.length];
        for (int i = 0; i < readStr.length; i++) {
            QiStepArray[i] = readStr[i].split("[*]")[5];
        }
    }

    public void PrepareQiPu(String qipu) {
        board = new int[19][19];
        // The -1 limit keeps an empty white field, so a puzzle without white stones still has
        // stones[1] = "". For example, "bbcc*aa" puts black at (1,1) and (2,2) and white at (0,0).
        // A lone trailing letter is ignored.
        String[] stones = qipu.split("[*]", -1);
        for (int color = 1; color <= 2; color++) {
            String s = stones[color - 1];
            for (int i = 0; i + 1 < s.length(); i += 2) {
                board[s.charAt(i) - 'a'][s.charAt(i + 1) - 'a'] = color;
            }
        }
        // Reads WhichQiPubePlayed, so loadQiPu must set it first.
        steps = QiStepArray[WhichQiPubePlayed - 1];
        step = 0;
    }

    public void zerohandmark() {
        handmark = new int[]{-1, -1};
    }

    public void zerochessmark() {
        chessmark = new int[]{-1, -1};
    }

    public void OnResearch() {
        // Only clears the flag; the board was already rebuilt by PrepareQiPu.
        research = false;
    }

    public void btnResearchPressed() {
        research = true;
        // Continues in answer order: after one move (step 1) the first study stone is white (2).
        researchColor = step % 2 + 1;
        keptBoard = new int[19][];
        // The rows are copied so that study stones leave the snapshot untouched. The mark arrays
        // are kept by reference, which works because marks are always replaced by new arrays,
        // never written in place.
        for (int i = 0; i < 19; i++) keptBoard[i] = board[i].clone();
        keptStep = step;
        keptHandmark = handmark;
        keptChessmark = chessmark;
    }

    public void btnRestorePressed() {
        // Needs an earlier btnResearchPressed, or the kept fields are null and board becomes null.
        research = false;
        board = keptBoard;
        step = keptStep;
        handmark = keptHandmark;
        chessmark = keptChessmark;
        invalidate();
    }

    public void btnNextGamePressed() {
        if (WhichQiPubePlayed < TotalNumberOfQiPu) loadQiPu(WhichQiPubePlayed + 1);
    }

    public void btnLastGamePressed() {
        if (WhichQiPubePlayed > 1) loadQiPu(WhichQiPubePlayed - 1);
    }

    void loadQiPu(int which) {
        WhichQiPubePlayed = which;
        QiPuStr = PlayerQiPuArray[which - 1];
        titleTextView.setText(listArray.get(which - 1));
        // With which = 2 of 3 this reads "共 2/3 题".
        totalTextView.setText("共 " + which + "/" + TotalNumberOfQiPu + " 题");
        btnRestartPressed();
    }

    public void btnRestartPressed() {
        if (QiPuStr == null) return; // the cover has not been tapped yet
        PrepareQiPu(QiPuStr);
        zerohandmark();
        zerochessmark();
        OnResearch();
        invalidate();
    }

    public void btnNextStepPressed() {
        if (answerUsedUp()) return;
        chessmark = playStep();
        invalidate();
    }

    boolean answerUsedUp() {
        // Each move is two letters: with steps "baabac" (length 6), the answer is used up once
        // step reaches 3.
        return step * 2 >= steps.length();
    }

    /** Places the next move of the answer in its colour and returns its point. */
    int[] playStep() {
        int x = steps.charAt(step * 2) - 'a', y = steps.charAt(step * 2 + 1) - 'a';
        place(x, y, step % 2 + 1);
        step++;
        return new int[]{x, y};
    }

    void place(int x, int y, int color) {
        // The stone is set before the captures so that it takes away their last liberty. Only
        // neighbouring enemy groups are checked; the placed stone's own group is never removed.
        board[x][y] = color;
        capture(x + 1, y, 3 - color);
        capture(x - 1, y, 3 - color);
        capture(x, y + 1, 3 - color);
        capture(x, y - 1, 3 - color);
        sound.play(1);
    }

    /** Removes the group of this colour at x, y when it has no liberty left. */
    void capture(int x, int y, int color) {
        if (!onBoard(x, y) || board[x][y] != color) return;
        boolean[][] group = new boolean[19][19];
        // A fresh group array per call is filled as hasLiberty searches. On false, it marks
        // exactly the whole group, which is then cleared. On true, the search stops early and the
        // partial marks are dropped.
        if (hasLiberty(x, y, color, group)) return;
        for (int i = 0; i < 19; i++)
            for (int j = 0; j < 19; j++)
                if (group[i][j]) board[i][j] = 0;
    }

    static boolean onBoard(int x, int y) {
        return x >= 0 && y >= 0 && x < 19 && y < 19;
    }

    /** The board's 19 lines are one cell apart, with a cell's margin around them. */
    float cellSize() {
        // For an 800x1000 view the cell is 40 px, and the lines run from 40 to 760.
        return Math.min(getWidth(), getHeight()) / 20f;
    }

    boolean hasLiberty(int x, int y, int color, boolean[][] group) {
        if (!onBoard(x, y) || group[x][y]) return false;
        if (board[x][y] == 0) return true;
        if (board[x][y] != color) return false;
        // The point is marked before recursing, so the search cannot loop around a ring of stones.
        group[x][y] = true;
        return hasLiberty(x + 1, y, color, group) || hasLiberty(x - 1, y, color, group)
                || hasLiberty(x, y + 1, color, group) || hasLiberty(x, y - 1, color, group);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture, so later events keep coming here.
        if (!isViewLoaded || event.getAction() != MotionEvent.ACTION_DOWN) return true;
        float cell = cellSize();
        // Intersection i lies at cell * (i + 1). With cell 40, x = 95 rounds to 2 and gives column
        // 1 ('b'), while x = 10 gives -1 and is off the board.
        int x = Math.round(event.getX() / cell) - 1, y = Math.round(event.getY() / cell) - 1;
        if (!onBoard(x, y) || board[x][y] != 0) return true;
        if (research) {
            place(x, y, researchColor);
            researchColor = 3 - researchColor;
            handmark = new int[]{x, y};
        } else {
            if (answerUsedUp()) return true;
            // The tap must match the move at step exactly; a wrong tap only shows a toast and
            // places nothing.
            if (steps.charAt(step * 2) - 'a' != x || steps.charAt(step * 2 + 1) - 'a' != y) {
                Toast.makeText(getContext(), "错误", Toast.LENGTH_SHORT).show();
                return true;
            }
            handmark = playStep();
            // The answering move follows at once. If the answer ends on the player's move, there
            // is no reply.
            if (!answerUsedUp()) chessmark = playStep();
            if (answerUsedUp()) Toast.makeText(getContext(), "正确", Toast.LENGTH_SHORT).show();
        }
        kclicked++;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isViewLoaded) return;
        float cell = cellSize();
        paint.setColor(0xFFDCB35C);
        // The board square spans 20 cells from the top-left corner; the rest of a non-square view
        // stays unpainted.
        canvas.drawRect(0, 0, cell * 20, cell * 20, paint);
        paint.setColor(Color.BLACK);
        for (int i = 1; i <= 19; i++) {
            canvas.drawLine(cell, cell * i, cell * 19, cell * i, paint);
            canvas.drawLine(cell * i, cell, cell * i, cell * 19, paint);
        }
        for (int x = 0; x < 19; x++)
            for (int y = 0; y < 19; y++)
                if (board[x][y] != 0) {
                    paint.setColor(board[x][y] == 1 ? Color.BLACK : Color.WHITE);
                    // A radius of 0.48 cell leaves a small gap between neighbouring stones.
                    canvas.drawCircle(cell * (x + 1), cell * (y + 1), cell * 0.48f, paint);
                }
        // Marks are drawn after the stones so that they sit on top.
        drawMark(canvas, handmark, Color.RED, cell);
        drawMark(canvas, chessmark, Color.BLUE, cell);
    }

    void drawMark(Canvas canvas, int[] mark, int color, float cell) {
        if (mark[0] < 0) return;
        // A triangle with its apex r above the point and its base r / 2 below it.
        float x = cell * (mark[0] + 1), y = cell * (mark[1] + 1), r = cell / 3;
        Path path = new Path();
        path.moveTo(x, y - r);
        path.lineTo(x - r, y + r / 2);
        path.lineTo(x + r, y + r / 2);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
