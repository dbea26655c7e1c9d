/*
 * Persisted face-provider choice that stays FaceProvider.JunYu until set; setFaceProvider stores
 * the new value and calls save() at once.
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.model.Persistable;
import cn.talreno.enums.FaceProvider;

public class ProviderSetting extends Persistable {
    FaceProvider provider = FaceProvider.JunYu;

    public FaceProvider getFaceProvider() {
        return this.provider;
    }

    public void setFaceProvider(FaceProvider f) {
        this.provider = f;
        this.save();
    }
}
