package com.android.foundation.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.foundation.base.FNObject;

/**
 * An item read from the device (a contact, a picture) with the photo that belongs to it. The photo
 * is read from photoUri by BitmapConverterTask and sent Base64 encoded.
 */
public class AndroidDeviceFile extends FNObject {

    public int id;
    public transient Uri photoUri;
    /**
     * The photo is a contact's thumbnail, not a picked file.
     */
    public boolean isContactPhoto;
    public boolean isSelected;
    private transient Bitmap photo;
    private String encodedString;

    public int getId() {
        return id;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public String getEncodedString() {
        return encodedString;
    }

    public void setEncodedString(String encodedString) {
        this.encodedString = encodedString;
    }
}
