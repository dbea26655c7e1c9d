package cn.talreno.esign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档页面信息：页面高(offsetX)、宽(offsetY)、页数和各页图片 key
 */
public class SignPosition implements Serializable {
    public float offsetX;
    public float offsetY;
    public int pageNumber;
    public List<String> labels = new ArrayList<String>();
}
