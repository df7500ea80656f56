/*
 * Starts the game headless through Emulator and checks that it opens on the game-over screen at
 * board offset xc, yc, then that RIGHT starts play and DOWN turns the snake.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ScreenCanvas;

public class SnakeJobTest {
    @Test
    public void startsOnGameOverScreenAndKeysStartAndSteerTheSnake() throws Exception {
        snake game = (snake) Emulator.start("snake");
        ScreenCanvas canvas = Emulator.canvas(game);
        Emulator.assertGameOverScreen(canvas, game.xc, game.yc);

        Emulator.press(canvas, Canvas.RIGHT);
        // The head is the last array entry; polled because frames run on another thread.
        Emulator.waitFor(() -> !game.gameOver && game.snake.x[game.snake.len - 1] > 20);
        Emulator.press(canvas, Canvas.DOWN);
        Emulator.waitFor(() -> !game.gameOver && game.snake.y[game.snake.len - 1] > 20);
        assertEquals(1, game.snake.d);
    }
}
