/*
 * Holds one signing record read from a JSON object: an int id, signDate, file name, upload URL,
 * the Account and the MenuConsumeRecord.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SignRecord implements Serializable {
    public int id;
    public long signDate;
    public String fileName;
    public String uploadUrl;
    public Account account;
    public MenuConsumeRecord menuConsumeRecord;

    public SignRecord(JSONObject jsonObject) {

        id = cn.trinea.android.common.a.c.a(jsonObject, "id", Integer.valueOf(0));
        signDate = cn.trinea.android.common.a.c.a(jsonObject, "signDate", 1L);
        fileName = cn.trinea.android.common.a.c.a(jsonObject, "fileName", "");
        uploadUrl = cn.trinea.android.common.a.c.a(jsonObject, "uploadUrl", "");
        account = new Account(cn.trinea.android.common.a.c.a(jsonObject, "account", (JSONObject) null));
        // Building this also builds its Order, which builds a Menu and a second Account, so one
        // record constructs that whole chain.
        menuConsumeRecord = new MenuConsumeRecord(cn.trinea.android.common.a.c.a(jsonObject, "menuConsumeRecord", (JSONObject) null));

        return;
    }
}
