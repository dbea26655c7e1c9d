/*
 * Process-wide holder for a folder where images and byte buffers are written when the photo-save
 * setting is on. getInstance(Context) must run first: it creates the singleton, which empties and
 * recreates PhotoCache under the SD card root. getInstance() only returns what exists and may
 * return null. Init and Release just flip a flag.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.esign.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.util.jun_yu.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class SaveTestPhotoInstance implements BaseModuleInterface {

    public static SaveTestPhotoInstance mInstance = null;
    private boolean mInit = false;
    private String mDir = null;
    private Context mContext;

    private SaveTestPhotoInstance(Context ctx) {
        mContext = ctx;
        String sdCardPath=FileUtil.getSDCardRootPath();

        // Without an SD card, mDir stays null and only a toast is shown.
        if(sdCardPath==null){
            Toast.makeText(mContext,"SD卡不存在，无法保存照片！",Toast.LENGTH_SHORT).show();
        }else{
            mDir=sdCardPath+"/PhotoCache/";
            Log.i("CameraPreview",mDir);
            File file=new File(mDir);
            // Deleting first means each new singleton starts with an empty folder.
            if (file.exists()){
                FileUtil.del(mDir);
            }
            file.mkdirs();
        }
    }

    public static BaseModuleInterface getInstance(Context ctx) {
        // Only the Context from the first call is kept; later ones are ignored.
        if (null == mInstance) {
            mInstance = new SaveTestPhotoInstance(ctx);
        }
        return mInstance;
    }

    public static SaveTestPhotoInstance getInstance() {
        return mInstance;
    }

    @Override
    public boolean Init() {
        mInit = true;
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public String getLastError() {
        return null;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    public String getDir() {
        return mDir;
    }

    /**
     * dir is a file name appended to mDir, such as 1.jpg. The write happens only when
     * SharedPrefCfgInstance exists and IsPhotoSave is true, and true is returned either way.
     */
    public boolean saveTestBmpFile(Bitmap b, String dir) {
        if (SharedPrefCfgInstance.getInstance() != null) {
            if (SharedPrefCfgInstance.getInstance().IsPhotoSave()) {
                BmpUtil.saveBmpFile(b, getDir()+dir);
            }
        }
        return true;
    }

    /**
     * Same gating as saveTestBmpFile; an IOException is printed and true is still returned.
     */
    public boolean saveTestData(byte[] buf, String dir) {
        try {
            if (SharedPrefCfgInstance.getInstance() != null) {
                if (SharedPrefCfgInstance.getInstance().IsPhotoSave()) {
                    FileUtil.byteArrayToFile(buf,getDir()+dir);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
