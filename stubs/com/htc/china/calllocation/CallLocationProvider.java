/*
 * Stand-in for the call-location app's provider (content://com.htc.china.calllocation) that
 * CityIdInfo reads in call-location mode: calllocation holds the entries it is given, a number or
 * number prefix and its city (the number and city columns, in that order: the caller reads the
 * city as the second column). A query takes the number as its selection and answers the entry
 * with the longest matching prefix; its mo and international parameters only describe the call.
 */
package com.htc.china.calllocation;

import android.database.Cursor;
import android.net.Uri;

import com.htc.standin.TableProvider;

public class CallLocationProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE calllocation (number TEXT, city TEXT)",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query("calllocation", projection,
                "substr(?, 1, length(number)) = number", new String[] { selection },
                null, null, "length(number) DESC", "1");
    }
}
