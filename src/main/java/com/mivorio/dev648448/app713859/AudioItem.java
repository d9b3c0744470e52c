/*
 * Parcelable value type that carries no fields, so writing it stores nothing and reading it back
 * always yields a new empty instance.
 */
package com.mivorio.dev648448.app713859;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel in)
        {
            // Nothing is written in writeToParcel, so nothing is read here; a field added later
            // must be written and read in the same order in both places.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    private AudioItem()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {

    }
}
