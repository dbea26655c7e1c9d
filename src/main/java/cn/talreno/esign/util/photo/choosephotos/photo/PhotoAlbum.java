/*
 * Holds one album bucket: its name, the media id of its cover photo, a photo count kept as a
 * decimal string, and a mutable list of Items that callers fill and change in place through
 * getItems.
 */
package cn.talreno.esign.util.photo.choosephotos.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable {
    private int coverId;
    /**
     * Kept as text, so the loader parses it and writes it back for each photo it adds.
     */
    private String count;
    private List<Item> items = new ArrayList();
    private String name;

    public List<Item> getItems() {
        return this.items;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return this.count;
    }

    public int getCoverId() {
        return this.coverId;
    }

    public String toString() {
        return "PhotoAlbum [name=" + this.name + ", count=" + this.count + ", bitmap=" + this.coverId + ", bitList=" + this.items + "]";
    }
}
