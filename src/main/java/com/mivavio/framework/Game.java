/*
 * Central contract that gives screens their input, files, graphics and audio, and lets them swap
 * the active Screen.
 */
package com.mivavio.framework;

public interface Game {
    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public Audio getAudio();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getInitScreen();

    public boolean isPortrait();
}
