package cn.talreno.esign.util.photo.choosephotos.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.talreno.esign.R;

/**
 * 相册网格中的一格：图片加右上角的选中标记。图片与标记的点击交给上下文（实现了OnClickListener的PhotoActivity），
 * 由它按标记上的tag切换选中状态。
 */
public class CheckableImageView extends FrameLayout {
    public ImageView imageView;
    private ImageView mSelect;
    private boolean checked;

    public CheckableImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (100 * context.getResources().getDisplayMetrics().density)));
        mSelect = new ImageView(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        addView(mSelect, lp);
        if (context instanceof View.OnClickListener) {
            imageView.setOnClickListener((View.OnClickListener) context);
            mSelect.setOnClickListener((View.OnClickListener) context);
        }
        setChecked(false);
    }

    public ImageView getmSelect() {
        return mSelect;
    }

    public ImageView getmImageView() {
        return imageView;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        mSelect.setImageResource(checked ? R.drawable.utils_photo_checked : R.drawable.utils_photo_unchecked);
    }
}
