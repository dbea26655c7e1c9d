package cn.talreno.esign.util.wheel.widget.views;

/**
 * 滚轮当前项变化的监听。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
