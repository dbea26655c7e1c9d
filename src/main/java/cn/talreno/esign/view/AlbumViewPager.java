package cn.talreno.esign.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.talreno.esign.R;
import cn.talreno.esign.model.SignCoordinates;

/**
 * 文档页/图片的左右翻页浏览。每页是一个可缩放的MatrixImageView（id为R.id.image），
 * 页面地址为空串时表示该页尚未取到，显示加载进度。
 * AlbumPagerAdapter可显示已盖章的位置（setSignPositions），setEnabled(false)时页面不可缩放；
 * ImageAdapter是按setData更新的同一种适配器。
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class AlbumPagerAdapter extends PagerAdapter {
        private final List<String> pages = new ArrayList<>();
        private List<SignCoordinates> signPositions = new ArrayList<>();
        private boolean enabled = true;
        private View currentView;

        public AlbumPagerAdapter(List<String> pages) {
            setPages(pages);
        }

        public void setPages(List<String> pages) {
            this.pages.clear();
            if (pages != null)
                this.pages.addAll(pages);
        }

        public String getPageUrl(int position) {
            return position >= 0 && position < pages.size() ? pages.get(position) : "";
        }

        public void setSignPositions(List<SignCoordinates> positions) {
            this.signPositions = positions == null ? new ArrayList<SignCoordinates>() : positions;
        }

        /** false时页面保持初始大小，不可缩放拖动 */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** 当前显示的页面视图，其中R.id.image为MatrixImageView */
        public View getCurrentView() {
            return currentView;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            MatrixImageView image = new MatrixImageView(context);
            image.setId(R.id.image);
            image.setZoomEnabled(enabled);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String url = getPageUrl(position);
            if (TextUtils.isEmpty(url)) {
                page.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                display(url, image);
            }
            int sealSize = (int) (40 * context.getResources().getDisplayMetrics().density);
            for (SignCoordinates c : signPositions) {
                if (c.page != position)
                    continue;
                ImageView seal = new ImageView(context);
                seal.setScaleType(ImageView.ScaleType.FIT_CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sealSize, sealSize);
                lp.leftMargin = (int) c.x;
                lp.topMargin = (int) c.y;
                page.addView(seal, lp);
                String sealUrl = !TextUtils.isEmpty(c.handSignPath) ? "file://" + c.handSignPath : c.imageUrl;
                if (!TextUtils.isEmpty(sealUrl))
                    display(sealUrl, seal);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object == currentView)
                currentView = null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }
    }

    public class ImageAdapter extends AlbumPagerAdapter {
        public ImageAdapter(List<String> images) {
            super(images);
        }

        public void setData(List<String> images) {
            setPages(images);
        }
    }

    private static void display(String url, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited())
            loader.displayImage(url, view);
    }
}
