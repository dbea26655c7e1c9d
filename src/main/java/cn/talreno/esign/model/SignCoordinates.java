package cn.talreno.esign.model;

import java.io.Serializable;

/**
 * 在页面上放置的一个签名的位置
 */
public class SignCoordinates implements Serializable {
    public float x;
    public float y;
    public int page;
    public String handSignPath;
    public String imageUrl;
}
