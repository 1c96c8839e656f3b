/*
 * Holds one image loaded through MenuCanvas.loadImage; setColor swaps it for a tinted copy, and
 * getImage returns whichever image is current.
 */
package com.tt.j2me.helper.framework;

import javax.microedition.lcdui.Image;

import unnamed.MenuCanvas;

/**
 * Loads a sprite sheet from /image/<name>.png and recolours it.
 */
public class SpriteLoader {
    private Image image;

    public SpriteLoader(String name) {
        this.image = MenuCanvas.loadImage(name);
    }

    /**
     * Paints every opaque pixel in rgb, keeping its alpha.
     */
    public void setColor(int rgb) {
        int width = this.image.getWidth();
        int height = this.image.getHeight();
        int[] pixels = new int[width * height];
        this.image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; ++i) {
            // Only pixels with alpha 0 are left alone, so partly transparent edges keep their
            // alpha but take the new colour: 0x80FFFFFF with rgb 0x0000FF becomes 0x800000FF.
            if ((pixels[i] & 0xFF000000) != 0) {
                pixels[i] = (pixels[i] & 0xFF000000) | (rgb & 0xFFFFFF);
            }
        }
        // The new image replaces the loaded one, so a second call tints the previous result, not
        // the file.
        this.image = Image.createRGBImage(pixels, width, height, true);
    }

    public Image getImage() {
        return this.image;
    }
}
