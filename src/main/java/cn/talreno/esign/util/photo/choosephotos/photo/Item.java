/*
 * Represents one photo: its media id, file path, date-taken string, selection flag and a free-form
 * tag. It can be passed as a Parcelable. The parcel holds id, path and date, then the selected
 * flag as 1 or 0, and CREATOR reads them back in that same order, so both sides must change
 * together. The tag is not written to the parcel. Sorting puts the newest first by comparing the
 * date strings.
 */
package cn.talreno.esign.util.photo.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Item implements Parcelable, Serializable, Comparable {
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createItem(Parcel parcel) {
            Item photoItem = new Item();
            photoItem.photoId = parcel.readInt();
            photoItem.photoPath = parcel.readString();
            photoItem.dateTaken = parcel.readString();
            // Any value other than 1 reads back as not selected.
            if (parcel.readInt() == 1) {
                photoItem.selected = true;
            } else {
                photoItem.selected = false;
            }
            return photoItem;
        }

        public Item[] createArray(int i) {
            return new Item[i];
        }

        @Override
        public Item createFromParcel(Parcel parcel) {
            return createItem(parcel);
        }

        @Override
        public Item[] newArray(int i) {
            return createArray(i);
        }
    };
    private String dateTaken;
    private boolean selected = false;
    private int photoId;
    private String photoPath;
    private String tag;

    public Item(int photoId, String photoPath, String dataTaken) {
        this.photoId = photoId;
        this.photoPath = photoPath;
        this.dateTaken = dataTaken;
    }

    public int getPhotoId() {
        return photoId;
    }

    /**
     * Reverses the string order so later dates sort first: if this date is "200" and the other is
     * "100", String.compareTo is positive and the result is -1. Dates compare as text, not
     * numbers, and a null date on either side throws NullPointerException.
     */
    public int compareByDate(Item another) {
        if (getDateTaken().compareTo(another.getDateTaken()) > 0) {
            return -1;
        }
        return getDateTaken().compareTo(another.getDateTaken()) < 0 ? 1 : 0;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Any argument that is not an Item throws ClassCastException.
     */
    public int compareTo(Object another) {
        return compareByDate((Item) another);
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public int describeContents() {
        return 0;
    }

    public String getTag() {
        return tag;
    }

    public String toString() {
        return "PhotoItem [photoID=" + photoId + ", select=" + selected + ", photoPath=" + photoPath + "]";
    }

    public Item() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoId);
        dest.writeString(photoPath);
        dest.writeString(dateTaken);
        if (selected) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }
}
