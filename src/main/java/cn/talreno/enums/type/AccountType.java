/*
 * Names the person and organisation account kinds, with codes 1 and 2.
 */
package cn.talreno.enums.type;

/**
 * @description 账号类型
 */
public enum AccountType {

    person(1),
    org(2);

    private int code;

    AccountType(int code) {
        this.code = code;
    }

    /**
     * Any code other than 2, including 0 and negatives, maps to person.
     */
    public static AccountType fromCode(int code) {

        switch (code){
            case 1:
                return person;
            case 2:
                return org;
            default:
                return person;
        }

    }
}
