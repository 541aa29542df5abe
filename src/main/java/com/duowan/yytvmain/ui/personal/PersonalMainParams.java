/*
 * Carries the starting menu tab index between the activity, the fragment arguments and saved
 * state, as a Parcelable holding one int.
 */
package com.duowan.yytvmain.ui.personal;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalMainParams implements Parcelable {
    private static final String TAG = "PersonalMainParams";
    public int initTabItemIdx;

    /**
     * Reads the single int back in the order writeToParcel wrote it; any new field must be written
     * and read in matching order.
     */
    public static final Creator<PersonalMainParams> CREATOR = new Creator<PersonalMainParams>() {
        @Override
        public PersonalMainParams createFromParcel(Parcel source) {
            PersonalMainParams params = new PersonalMainParams();
            params.initTabItemIdx = source.readInt();
            return params;
        }

        @Override
        public PersonalMainParams[] newArray(int size) {
            return new PersonalMainParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(initTabItemIdx);
    }

    @Override
    public String toString() {
        return "PersonalMainParams:{initTabItemIdx=" + initTabItemIdx + "}";
    }
}
