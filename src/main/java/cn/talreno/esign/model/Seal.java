/*
 * A seal or hand-drawn signature of the account (the account's "seals" and "grantedSeals"), and the
 * picture a signing screen hands back (title: the local file, description: the object key, sealKind:
 * the pen or kind).
 */
package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seal implements Serializable {
    private static final long serialVersionUID = 1L;

    private int sealId;
    private String imageUrl;
    private int defaultSeal;
    private int selected;
    private Integer status = 1;

    public String title;
    public String description;
    public int sealKind;

    public static List<Seal> parseList(JSONArray array) {
        List<Seal> seals = new ArrayList<Seal>();
        if (array == null) return seals;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) continue;
            Seal seal = new Seal();
            seal.setSealId(c.a(obj, "sesealId", c.a(obj, "id", 0)));
            seal.setImageUrl(c.a(obj, "url", ""));
            seal.setDefaultSeal(c.a(obj, "isDefault", 0));
            seal.setSelected(c.a(obj, "isSelected", 0));
            seal.status = c.a(obj, "status", 1);
            seal.sealKind = c.a(obj, "type", 0);
            seals.add(seal);
        }
        return seals;
    }

    public int getSealId() {
        return sealId;
    }

    public int getId() {
        return sealId;
    }

    public void setSealId(int sealId) {
        this.sealId = sealId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isDefaultSeal() {
        return defaultSeal == 1;
    }

    public void setDefaultSeal(int defaultSeal) {
        this.defaultSeal = defaultSeal;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Integer getStatus() {
        return status;
    }
}
