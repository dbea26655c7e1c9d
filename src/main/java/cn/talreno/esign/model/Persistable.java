/*
 * Base of what the app keeps between runs (the account, the server profile, the bootstrap answer, the
 * settings in esign/settings): save() writes the object by Java serialization to a file named after
 * its class in the app's files folder, load() reads that file back (callers cast the result and catch
 * the exception when nothing was saved yet), clear() deletes it.
 */
package cn.talreno.esign.model;

import cn.talreno.esign.SignApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import android.util.Log;

public class Persistable implements Serializable {
    private static final long serialVersionUID = 1L;

    private File storeFile() {
        return new File(SignApplication.getInstance().getFilesDir(), getClass().getName());
    }

    public void save() {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(storeFile()));
            out.writeObject(this);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "保存失败", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public Object load() throws Exception {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile()));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public void clear() {
        storeFile().delete();
    }
}
