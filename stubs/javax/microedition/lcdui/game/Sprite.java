/*
 * Host stand-in, not game code: replaces MicroEmulator 2.0.4's Sprite, whose pixel-level
 * collidesWith throws IllegalArgumentException for any frame after the first of a one-row
 * sheet. Written from the MIDP 2.0 specification with only the members FightScreen calls
 * (transforms TRANS_NONE and TRANS_MIRROR). It stands ahead of microemu-midp on the start's
 * and the tests' class path and never goes into the MIDlet jar.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;

    private final Image image;
    private final int columns;
    private final int frameCount;
    private int frame;
    private int transform = TRANS_NONE;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        if (image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException();
        }
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
        this.frameCount = this.columns * (image.getHeight() / frameHeight);
    }

    public void setFrame(int index) {
        if (index < 0 || index >= this.frameCount) {
            throw new IndexOutOfBoundsException();
        }
        this.frame = index;
    }

    public final int getFrame() {
        return this.frame;
    }

    /**
     * The reference pixel, the frame's top-left pixel, keeps its place on the screen: mirrored,
     * it is the rightmost column.
     */
    public void setTransform(int transform) {
        // Only TRANS_MIRROR moves the reference column here. Any other value keeps the frame's
        // width and height and is placed like TRANS_NONE, whereas the MIDP Sprite handles all
        // eight transforms, swaps width and height for the rotated ones, and throws
        // IllegalArgumentException for an undefined value.
        int referenceX = this.getX() + this.referenceColumn(this.transform);
        this.transform = transform;
        this.setPosition(referenceX - this.referenceColumn(transform), this.getY());
    }

    private int referenceColumn(int transform) {
        return transform == TRANS_MIRROR ? this.getWidth() - 1 : 0;
    }

    public final void paint(Graphics g) {
        if (this.isVisible()) {
            g.drawRegion(this.image, this.frameX(), this.frameY(), this.getWidth(), this.getHeight(),
                    this.transform, this.getX(), this.getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Both sprites must be visible and their frames must overlap; pixel-level, an opaque pixel of
     * each must also meet at one place on the screen.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!this.isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(this.getX(), other.getX());
        int top = Math.max(this.getY(), other.getY());
        int width = Math.min(this.getX() + this.getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(this.getY() + this.getHeight(), other.getY() + other.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = this.pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; ++i) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ARGB pixels this sprite shows in a screen area inside its frame, row by row.
     */
    private int[] pixels(int left, int top, int width, int height) {
        int x = left - this.getX();
        if (this.transform == TRANS_MIRROR) {
            x = this.getWidth() - x - width;
        }
        int[] argb = new int[width * height];
        this.image.getRGB(argb, 0, width, this.frameX() + x, this.frameY() + top - this.getY(), width, height);
        if (this.transform == TRANS_MIRROR) {
            for (int row = 0; row < argb.length; row += width) {
                for (int i = 0; i < width / 2; ++i) {
                    int pixel = argb[row + i];
                    argb[row + i] = argb[row + width - 1 - i];
                    argb[row + width - 1 - i] = pixel;
                }
            }
        }
        return argb;
    }

    private int frameX() {
        return (this.frame % this.columns) * this.getWidth();
    }

    private int frameY() {
        return (this.frame / this.columns) * this.getHeight();
    }
}
