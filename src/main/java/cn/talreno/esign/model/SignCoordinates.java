package cn.talreno.esign.model;

import java.io.Serializable;

/**
 * 页面上已盖的一个章（或签名）：在页面视图中的位置x、y（像素，y自页面视图顶部算起）、页序号page（从0起），
 * 以及要显示的图片imageUrl或手绘签名文件handSignPath。
 */
public class SignCoordinates implements Serializable {
    public float x;
    public float y;
    public int page;
    public String handSignPath;
    public String imageUrl;
}
