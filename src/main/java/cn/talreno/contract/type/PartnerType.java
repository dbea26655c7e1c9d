/*
 * Lists partner roles, each storing its own name as its value; fromName maps a string back to a
 * constant.
 */
package cn.talreno.contract.type;

public enum PartnerType {
    partner_organ("partner_organ"),
    partner_person("partner_person"),
    authority("authority"),
    contact("contact"),
    chairman("chairman"),
    financeman("financeman");
    private String value;


    private PartnerType(String value) {
        this.value = value;
    }


    /**
     * Matching is exact and case-sensitive, so any unknown string, e.g. "Chairman" or "", returns
     * partner_organ; a null argument throws NullPointerException, as any switch on a null String
     * does.
     */
    public static PartnerType fromName(String partnerType) {
        PartnerType type = PartnerType.partner_organ;
        switch (partnerType) {
            case "partner_organ":
                type = PartnerType.partner_organ;
                break;
            case "partner_person":
                type = PartnerType.partner_person;
                break;
            case "authority":
                type = PartnerType.authority;
                break;
            case "contact":
                type = PartnerType.contact;
                break;
            case "chairman":
                type = PartnerType.chairman;
                break;
            case "financeman":
                type = PartnerType.financeman;
                break;
        }
        return type;
    }

}
