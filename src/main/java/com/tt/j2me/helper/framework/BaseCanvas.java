package com.tt.j2me.helper.framework;

import javax.microedition.lcdui.Canvas;

/**
 * Common base of the game's full-screen canvases.
 */
public abstract class BaseCanvas extends Canvas {
}
