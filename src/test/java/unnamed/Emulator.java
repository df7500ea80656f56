package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts a MIDlet as the emulator does, without a window, and reads what its canvas shows.
public final class Emulator {
    public static MIDlet start(String midletClass) throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
        return MIDletBridge.getCurrentMIDlet();
    }

    public static ScreenCanvas canvas(MIDlet midlet) {
        return (ScreenCanvas) Display.getDisplay(midlet).getCurrent();
    }

    // The colour at x, y as 0xRRGGBB.
    public static int pixel(ScreenCanvas canvas, int x, int y) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    // The game-over screen: a white background, the black board outline at left, top, and one
    // black block a unit of the best length, 10, in the board's first row.
    public static void assertGameOverScreen(ScreenCanvas canvas, int left, int top) throws InterruptedException {
        waitFor(() -> pixel(canvas, 0, 0) == 0xffffff);
        assertTrue(pixel(canvas, left, top + 60) == 0 && pixel(canvas, left + 120, top + 60) == 0);
        for (int i = 0; i < 10; i++)
            assertTrue(pixel(canvas, left + 3 * i + 1, top + 1) == 0);
        assertTrue(pixel(canvas, left + 31, top + 1) == 0xffffff);
    }

    public static void press(ScreenCanvas canvas, int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }
}
