/*
 * Thin bridge from the framework's file interface to an Android Context: read-only streams from
 * the bundled assets, private read and write streams in the app's own storage, and the app-wide
 * default SharedPreferences. Every method hands straight to the Context, so errors come back as
 * the platform throws them.
 */
package com.mivavio.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivavio.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFileIO implements FileIO {
    private final Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        return context.getAssets().open(file);
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        return context.openFileInput(file);
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        return context.openFileOutput(file, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getSharedPref() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
