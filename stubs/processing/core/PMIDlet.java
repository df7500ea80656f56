/*
 * Stand-in for the Mobile Processing runtime class processing.core.PMIDlet, which no registry
 * serves. It holds only the members that the two games and unnamed.ScreenCanvas call. Each member
 * has the sketch's name (called by snake.java) and a short name (called by unnamed/); the short
 * one calls the other.
 */
package processing.core;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ScreenCanvas;

public abstract class PMIDlet extends MIDlet implements Runnable {
    public static final int UP = Canvas.UP;
    public static final int DOWN = Canvas.DOWN;
    public static final int LEFT = Canvas.LEFT;
    public static final int RIGHT = Canvas.RIGHT;

    // Fields cannot share a name, so both names are set together.
    public int width, q;
    public int height, r;
    public char key, a;
    public int keyCode, k;

    private ScreenCanvas canvas;
    private volatile Thread thread;
    private int frameDelay = 1000 / 15;
    private final Random random = new Random();

    // The first start builds the canvas and runs setup; every start runs frames until paused.
    protected void startApp() {
        if (canvas == null) {
            canvas = new ScreenCanvas(this);
            width = q = canvas.getWidth();
            height = r = canvas.getHeight();
            setup();
        }
        Display.getDisplay(this).setCurrent(canvas);
        thread = new Thread(this);
        thread.start();
    }

    protected void pauseApp() {
        thread = null;
    }

    protected void destroyApp(boolean unconditional) {
        thread = null;
    }

    public void run() {
        while (thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                canvas.resetTranslation();
                draw();
            }
            canvas.repaint();
            canvas.serviceRepaints();
            long rest = frameDelay - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(Math.max(rest, 1));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ScreenCanvas hands every event here; only a key press (type 1) is used.
    public synchronized void a(byte type, int value, Object data) {
        if (type == 1) {
            key = a = (char) value;
            keyCode = k = canvas.getGameAction(value);
            keyPressed();
        }
    }

    public void setup() {
        a();
    }

    public void a() {
    }

    public void draw() {
        b();
    }

    public void b() {
    }

    public void keyPressed() {
        c();
    }

    public void c() {
    }

    public void size(int newWidth, int newHeight) {
        width = q = newWidth;
        height = r = newHeight;
    }

    public void framerate(int rate) {
        frameDelay = 1000 / rate;
    }

    public void a(int rate) {
        framerate(rate);
    }

    public void background(int color) {
        canvas.clearScreen(color);
    }

    public void c(int color) {
        background(color);
    }

    public void stroke(int color) {
        canvas.setStrokeColor(color);
    }

    public void d(int color) {
        stroke(color);
    }

    public void noStroke() {
        canvas.noStroke();
    }

    public void n() {
        noStroke();
    }

    public void fill(int color) {
        canvas.setFillColor(color);
    }

    public void e(int color) {
        fill(color);
    }

    public void fill(int red, int green, int blue) {
        canvas.setFillRgb(red, green, blue);
    }

    public void a(int red, int green, int blue) {
        fill(red, green, blue);
    }

    public void noFill() {
        canvas.noFill();
    }

    public void o() {
        noFill();
    }

    public void rect(int x, int y, int rectWidth, int rectHeight) {
        canvas.drawRect(x, y, rectWidth, rectHeight);
    }

    public void a(int x, int y, int rectWidth, int rectHeight) {
        rect(x, y, rectWidth, rectHeight);
    }

    // 0 to n-1.
    public int random(int n) {
        return random.nextInt(n);
    }

    public int a_3(int n) {
        return random(n);
    }

    // low to high, both included.
    public int random(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    public int a(int low, int high) {
        return random(low, high);
    }

    public static int[] append(int[] array, int value) {
        int[] longer = new int[array.length + 1];
        System.arraycopy(array, 0, longer, 0, array.length);
        longer[array.length] = value;
        return longer;
    }

    public static int[] a(int[] array, int value) {
        return append(array, value);
    }

    // Fixed-point multiply with 8 fraction bits: 256 stands for 1.0.
    public static int b(int x, int y) {
        return x * y >> 8;
    }
}
