/*
 * Factory contract that turns a file name into a Music or Sound.
 */
package com.mivavio.framework;

public interface Audio {
    public Music createMusic(String file);

    public Sound createSound(String file);
}
