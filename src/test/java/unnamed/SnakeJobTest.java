/*
 * Starts unnamed.snake headless through Emulator, checks the game-over screen at board offset
 * offsetX, offsetY, then that RIGHT starts play and DOWN turns the snake to direction 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SnakeJobTest {
    @Test
    public void startsOnGameOverScreenAndKeysStartAndSteerTheSnake() throws Exception {
        snake game = (snake) Emulator.start("unnamed.snake");
        ScreenCanvas canvas = Emulator.canvas(game);
        Emulator.assertGameOverScreen(canvas, game.offsetX, game.offsetY);

        Emulator.press(canvas, Canvas.RIGHT);
        // The head is the last array entry; polled because frames run on another thread.
        Emulator.waitFor(() -> !game.gameOver && game.body.xs[game.body.length - 1] > 20);
        Emulator.press(canvas, Canvas.DOWN);
        Emulator.waitFor(() -> !game.gameOver && game.body.ys[game.body.length - 1] > 20);
        assertEquals(1, game.body.direction);
    }
}
