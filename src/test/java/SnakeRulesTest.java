/*
 * Checks the snake rules by calling the game's methods directly, with no emulator or canvas, so
 * nothing depends on frame timing. Board cells hold 0 empty, 1 body, 2 fruit, 3 bonus.
 */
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
        game.newGame();
        game.gameOver = false;
        game.pix[game.xEgg][game.yEgg] = '\0';
    }

    @Test
    public void eatingTheFruitGrowsTheSnakeAndPlacesANewFruitOnAFreeCell() {
        game.pix[21][20] = '\002';
        game.snake.move();
        assertFalse(game.gameOver);
        // From length 10, one fruit adds 1 to 6.
        assertTrue(game.snake.len > 10 && game.snake.len <= 16);
        assertEquals('\002', game.pix[game.xEgg][game.yEgg]);
        for (int i = 0; i < game.snake.len; i++)
            assertFalse(game.snake.x[i] == game.xEgg && game.snake.y[i] == game.yEgg);
    }

    @Test
    public void eatingTheBonusGrowsBySevenOrMoreAndClearsItsTimer() {
        game.pix[21][20] = '\003';
        game.bigEgg = 40;
        game.snake.move();
        assertFalse(game.gameOver);
        assertTrue(game.snake.len >= 17);
        assertEquals(0, game.bigEgg);
        assertEquals('\001', game.pix[21][20]);
    }

    @Test
    public void theBonusCellIsEmptiedOnItsLastFrame() {
        game.xBigEgg = 5;
        game.yBigEgg = 6;
        game.pix[5][6] = '\003';
        game.bigEgg = 2;
        game.checkBigEgg();
        // The first call keeps the bonus; the second ends the timer and empties the cell.
        assertEquals('\003', game.pix[5][6]);
        game.checkBigEgg();
        assertEquals('\0', game.pix[5][6]);
        assertEquals(0, game.bigEgg);
    }

    @Test
    public void leavingTheBoardOrHittingTheBodyEndsTheGameAndKeepsTheBestLength() {
        game.bestScore = 30;
        game.snake.d = 3;
        // Direction 3 is up: twenty steps take the head from row 20 to row 0, and the 21st leaves
        // the board.
        for (int i = 0; i < 20; i++)
            game.snake.move();
        assertFalse(game.gameOver);
        game.snake.move();
        assertTrue(game.gameOver);
        // 30 is kept since the length at death is only 10.
        assertEquals(30, game.bestScore);

        newGame();
        game.bestScore = 0;
        // Down, left, up from (20,20) reaches (20,21), (19,21), then (19,20), a body cell, so the
        // third move ends the game.
        for (int direction : new int[] {1, 2, 3}) {
            assertFalse(game.gameOver);
            game.snake.d = direction;
            game.snake.move();
        }
        assertTrue(game.gameOver);
        assertEquals(10, game.bestScore);
    }

    @Test
    public void keysTurnAtRightAnglesOnlyAndAnyKeyRestartsAfterGameOver() {
        press('4', 0);
        press('\0', Canvas.LEFT);
        assertEquals(0, game.snake.d);
        press('8', 0);
        assertEquals(1, game.snake.d);
        // After the turn down (1) the snake steps once; LEFT from down is then a right angle and
        // gives 2.
        game.snake.move();
        press('\0', Canvas.LEFT);
        assertEquals(2, game.snake.d);

        snake.Snake old = game.snake;
        game.gameOver = true;
        press('5', Canvas.FIRE);
        assertFalse(game.gameOver);
        assertNotSame(old, game.snake);
        assertEquals(10, game.snake.len);
    }

    /**
     * Sets the character and game action, then runs the key handler directly, as a key event
     * would.
     */
    private void press(char key, int gameAction) {
        game.key = key;
        game.keyCode = gameAction;
        game.keyPressed();
    }
}
