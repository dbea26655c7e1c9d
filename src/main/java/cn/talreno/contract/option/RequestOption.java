/*
 * Pairs each request option constant with the text it stands for, which getValue returns.
 */
package cn.talreno.contract.option;

public enum RequestOption {
    package1("package"),
    sortParameters("sort-parameters"); //URL中的参数排序

    String value;

    RequestOption(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }

}
