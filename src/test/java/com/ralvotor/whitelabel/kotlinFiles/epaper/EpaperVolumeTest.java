/*
 * Writes an EpaperVolume into an Android Parcel, rewinds it and reads it back through CREATOR,
 * checking each field. writeToParcel and createFromParcel must handle the fields in the same order
 * for the values to line up.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpaperVolumeTest {
    @Test
    public void survivesParcel() {
        Parcel parcel = Parcel.obtain();
        new EpaperVolume("Vol 12", 24, true, "https://www.site.example/thumb/12.png", true).writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);
        EpaperVolume back = EpaperVolume.CREATOR.createFromParcel(parcel);
        assertEquals("Vol 12", back.realmGet$volumeName());
        assertEquals(24, back.getPageCount());
        assertTrue(back.isDownloaded());
        assertEquals("https://www.site.example/thumb/12.png", back.realmGet$thumb());
        assertFalse(back.realmGet$featured());
    }
}
