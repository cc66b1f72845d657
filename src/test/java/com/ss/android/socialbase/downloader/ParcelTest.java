/*
 * Checks that the downloader's BaseException and HttpHeader survive writing to a Parcel and
 * reading back through their CREATOR. It also checks that a BaseException built from a throwable
 * takes the throwable's text.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T acrossParcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is needed, or createFromParcel would start reading where writing ended.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsCrossAParcel() {
        BaseException exception = acrossParcel(new BaseException(1003, "no space"), BaseException.CREATOR);
        assertEquals(1003, exception.getErrorCode());
        // The message comes back with the "[d-ex]:" prefix that the exception adds.
        assertEquals("[d-ex]:no space", exception.getErrorMessage());

        HttpHeader header = acrossParcel(new HttpHeader("Range", "bytes=0-"), HttpHeader.CREATOR);
        assertEquals("Range", header.getName());
        assertEquals("bytes=0-", header.getValue());
    }

    @Test
    public void anExceptionFromAThrowableCarriesItsText() {
        BaseException exception = new BaseException(1004, new IOException("disk gone"));
        assertEquals(1004, exception.getErrorCode());
        // startsWith leaves room for whatever text follows the throwable's description.
        assertTrue(exception.getErrorMessage(), exception.getErrorMessage().startsWith("[d-ex]:java.io.IOException: disk gone"));
    }
}
