/*
 * Converts between Base64 text and raw bytes with Android's Base64 class. It decodes a string into
 * a byte array, and encodes either a file's whole contents or a given byte array as a single-line
 * Base64 string. Null input or a failure gives null rather than an exception.
 */
package cn.talreno.esign.util.jun_yu.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64ImgUtil {
    //根据字符串生成图片
    public static byte[] GenerateImageByte(String imgStr){
        //对字节数组字符串进行Base64解码并生成图片
        if (imgStr == null) //图像数据为空
            return null;
        try {
            //Base64解码
            byte[] b = Base64.decode(imgStr, Base64.DEFAULT);
            for(int i=0;i<b.length;++i)
            {
                if(b[i]<0)
                {//调整异常数据
                    b[i]+=256;
                }
            }
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    //根据文件生成Base64编码
    public static String GetImageStr(String path){
        byte[] data = null;
        //读取图片字节数组
        if(path!=null){
            try {
                // A missing or unreadable path throws an IOException such as
                // FileNotFoundException, so the caller gets null.
                InputStream in = new FileInputStream(path);
                int length = in.available();
                data = new byte[length];
                in.read(data);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            //对字节数组Base64编码，返回Base64编码过的字节数组字符串
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return null;
    }
    //根据字节数组生成Base64编码
    public static String GetImageStr(byte[] source){
        // NO_WRAP keeps the output on one line, the same as the file-based overload.
        if(source != null){
            //返回Base64编码过的字节数组字符串
            return Base64.encodeToString(source, Base64.NO_WRAP);
        }
        else{
            return null;
        }
    }
}
