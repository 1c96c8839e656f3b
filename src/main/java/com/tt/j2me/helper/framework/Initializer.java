package com.tt.j2me.helper.framework;

/**
 * Start-up hook created once by MenuCanvas; the game needs nothing set up here.
 */
public class Initializer {
}
