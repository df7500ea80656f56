/*
 * Provides a drawing surface for a MIDP canvas. Every drawing call paints into a mutable
 * off-screen image, and paint copies that image to the screen. Fill, stroke, colour mode and
 * channel ranges are state shared by the colour setters and drawRect; packColor clamps each value
 * and packs it as ARGB. Key and pointer events are passed to the midlet's a method with a type
 * code. showNotify rebuilds the image when the screen size has changed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import processing.core.PMIDlet;

public final class ScreenCanvas extends Canvas {
    private PMIDlet midlet;
    private boolean paused;
    /**
     * All drawing targets this image; paint only blits it, so nothing reaches the screen until the
     * next repaint.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    private int width;
    private int height;
    /**
     * 0 selects RGB scaling in packColor; any other value takes the HSB branch.
     */
    private int colorMode;
    /**
     * When true, packColor skips scaling and HSB conversion and packs the clamped channels as
     * given, which is why the constructor's 0..255 ranges need no conversion.
     */
    private boolean rawColor;
    /**
     * Upper bounds for the channels; redMax is also the grey-level threshold used by clearScreen
     * and the colour setters.
     */
    private int redMax;
    private int greenMax;
    private int blueMax;
    private int alphaMax;
    private boolean strokeEnabled;
    private int strokeColor;
    private boolean fillEnabled;
    private int fillColor;
    /**
     * 0 centres the rectangle on x,y; 3 treats the last two arguments as a second corner; any
     * other value, including the default 2, keeps x,y as the top-left corner.
     */
    private int rectMode;

    public ScreenCanvas(PMIDlet midlet) {
        this.midlet = midlet;
        width = getWidth();
        height = getHeight();
        // The buffer takes the canvas size at construction; showNotify replaces it if that size
        // later differs.
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
        colorMode = 0;
        rawColor = true;
        alphaMax = 255;
        blueMax = 255;
        greenMax = 255;
        redMax = 255;
        strokeEnabled = true;
        strokeColor = 0;
        fillEnabled = true;
        fillColor = 0x00ffffff;
        rectMode = 2;
        // 200 has no alpha byte and is not above redMax 255, so this fills with grey 200; with
        // rawColor set, packColor gives 0xFFC8C8C8.
        clearScreen(200);
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(
            buffer, 0, 0, Graphics.TOP | Graphics.LEFT
        );
    }

    // Events are passed on as a type code plus a value; pointer events pack x and y into one int.
    public final void keyPressed(int keyCode) {
        midlet.a((byte) 1, keyCode, null);
    }

    public final void keyReleased(int keyCode) {
        midlet.a((byte) 2, keyCode, null);
    }

    public final void pointerPressed(int x, int y) {
        // x goes in the high 16 bits and y in the low 16 bits; for example x=3, y=5 gives
        // 0x00030005. The mask keeps a negative y from overwriting x.
        midlet.a((byte) 5, x << 16 | y & 0xffff, null);
    }

    public final void pointerDragged(int x, int y) {
        midlet.a((byte) 6, x << 16 | y & 0xffff, null);
    }

    public final void pointerReleased(int x, int y) {
        midlet.a((byte) 7, x << 16 | y & 0xffff, null);
    }

    public final void drawRect(int x, int y, int rectWidth, int rectHeight) {
        switch (rectMode) {
            case 0:
                // Mode 0 example: x=20 with width 10 becomes 15, so the rectangle spans 15..25.
                x -= rectWidth / 2;
                y -= rectHeight / 2;
                break;
            case 3: {
                int startX = x;
                // Mode 3 example: x=10 and a second corner at 4 give x=4 and width 6, whichever
                // corner is smaller.
                x = Math.min(x, rectWidth);
                rectWidth = Math.abs(x - startX);

                int startY = y;
                y = Math.min(y, rectHeight);
                rectHeight = Math.abs(y - startY);
                break;
            }
        }

        // The fill comes before the stroke so the outline stays visible on top; MIDP drawRect
        // covers one pixel more than fillRect in each direction.
        if (fillEnabled) {
            bufferGraphics.setColor(fillColor);
            bufferGraphics.fillRect(x, y, rectWidth, rectHeight);
        }
        if (strokeEnabled) {
            bufferGraphics.setColor(strokeColor);
            bufferGraphics.drawRect(x, y, rectWidth, rectHeight);
        }
    }

    public final void resetTranslation() {
        // Translating by the negated current origin undoes all earlier translations at once.
        bufferGraphics.translate(-bufferGraphics.getTranslateX(),
                                 -bufferGraphics.getTranslateY());
    }

    // Values without alpha that fit the first channel's range are treated as grey levels.
    public final void clearScreen(int color) {
        // A value with any alpha bits, or one above redMax, is used as a packed colour; for
        // example 128 becomes grey 128,128,128, while 0xFF0000FF is used as given.
        if (((color & 0xFF000000) != 0) || (color > redMax)) {
            bufferGraphics.setColor(color);
            bufferGraphics.fillRect(0, 0, width, height);
        } else {
            fillScreen(color, color, color);
        }
    }

    private void fillScreen(int red, int green, int blue) {
        bufferGraphics.setColor(toArgb(red, green, blue));
        bufferGraphics.fillRect(0, 0, width, height);
    }

    private int toArgb(int red, int green, int blue) {
        return packColor(red, green, blue, alphaMax);
    }

    // In HSB mode the three channels hold hue, saturation and brightness.
    private int packColor(int red, int green, int blue, int alpha) {
        // Each channel is clamped into 0..its maximum before any scaling, so out-of-range input
        // saturates instead of spilling into the next byte.
        if (red < 0) {
            red = 0;
        }
        if (red > redMax) {
            red = redMax;
        }
        if (green < 0) {
            green = 0;
        }
        if (green > greenMax) {
            green = greenMax;
        }
        if (blue < 0) {
            blue = 0;
        }
        if (blue > blueMax) {
            blue = blueMax;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > alphaMax) {
            alpha = alphaMax;
        }
        if (!rawColor) {
            if (colorMode == 0) {
                // Example: with redMax 100, a red of 50 scales to 50*255/100 = 127.
                red = red * 255 / redMax;
                green = green * 255 / greenMax;
                blue = blue * 255 / blueMax;
            } else {
                // Zero saturation gives a grey at the brightness level; hue is ignored.
                if (green == 0) {
                    blue = blue * 255 / blueMax;
                    red = blue;
                    green = blue;
                } else {
                    // Saturation, brightness and the fraction use fixed point where 256 stands for
                    // 1.0.
                    int saturation = (green << 8) / greenMax;
                    int brightness = (blue << 8) / blueMax;
                    // Hue picks one of six sectors; with redMax 255 a hue of 128 gives 768/255 =
                    // 3, and fraction 196608/255 - 768 = 3.
                    int sector = red * 6 / redMax % 6;
                    int fraction = (red << 8) * 6 / redMax - (sector << 8);
                    int p = PMIDlet.b(brightness, 256 - saturation);
                    int q = PMIDlet.b(brightness, 256 - PMIDlet.b(saturation, fraction));
                    int t = PMIDlet.b(brightness, 256 - PMIDlet.b(saturation, 256 - fraction));
                    switch (sector) {
                    case 0:
                        // Multiplying by 255 and shifting by 8 maps 0..256 back to 0..255; full
                        // brightness 256 gives 255.
                        red = brightness * 255 >> 8;
                        green = t * 255 >> 8;
                        blue = p * 255 >> 8;
                        break;
                    case 1:
                        red = q * 255 >> 8;
                        green = brightness * 255 >> 8;
                        blue = p * 255 >> 8;
                        break;
                    case 2:
                        red = p * 255 >> 8;
                        green = brightness * 255 >> 8;
                        blue = t * 255 >> 8;
                        break;
                    case 3:
                        red = p * 255 >> 8;
                        green = q * 255 >> 8;
                        blue = brightness * 255 >> 8;
                        break;
                    case 4:
                        red = t * 255 >> 8;
                        green = p * 255 >> 8;
                        blue = brightness * 255 >> 8;
                        break;
                    default:
                        red = brightness * 255 >> 8;
                        green = p * 255 >> 8;
                        blue = q * 255 >> 8;
                    }
                }
            }
        }
        if (alpha != 255) {
            // With the default alphaMax of 255 this leaves alpha unchanged; other ranges are
            // rescaled to 0..255.
            alpha = alpha * 255 / alphaMax;
        }

        // This relies on every channel now being within 0..255, so that no channel overlaps its
        // neighbour.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * This uses the same test as clearScreen. Any colour setter enables stroking again after
     * noStroke.
     */
    public final void setStrokeColor(int color) {
        if (((color & 0xFF000000) != 0) || (color > redMax)) {
            strokeEnabled = true;
            strokeColor = color;
        } else {
            setStrokeRgb(color, color, color);
        }
    }

    private void setStrokeRgb(int red, int green, int blue) {
        strokeEnabled = true;
        strokeColor = toArgb(red, green, blue);
    }

    public final void noStroke() {
        strokeEnabled = false;
    }

    public final void setFillColor(int color) {
        if (((color & 0xFF000000) != 0) || (color > redMax)) {
            fillEnabled = true;
            fillColor = color;
        } else {
            setFillRgb(color, color, color);
        }
    }

    /**
     * Fill is enabled again here even after noFill.
     */
    public final void setFillRgb(int red, int green, int blue) {
        fillEnabled = true;
        fillColor = toArgb(red, green, blue);
    }

    public final void noFill() {
        fillEnabled = false;
    }

    public final void showNotify() {
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        // A new buffer is made only when the size has changed. The new image starts blank, so
        // earlier drawing is lost.
        if ((width != currentWidth) || (height != currentHeight)) {
            resizeBuffer(currentWidth, currentHeight);
        }
        paused = false;
    }

    public final void hideNotify() {
        paused = true;
    }

    private void resizeBuffer(int newWidth, int newHeight) {
        width = newWidth;
        // The new width and height are also written to the midlet's q and r fields.
        midlet.q = width;
        height = newHeight;
        midlet.r = height;
        buffer = Image.createImage(newWidth, newHeight);
        bufferGraphics = buffer.getGraphics();
    }

}
