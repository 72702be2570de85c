/*
 * Contract for opening bundled assets and writable files as byte streams, and for reaching the
 * app's Android SharedPreferences store.
 */
package com.mivavio.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String file) throws IOException;

    public InputStream readFile(String file) throws IOException;

    public OutputStream writeFile(String file) throws IOException;

    public SharedPreferences getSharedPref();
}
