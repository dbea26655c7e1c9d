/*
 * Gives each account level an integer code from 0 to 2; CreateTemplateRequest sends it as "type".
 */
package cn.talreno.account.level;

/**
 * 用户级别
 */
public enum AccountLevel {

    VIP(0),
    Standard(1),      //普通用户
	StandardToDraft(2);

    private int code;
    
    private AccountLevel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
