/*
 * Flat account record filled field by field from one JSON object. personId comes from the "id"
 * key, while entId and accountId have keys of their own. position is a PartnerType mapped from the
 * "position" string through PartnerType.fromName. Unlike ContactInfo, this class does not
 * implement Serializable.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.contract.type.PartnerType;

import org.json.JSONObject;

public class EnterpriseAccount {
    public String entId;
    public String personId;
    public String name;
    public String identityNum;
    public String userName;
    public String mobile;
    public String fixedPhoneNum;
    public String email;
    public String type;
    public String address;
    public PartnerType position;
    public String accountId;

    public EnterpriseAccount(JSONObject data) {
        this.entId = c.a(data, "entId", "");
        this.personId = c.a(data, "id", "");
        this.name = c.a(data, "name", "");
        this.identityNum = c.a(data, "identityNum", "");
        this.userName = c.a(data, "userName", "");
        this.mobile = c.a(data, "mobile", "");
        this.fixedPhoneNum = c.a(data, "fixedPhoneNum", "");
        this.email = c.a(data, "email", "");
        this.type = c.a(data, "type", "");
        this.address = c.a(data, "address", "");
        this.position = PartnerType.fromName(c.a(data, "position", ""));
        this.accountId = c.a(data, "accountId", "");
    }
}
