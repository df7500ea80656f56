/*
 * Checks the snake rules by calling the game's methods directly, with no emulator or canvas, so
 * nothing depends on frame timing. Grid cells hold 0 empty, 1 body, 2 fruit, 3 bonus; game.length,
 * apart from body.length, is the best length.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class SnakeRulesTest {
    /**
     * JUnit makes a new instance for each test method, so this game is never shared between tests.
     */
    private final snake game = new snake();

    // A game in play, head at (20,20) moving right, with the fruit's cell emptied so that only
    // the cells a test sets are on the board.
    @Before
    public void newGame() {
        game.resetGame();
        game.gameOver = false;
        game.grid[game.fruitX][game.fruitY] = '\0';
    }

    @Test
    public void eatingTheFruitGrowsTheSnakeAndPlacesANewFruitOnAFreeCell() {
        game.grid[21][20] = '\002';
        game.body.step();
        assertFalse(game.gameOver);
        // From length 10, one fruit adds 1 to 6.
        assertTrue(game.body.length > 10 && game.body.length <= 16);
        assertEquals('\002', game.grid[game.fruitX][game.fruitY]);
        for (int i = 0; i < game.body.length; i++)
            assertFalse(game.body.xs[i] == game.fruitX && game.body.ys[i] == game.fruitY);
        // The copies stacked on (21,20) reach the tail; the cell stays taken until the last leaves.
        for (int step = 0; step < 17; step++) {
            // 17 steps exceed the at most 16 segments, so every stacked copy has left by the end;
            // each step checks that no occupied cell was emptied early.
            game.body.step();
            for (int i = 0; i < game.body.length; i++)
                assertEquals('\001', game.grid[game.body.xs[i]][game.body.ys[i]]);
        }
    }

    @Test
    public void eatingTheBonusGrowsBySevenOrMoreAndClearsItsTimer() {
        game.grid[21][20] = '\003';
        game.bonusTimer = 40;
        game.body.step();
        assertFalse(game.gameOver);
        assertTrue(game.body.length >= 17);
        assertEquals(0, game.bonusTimer);
        assertEquals('\001', game.grid[21][20]);
    }

    @Test
    public void theBonusCellIsEmptiedOnItsLastFrame() {
        game.bonusX = 5;
        game.bonusY = 6;
        game.grid[5][6] = '\003';
        game.bonusTimer = 2;
        game.updateBonus();
        // The first call keeps the bonus; the second ends the timer and empties the cell.
        assertEquals('\003', game.grid[5][6]);
        game.updateBonus();
        assertEquals('\0', game.grid[5][6]);
        assertEquals(0, game.bonusTimer);
    }

    @Test
    public void leavingTheBoardOrHittingTheBodyEndsTheGameAndKeepsTheBestLength() {
        game.length = 30;
        game.body.direction = 3;
        // Direction 3 is up: twenty steps take the head from row 20 to row 0, and the 21st leaves
        // the board.
        for (int i = 0; i < 20; i++)
            game.body.step();
        assertFalse(game.gameOver);
        game.body.step();
        assertTrue(game.gameOver);
        // 30 is kept since the length at death is only 10.
        assertEquals(30, game.length);

        newGame();
        game.length = 0;
        // Down, left, up from (20,20) reaches (20,21), (19,21), then (19,20), a body cell, so the
        // third move ends the game.
        for (int direction : new int[] {1, 2, 3}) {
            assertFalse(game.gameOver);
            game.body.direction = direction;
            game.body.step();
        }
        assertTrue(game.gameOver);
        assertEquals(10, game.length);
    }

    @Test
    public void keysTurnAtRightAnglesOnlyAndAnyKeyRestartsAfterGameOver() {
        press('4', 0);
        press('\0', Canvas.LEFT);
        assertEquals(0, game.body.direction);
        press('8', 0);
        assertEquals(1, game.body.direction);
        // After the turn down (1) the snake steps once; LEFT from down is then a right angle and
        // gives 2.
        game.body.step();
        press('\0', Canvas.LEFT);
        assertEquals(2, game.body.direction);

        SnakeBody old = game.body;
        game.gameOver = true;
        press('5', Canvas.FIRE);
        assertFalse(game.gameOver);
        assertNotSame(old, game.body);
        assertEquals(10, game.body.length);
    }

    /**
     * Fills a and k with the character and game action, then calls c(), the handler that
     * PMIDlet.keyPressed forwards to.
     */
    private void press(char key, int gameAction) {
        game.a = key;
        game.k = gameAction;
        game.c();
    }
}
