/*
 * Reads and writes whole text files in the app's private internal storage, catching I/O errors so
 * callers never see an exception from them.
 */
package com.alrivel.storage;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStorage {

    public static String externalDirPath = Environment.getExternalStorageDirectory().toString() + "/";
    
    public static void writeFile(Context context, String data, String fileName) {
        // MODE_PRIVATE replaces any existing file with the new text, and try-with-resources closes
        // the writer after the write.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
        } catch (IOException e) {
            
        }
    }
    
    public static String readFile(Context context, String fileName) {
        // Stays "" when the file is missing or reading fails, so callers treat an empty string as
        // no cached data.
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(fileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    // Line breaks are dropped while joining, so a stored "a\nb" reads back as
                    // "ab".
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } 

        return ret;
    }
}
