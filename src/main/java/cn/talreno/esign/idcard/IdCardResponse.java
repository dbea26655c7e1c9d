/*
 * Turns an identity-card API response into an IdCardResponse whose nested IdCard holds the card's
 * text fields and head photo, plus a photoTime taken from the top level of the response. The card
 * fields come from a second JSON document carried as a string under "data", so the constructor
 * must unescape and parse that string before any field can be filled.
 */
package cn.talreno.esign.idcard;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardResponse extends ApiResult {
    /**
     * Inner (non-static) class, so each IdCard keeps a reference to the IdCardResponse that
     * created it.
     */
    public class IdCard {
        public String name;
        public String sex;
        public String birthday;
        public String certId;

        public String ethnic;
        public String address;
        public String headPhoto;
        public String issuingAuthority;
        public String validPeriod;
    }

    public String photoTime;
    public IdCard card = new IdCard();

    public IdCardResponse(JSONObject respJson) {
        super(respJson);
        // The local string named card is the raw "data" text, separate from the field this.card.
        // Every backslash is removed so that text such as {\"name\":\"x\"} becomes {"name":"x"}
        // and can be parsed.
        String card = c.a(respJson, "data", "").replace("\\", "");
        try {
            JSONObject data = new JSONObject(card);

            this.photoTime = c.a(respJson, "time_photo", "");
            this.card.name = c.a(data, "name", "");
            this.card.sex = c.a(data, "sex", "");
            this.card.birthday = c.a(data, "birthday", "");
            this.card.certId = c.a(data, "certid", "");
            this.card.ethnic = c.a(data, "fork", "");
            this.card.address = c.a(data, "address", "");
            this.card.headPhoto = c.a(data, "head_photo", "");
            this.card.issuingAuthority = c.a(data, "issue_authority", "");
            this.card.validPeriod = c.a(data, "vaild_priod", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
