package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseModuleInterface;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.esign.util.jun_yu.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 测试用的，保存一些中间意外图片类
 */
public class SaveTestPhotoInstance implements BaseModuleInterface {


    public static SaveTestPhotoInstance mInstance = null;
    private boolean mInit = false;
    private String mDir = null;
    private Context mContext;

    private SaveTestPhotoInstance(Context context){
        mContext = context;
        if(FileUtil.getSDCardRootPath() != null) {
            mDir = FileUtil.getSDCardRootPath() + "/PhotoCache/";
            Log.i("test", mDir);
            File fileDir = new File(mDir);

            if (fileDir.exists()) {
                // Old contents are deleted before the folder is recreated, so files from an
                // earlier run are not mixed with new ones.
                FileUtil.del(mDir);
            }

            fileDir.mkdirs();
        }else{
            // With no SD-card root, mDir stays null and only this toast tells the user.
            Toast.makeText(mContext, "SD卡不存在，无法保存照片！", Toast.LENGTH_SHORT).show();
        }

    }

    public static BaseModuleInterface getInstance(Context applicationContext) {
        if(mInstance == null){
            mInstance = new SaveTestPhotoInstance(applicationContext);
        }
        return mInstance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static SaveTestPhotoInstance getInstance(){
        return mInstance;
    }


    @Override
    public boolean Init() {
        mInit = true;
        return mInit;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    @Override
    public String getLastError() {
        return null;
    }

    public boolean saveTestBmpFile(Bitmap bitmap, String filename) {
        // The filename is appended directly to the folder path, which already ends in "/", so
        // "a.bmp" becomes "<root>/PhotoCache/a.bmp". The method reports true in every case.
        BmpUtil.saveBmpFile(bitmap, getDir() +  filename);
        return true;
    }

    public String getDir() {
        return mDir;
    }

    public boolean saveTestData(byte[] data, String filename) {
        try {
            // An IOException is only printed, and the method still returns true.
            FileUtil.byteArrayToFile(data, getDir() +  filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
