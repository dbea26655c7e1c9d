/*
 * Gives each user filter an integer code, where all uses -1.
 */
package cn.talreno.account.level;

public enum AccountFilter {
    all(-1),       //所有用户
    vip(0),
    standrad(1);   //普通


    private int code;

    AccountFilter(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }



}
