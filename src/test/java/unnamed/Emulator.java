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

    // The game-over screen: a white background, the black board outline at left, top, and one
    // black block a unit of the best length, 10, in the board's first row. Waited for, since the
    // screen is read while frames are drawn.
    public static void assertGameOverScreen(ScreenCanvas canvas, int left, int top) throws InterruptedException {
        waitFor(() -> {
            int width = canvas.getWidth();
            Image image = Image.createImage(width, canvas.getHeight());
            canvas.paint(image.getGraphics());
            int[] rgb = new int[width * canvas.getHeight()];
            image.getRGB(rgb, 0, width, 0, 0, width, canvas.getHeight());
            boolean shown = (rgb[rgb.length - 1] & 0xffffff) == 0xffffff
                    && (rgb[(top + 60) * width + left] & 0xffffff) == 0
                    && (rgb[(top + 60) * width + left + 120] & 0xffffff) == 0
                    && (rgb[(top + 1) * width + left + 31] & 0xffffff) == 0xffffff;
            for (int i = 0; i < 10; i++)
                shown &= (rgb[(top + 1) * width + left + 3 * i + 1] & 0xffffff) == 0;
            return shown;
        });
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
