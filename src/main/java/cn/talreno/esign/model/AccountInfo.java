/*
 * Holds one account's profile, verification status, seals and alert settings, filled from a JSON
 * object by fromJson. fromJson writes into the application's current user object when there is
 * one, so it updates shared state instead of building a fresh copy. Fields it never sets, such as
 * the account id, password hashes, config and bank info, keep their earlier values. The seal
 * lookups read the two lists that fromJson replaces, and the status string drives isAuthorized,
 * isBlocked, isNotDisabled and the hint texts built by statusMessage.
 */
package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.util.StringUtils;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.ContactType;
import cn.talreno.esign.model2.ContactInfo;
import cn.talreno.esign.entity.SumInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfo extends Persistable {

    private int quota;
    private int personArea;
    private String regCode;
    private String legalName;
    private String legalIdNo;
    private String address;
    private SumInfo config;
    private String createDate;
    private ContactInfo bankInfo;
    private String loginName;
    private String email;
    private String name;
    private String mobile;
    private String idNo;
    private String organ;
    private String photo;
    private String idPhotoPro;
    private String idPhotoCon;
    private List<Seal> seals = new ArrayList<Seal>();
    private List<Seal> grantedSeals = new ArrayList<Seal>();
    /**
     * Starts at "1", which statusMessage maps to the not-yet-verified hint until a parsed status
     * replaces it.
     */
    private String status = "1";
    /**
     * May be set to null through setAlertSetting; fromJson puts a new rule back in that case
     * before writing alert values into it.
     */
    private ScheduleRule alertSetting = new ScheduleRule();
    private String title;
    private String head;
    private String type;
    private String rejReason;

    private String accountId;
    private String accountUid;
    private String pwdRequest;
    private String pwdHash;
    private String pwdRequest2;
    private String pwdHash2;

    private String bankName;
    private String bankBranch;
    private String bankNum;

    public static boolean isNotDisabled(AccountInfo ai) {
        // A null account counts as not disabled, so callers need no separate null check.
        return ai == null ? true : !i.a(ai.getStatus(), "0");
    }

    public static AccountInfo fromJson(JSONObject obj, String logName) {

        // Reusing the instance from SignApplication means every caller holding the current user
        // sees these updates at once.
        AccountInfo ai = SignApplication.getInstance().getUserInfo();
        if (ai == null) {
            ai = new AccountInfo();
        }

        try {
            ai.setMobile(c.a(obj, "mobile", ""));
            ai.setEmail(c.a(obj, "email", ""));
            ai.setStatus(c.a(obj, "status", ""));
            ai.setHead(c.a(obj, "head", ""));
            ai.setRejReason(c.a(obj, "rejReason", ""));
            ai.setAccountUid(c.a(obj, "accountUid", ""));
            // The third argument here is "1", the same value isPersonType tests for.
            ai.setType(c.a(obj, "type", "1"));
            ai.setPwdRequest(c.a(obj, "pwdRequest", ""));
            ai.setPwdRequest2(c.a(obj, "pwdRequest2", ""));
            ai.setCreateDate(c.a(obj, "createDate", ""));

            try {
                String bank = c.a(obj, "bank", "");

                if (!i.a((CharSequence) bank)) {
                    // The bank text is split on "-": "A-B" gives name "A" and branch "B", and
                    // "A-B-C" ignores "C". Text without a dash, or with only a trailing one as in
                    // "A-", yields a single part, so reading strs[1] throws after bankName is
                    // already set; the empty catch keeps the old branch and lets parsing go on.
                    String[] strs = bank.split("-");
                    ai.setBankName(strs[0]);
                    ai.setBankBranch(strs[1]);
                }
            } catch (Exception e) {
            }

            ai.setBankNum(c.a(obj, "bankNum", ""));
            // The key hasSignPwd fills personArea, while the person object's personArea key fills
            // quota further down.
            ai.setPersonArea(c.a(obj, "hasSignPwd", 1));

            JSONObject p = null;
            p = c.a(obj, "person", (JSONObject) null);
            // A person object fills the personal fields and quota; without one, the organize
            // object fills the company fields. Because the object may be reused, the group that is
            // not written keeps whatever it held before.
            if (p != null) {

                ai.setName(c.a(p, "name", ""));
                ai.setIdNo(c.a(p, "idNo", ""));
                ai.setOrgan(c.a(p, "organ", ""));
                ai.setTitle(c.a(p, "title", ""));
                ai.setPhoto(c.a(p, "photo", ""));
                ai.setIdPhotoPro(c.a(p, "idPhotoPro", ""));
                ai.setIdPhotoCon(c.a(p, "idPhotoCon", ""));
                ai.setQuota(c.a(p, "personArea", 0));

            } else {

                JSONObject organ = null;
                organ = c.a(obj, "organize", (JSONObject) null);

                ai.setName(c.a(organ, "name", ""));
                ai.setRegCode(c.a(organ, "regCode", ""));
                ai.setLegalName(c.a(organ, "legalName", ""));
                ai.setLegalIdNo(c.a(organ, "legalIdNo", ""));
                ai.setAddress(c.a(organ, "address", ""));

            }

            // Both seal lists are replaced on each pass that reaches this point, so getSealById,
            // getDefaultSeal and getUsableSeals only see the latest lists.
            ai.setSeals(Seal.parseList(c.a(obj, "seals", (JSONArray) null)));
            ai.setGrantedSeals(Seal.parseList(c.a(obj, "grantedSeals", (JSONArray) null)));

            JSONObject alert = c.a(obj, "alertset", (JSONObject) null);
            if (ai.getAlertSetting() == null) {
                ai.setAlertSetting(new ScheduleRule());
            }

            if (alert != null) {
                // The alert keys map as msg to workday, email to weekend, app to everyday and
                // timeAlert to enabled; each flag is true only when the value equals 1.
                ai.getAlertSetting().setWorkday(c.a(alert, "msg", 1) == 1);
                ai.getAlertSetting().setWeekend(c.a(alert, "email", 1) == 1);
                ai.getAlertSetting().setEveryday(c.a(alert, "app", 1) == 1);
                ai.getAlertSetting().setEnabled(c.a(alert, "timeAlert", 1) == 1);
                ai.getAlertSetting().setDays(c.a(alert, "alertDate", ""));
                ai.getAlertSetting().setTime(c.a(alert, "alertTime", ""));
            }

        } catch (Exception e) {
        }

        // This sits outside the try block, so the login name is stored even when an exception
        // stops parsing partway. All whitespace is removed, so " 138 0000 " becomes "1380000".
        ai.setLoginName(StringUtils.removeWhitespace(logName));
        return ai;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getAddress() {
        return address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPwdRequest2() {
        return pwdRequest2;
    }

    public String getPwdHash() {
        return pwdHash;
    }

    public String getPwdHash2() {
        return pwdHash2;
    }

    public String getPwdRequest() {
        return pwdRequest;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public int getQuota() {
        return quota;
    }

    public int getPersonArea() {
        return personArea;
    }

    public List<Seal> getGrantedSeals() {
        return grantedSeals;
    }

    /**
     * Only the exact string "1" counts as a person account; any other type, including null,
     * returns false.
     */
    public boolean isPersonType() {
        return "1".equals(this.getType());
    }

    public ContactInfo getBankInfo() {
        return bankInfo;
    }

    public SumInfo getConfig() {
        return config;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Own seals are searched before granted ones, so when both lists hold the same id the own seal
     * is returned. Returns null when nothing matches, and skips both lists when seals is null.
     */
    public Seal getSealById(int sealId) {
        if (seals != null) {
            for (int i = 0; i < seals.size(); i++) {
                if (seals.get(i).getSealId() == sealId)
                    return seals.get(i);
            }

            for (Seal seal : grantedSeals) {
                if (seal.getSealId() == sealId)
                    return seal;
            }
        }
        return null;
    }

    public String getAccountId() {
        return accountId;
    }

    // An empty id leaves the current one unchanged
    public void setAccountId(String accountId) {
        if (!i.a((CharSequence) accountId)) {
            this.accountId = accountId;
        }
    }

    public void setConfig(SumInfo config) {
        this.config = config;
    }

    public void setAlertSetting(ScheduleRule alertSetting) {
        this.alertSetting = alertSetting;
    }

    public void setBankInfo(ContactInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setSeals(List<Seal> seals) {
        this.seals = seals;
    }

    public String getStatus() {
        return status;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGrantedSeals(List<Seal> grantedSeals) {
        this.grantedSeals = grantedSeals;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonArea(int personArea) {
        this.personArea = personArea;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    // 实名认证通过
    public boolean isAuthorized() {
        return "9".equals(status);
    }

    public boolean isBlocked() {
        // Accepts the same single value "9" as isAuthorized, but calls equals on status itself, so
        // a null status throws a NullPointerException here.
        return status.equals("9");
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getName() {
        return name;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getMobile() {
        return mobile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIdPhotoPro(String idPhotoPro) {
        this.idPhotoPro = idPhotoPro;
    }

    public ContactType contactTypeOf(String v) {
        return v.contains("@") ? ContactType.Email : ContactType.Mobile;
    }

    public String getHead() {
        return head;
    }

    public void setIdPhotoCon(String idPhotoCon) {
        this.idPhotoCon = idPhotoCon;
    }

    public String getPhoto() {
        return photo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdPhotoPro() {
        return idPhotoPro;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Only the account's own seals are searched, not granted ones; the first seal flagged as
     * default wins, and null means none is flagged.
     */
    public Seal getDefaultSeal() {

        if (seals != null) {
            for (int i = 0; i < seals.size(); i++) {
                if (seals.get(i).isDefaultSeal())
                    return seals.get(i);
            }
        }

        return null;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ContactType getLoginType() {
        // Uses the same "@" rule as contactTypeOf, applied to the stored login name; it throws if
        // no login name has been set.
        return loginName.contains("@") ? ContactType.Email : ContactType.Mobile;
    }

    public void setRejReason(String rejReason) {
        this.rejReason = rejReason;
    }

    public List<Seal> getSeals() {
        return seals;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    /**
     * Returns a new list holding only own seals whose status is 1, so changing it leaves seals
     * untouched. A seal with a null status throws when unboxed.
     */
    public List<Seal> getUsableSeals() {
        List<Seal> usableSeals = new ArrayList<Seal>();

        for (int i = 0; i < seals.size(); i++) {
            if (seals.get(i).getStatus().intValue() == 1)
                usableSeals.add(seals.get(i));
        }

        return usableSeals;
    }

    public void setLegalIdNo(String legalIdNo) {
        this.legalIdNo = legalIdNo;
    }

    public String getIdPhotoCon() {
        return idPhotoCon;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getEmail() {
        return email;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setPwdRequest2(String pwdRequest2) {
        this.pwdRequest2 = pwdRequest2;
    }

    public String getRejReason() {
        return rejReason;
    }

    public void setPwdHash(String pwdHash) {
        this.pwdHash = pwdHash;
    }

    public ScheduleRule getAlertSetting() {
        return alertSetting;
    }

    public void setPwdHash2(String pwdHash2) {
        this.pwdHash2 = pwdHash2;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setPwdRequest(String pwdRequest) {
        this.pwdRequest = pwdRequest;
    }

    public String getLegalIdNo() {
        return legalIdNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    // Hint text for the current verification status; withWhat prefixes the hint for unverified accounts
    private String statusMessage(String withWhat) {
        String string = "";

        // Statuses come in pairs, such as "2" and "12", that share one message. Only the first
        // group ("1" and "8") puts withWhat in front of its text. Any other value, including "9",
        // which isAuthorized accepts, gives an empty string. A null status throws.
        if (getStatus().equals("1") || getStatus().equals("8")) {
            string = withWhat + "请登录云签通官网http://www.sign-portal.example/完成实名认证";
        } else if (getStatus().equals("2") || getStatus().equals("12")) {
            string = "您的实名信息还在审核中，请耐心等待";
        } else if (getStatus().equals("4") || getStatus().equals("14")) {
            string = "您提交的证件信息已完成审核，请及时关注银行打款情况";
        } else if (getStatus().equals("5") || getStatus().equals("15")) {
            string = "请登录云签通官网http://www.sign-portal.example/完成打款金额认证";
        } else if (getStatus().equals("3") || getStatus().equals("13")) {
            string = "您提交的实名认证信息被驳回，请登录云签通官网http://www.sign-portal.example/重新提交实名认证信息";
        }

        return string;
    }

    /**
     * Uses the seal-creation prefix, which only shows when the account is still unverified.
     */
    public String getSealHint() {
        return statusMessage("只有在实名认证后才能创建印章,");
    }

    /**
     * Uses the document-signing prefix; for statuses other than "1" and "8" the result is the same
     * as getSealHint.
     */
    public String getSignHint() {
        return statusMessage("只有在实名认证后才能签署文件,");
    }
}
