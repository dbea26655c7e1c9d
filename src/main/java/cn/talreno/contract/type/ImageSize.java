/*
 * Maps the three image sizes to the lowercase strings "thumb", "review" and "max", which getValue
 * returns.
 */
package cn.talreno.contract.type;

/**
 * 图片尺寸 预览或者原图
 */
public enum ImageSize {
    Thumb("thumb"), Review("review"), Max("max");

    private String value;

    private ImageSize(String value){
        this.value = value;
    }

    public String getValue(){return value;}

}
