package cn.talreno.callback.constant;

/**
 * 服务端返回结果中的字段名
 */
public class APIKeys {
    /* 新建文档返回的文档 id */
    public static final String RET_DOC_ID = "docId";
}
