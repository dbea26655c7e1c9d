/*
 * Shows a document's pages as zoomable images in an AlbumViewPager. The user can drag a seal over
 * a page and pick one of their own or granted seals; the activity then returns the seal id, the
 * seal position as page-relative values and the 1-based page number to the caller. onCreate reads
 * the document and image extras and creates the two presenters. initViews requests the page images
 * and starts signing. The presenter callbacks onUploadTemplate and onUploadResult then set the
 * page count, give page lists to the pager and show the seal. As the user scrolls, pages are
 * fetched in ranges of up to five, with the loading flag allowing one request at a time.
 */
package cn.talreno.esign.view.Activity.dummy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.h;
import cn.trinea.android.common.a.i;
import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.presenter2.DocumentSignPresenter;
import cn.talreno.esign.presenter2.PdfImagePresenter;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.BaseActivity2;
import cn.talreno.esign.view.AlbumViewPager;
import cn.talreno.esign.view.MatrixImageView;
import cn.talreno.esign.view.mvp.DocumentListView;
import cn.talreno.esign.view.mvp.FileUploadView;
import cn.talreno.contract.type.ImageSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文档内容查看界面，是普通的基于图片的缩放平移等操作
 */
public class DocumentShowActivity extends BaseActivity2 implements View.OnClickListener,
        Animation.AnimationListener, DocumentListView, FileUploadView
{
    protected AlbumViewPager albumPager;

    protected ImageView sealImageView;
    private ImageView sealImageRound;

    protected AlbumViewPager.AlbumPagerAdapter pagerAdapter;

    protected HorizontalListView mySealsList;
    protected LinearLayout sealLayout;
    protected TextView grantedSealsLabel;
    protected HorizontalListView grantedSealsList;
    private View sealImage;

    /**
     * Read from the "doc_all_info" extra; once a template or upload result arrives, its signStatus
     * field holds the total page count.
     */
    protected Document document;
    protected PdfImagePresenter pdfImagePresenter;
    private DocumentSignPresenter signPresenter;

    /**
     * Set by onUploadTemplate and read by getPageRatio and getSealOffsetX to turn screen positions
     * into page units.
     */
    protected SignPosition signResult;

    private boolean readOnly = false;

    /**
     * Both stay at -1 until recordSealPosition runs, which happens only when the sign button is
     * pressed.
     */
    protected float sealX = -1;
    protected float sealY = -1;

    private String imageFileReview;
    protected int currentPage;

    /**
     * The seal id sent back with the result; it starts as the application's cert type and changes
     * on each seal list click and in onSignerChosen.
     */
    protected int sealId = SignApplication.getInstance().getCertType();
    private String docFilePath;
    private SealListAdapter mySealAdapter;
    private SealListAdapter grantedSealAdapter;
    private List<Seal> mySeals = new ArrayList<Seal>();
    private List<Seal> grantedSeals = new ArrayList<Seal>();

    private List<String> imageUrls = new ArrayList<String>();

    private String imageEmail = "";

    /**
     * True while a page image request is running; initViews and loadPageRange skip their request
     * while it is set, so a page selected during a request stays empty until it is selected again.
     */
    private boolean loading = false;

    /**
     * Zero-based page to jump to once the first template load finishes; it is set only from the
     * "specifiedPage" extra.
     */
    private int specifiedPage = 0;

    /**
     * Makes the jump to specifiedPage happen only on the first onUploadTemplate call.
     */
    private boolean firstLoad = true;

    private void updatePageText()
    {
        if (titleText != null && document != null)
        { // 设置标题中的页码
            // Example: currentPage 0 with signStatus 12 gives "name - (1/12)".
            titleText.setText(document.docName + " - (" + (currentPage + 1) + "/"
                    + document.signStatus + ")");
        }
    }

    private void showSealImage()
    {
        // The seal stays hidden in read-only mode or when there is no document.
        if (document != null && !readOnly)
        {
            if (document.signed == 1)
            {
                // 只有未签状态才显示印章
                return;
            }

            sealImage.setVisibility(View.VISIBLE); // 显示印章
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        sealImage = findViewById(R.id.sealImage);

        sealImageView = (ImageView) findViewById(R.id.sealImageView);
        sealImageRound = (ImageView) findViewById(R.id.sealImageViewRound);
        // The round seal image starts the seal_scale animation here when the views are set up.
        sealImageRound.startAnimation(AnimationUtils.loadAnimation(this, R.anim.seal_scale));

        sealLayout = (LinearLayout) findViewById(R.id.ll_user_seals);
        mySealsList = (HorizontalListView) findViewById(R.id.listview_my_seals);
        grantedSealsLabel = (TextView) findViewById(R.id.tv_granted_seals);
        grantedSealsList = (HorizontalListView) findViewById(R.id.lv_granted_seals);

        // Both adapters start with empty lists; onSignerChosen later gives them the account's
        // seals.
        mySealAdapter = new SealListAdapter(this, mySeals);
        grantedSealAdapter = new SealListAdapter(this, grantedSeals);

        mySealsList.setAdapter(mySealAdapter);
        grantedSealsList.setAdapter(grantedSealAdapter);

        // Requests the images for the whole document once, at setup; the loading flag prevents a
        // second request if one is already running.
        if (document != null)
        {
            if (!loading)
            {
                loading = true;
                pdfImagePresenter.getPdfImage(document.url, ImageSize.Max);
                showLoading(null, true);
            }
        }

        signPresenter.startSign();

        // The sign button stays hidden until onUploadTemplate decides whether to show it, so it is
        // not pressed before signResult, which recordSealPosition reads, has been set.
        titleCheckButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPageChanged(int page, int total)
    {
    }

    /**
     * Receives the page count and signer labels of an upload and refreshes the title, the seal and
     * the pages on the main thread.
     */
    @Override
    public void onUploadResult(int resulte, final SignPosition result, String response)
    {
        // Cleared before the null check, so an upload with no result still allows the next page
        // request.
        loading = false;
        if (result != null)
        {
            // 回到主线程刷新页面列表
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    hideLoading();
                    showSealImage();

                    if (document != null)
                    {
                        document.signStatus = result.pageNumber; // signStatus的含义是图片总页码
                        updatePageText();
                        document.setSignerNames(result.labels);
                        List<String> signers = document.getSignerNames();

                        // The signer names from the result become the pager's page list, so their
                        // count is the number of pages shown.
                        pagerAdapter.setPages(signers);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onItemAdded(SumInfoResponse sumInfoResponse)
    {
    }

    @Override
    public void onDocumentOpen(ApiResult resulte)
    {
    }

    /**
     * Sets signResult, the page count and the page list, shows the seal and, unless read-only, the
     * sign button, and on the first call jumps to specifiedPage.
     */
    @Override
    public void onUploadTemplate(SignPosition signPosition)
    {
        loading = false;
        signResult = signPosition;
        if (document != null)
        {
            document.signStatus = signPosition.pageNumber; // signStatus的含义是图片总页码
            updatePageText();
            document.setSignerNames(signPosition.labels);

            // The document fields above are set on the calling thread; the view changes are posted
            // to the main thread.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    hideLoading();
                    showSealImage();

                    List<String> signers = document.getSignerNames();

                    pagerAdapter.setPages(signers);
                    pagerAdapter.notifyDataSetChanged();

                    // 只读时隐藏签署按钮
                    if (readOnly)
                    {
                        titleCheckButton.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        titleCheckButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (firstLoad)
            {
                firstLoad = false;
                List<String> signers = document.getSignerNames();
                // The jump happens without animation, and only when specifiedPage is not greater
                // than the number of signer names.
                if (specifiedPage <= signers.size())
                {
                    albumPager.setCurrentItem(specifiedPage, false);
                }
            }
        }
    }

    @Override
    public void onDocumentShare(ApiResult resulte)
    {
    }

    @Override
    public void onSignerChosen(AccountInfo account)
    {
        // The field references and the adapters' seals lists are swapped together, because the
        // click listeners index mySeals and grantedSeals by the positions the adapters display.
        mySeals = account.getUsableSeals();
        grantedSeals = account.getGrantedSeals();
        Log.d("kelvo", "documentshow默认印章=" + SignApplication.getInstance().getCertName());
        Log.d("kelvo", "documentshow默认印章=" + SignApplication.getInstance().getCertType());
        // The seal preview starts as the application's default cert image, and sealId matches it
        // until the user picks another seal.
        loadSealImage(SignApplication.getInstance().getCertName());
        sealId = SignApplication.getInstance().getCertType();
        mySealAdapter.seals = mySeals;
        grantedSealAdapter.seals = grantedSeals;
        mySealAdapter.notifyDataSetChanged();
        grantedSealAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSignerRemoved(AccountInfo account)
    {
    }

    @Override
    public void onNameChanged(String data)
    {
    }

    @Override
    public void onDocumentDelete(ApiResult result)
    {
    }

    @Override
    public void onUploadDocument(ApiResult result)
    {
        // Clears the loading flag so page requests can resume after a document upload callback.
        loading = false;
    }

    @Override
    protected void bindListeners()
    {
        titleCheckButton.setOnClickListener(new View.OnClickListener()
        { // 点击签名按钮
            @Override
            public void onClick(View v)
            {
                // The isDoubleClick check keeps a quick second tap from sending the result twice.
                if (!BaseActivity.isDoubleClick())
                {

                    // 点击签名按钮时记录印章的位置
                    recordSealPosition();

                    // The result carries the seal id as a string, the x and y values from
                    // recordSealPosition and the 1-based page number; finish then returns it to
                    // the caller.
                    Intent data = new Intent();
                    data.putExtra("seal_img_id", "" + sealId);
                    data.putExtra("seal_img_x", sealX); // 印章位置的相对页面的比例
                    data.putExtra("seal_img_y", sealY); // 印章位置的相对页面的比例
                    data.putExtra("page_number", String.valueOf(currentPage + 1)); // 印章页码
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });

        updatePageText();

        // setupPager runs here, where it uses the albumPager that initViews looked up.
        setupPager(); // 创建图片列表

        mySealsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // sealId is updated before the image check, so a seal without an image still
                // becomes the selected seal while the preview keeps the old picture.
                Seal seal = mySeals.get(position);
                sealId = seal.getSealId();

                // The preview changes only when i.a returns false for the seal's image URL.
                if (seal != null && !i.a(seal.getImageUrl()))
                {
                    SignApplication.getInstance().displayImage(seal.getImageUrl(), sealImageView);
                }
            }
        });

        grantedSealsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Seal seal = grantedSeals.get(position);
                sealId = seal.getSealId();

                if (seal != null && !i.a(seal.getImageUrl()))
                {
                    SignApplication.getInstance().displayImage(seal.getImageUrl(), sealImageView);
                }
            }
        });

        // In read-only mode no touch listener is added, so the seal cannot be dragged and the
        // panel cannot be toggled.
        if (readOnly)
        { // 只读状态下隐藏签署按钮
            titleCheckButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            titleCheckButton.setText("签署");

            // 拖动印章，短按时切换印章面板
            sealImage.setOnTouchListener(new View.OnTouchListener()
            {

                private float downX;
                private float downY;
                private int left;
                private int top;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            // Stores where inside the seal view the finger landed, so that
                            // dragging keeps the same offset under the finger.
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Raw coordinates are screen-based; subtracting the down offset and
                            // the status bar height gives the view's new top-left. Example: raw y
                            // 500, status bar 60 and down y 20 give top 420.
                            left = (int) (event.getRawX() - downX);
                            top = (int) (event.getRawY() - getStatusBarHeight() - downY);
                            v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                            break;
                        case MotionEvent.ACTION_UP:
                            // A touch shorter than 150 ms counts as a tap, so it opens or closes
                            // the seal panel instead of only ending a drag.
                            if (event.getEventTime() - event.getDownTime() < 150)
                            {
                                togglePanel();
                            }
                            break;
                    }

                    // Returning true consumes every event, which keeps MOVE and UP events coming
                    // after DOWN.
                    return true;
                }
            });
        }
    }

    protected void loadSealImage(String imageUrl)
    {
        // When i.a returns true for the URL, nothing is displayed and the current seal picture
        // stays.
        if (!i.a(imageUrl))
        {
            SignApplication.getInstance().displayImage(imageUrl, sealImageView);
        }
    }

    @Override
    public void onUploadSuccess(JSONObject result)
    {
    }

    @Override
    public void onUploadFailure(JSONObject result)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onClick(View v)
    {
        Log.e(tag, "onClick------------------------------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_show);

        pdfImagePresenter = new PdfImagePresenter(this);
        signPresenter = new DocumentSignPresenter(this);

        // All inputs come from the launching intent: the preview image path, the preview URL list,
        // the document path and the Document object.
        imageFileReview = getIntent().getStringExtra("image_file_review");
        imageUrls = (List) getIntent().getSerializableExtra("image_file_url_review");
        imageEmail = getIntent().getStringExtra("image_email");
        // A missing URL list is replaced by an empty one, so that setupPager and the pager adapter
        // can add to it.
        if (imageUrls == null)
        {
            imageUrls = new ArrayList<String>();
        }
        docFilePath = getIntent().getStringExtra("doc_file");
        document = (Document) getIntent().getExtras().get("doc_all_info");
        // readOnly is false when the "doc_read_only" extra is missing.
        readOnly = getIntent().getBooleanExtra("doc_read_only", false);

        // With no document, and with i.a true for both the file path and the preview image, there
        // is nothing to show, so the activity closes with a toast.
        if (document == null && i.a(docFilePath) && i.a(imageFileReview))
        {
            showToast("文档信息不完整，无法打开");
            finish();
        }

        // specifiedPage keeps its value of 0 when the extra is missing.
        if (getIntent().hasExtra("specifiedPage"))
        {
            specifiedPage = getIntent().getIntExtra("specifiedPage", 0);
        }
    }

    /**
     * 设置图片滚动列表
     */
    void setupPager()
    {
        // The page change listener keeps currentPage up to date and starts range loads as pages
        // are selected.
        albumPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = createPagerAdapter();
        albumPager.setAdapter(pagerAdapter);
        // A URL list from the intent comes first; otherwise the single preview image is put at
        // index 0 of the same list the adapter was created with.
        if (imageUrls != null && imageUrls.size() > 0)
        {
            pagerAdapter.setPages(imageUrls);
            pagerAdapter.notifyDataSetChanged();
        }
        else if (!i.a(imageFileReview))
        {
            imageUrls.add(0, imageFileReview);
            pagerAdapter.setPages(imageUrls);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置图片滚动监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            currentPage = position; // currentPage从0开始，而页码从1开始，所以比页码小1
            if (pagerAdapter != null)
            {
                // A page with no URL yet has not been fetched, so its range is requested at once.
                if (i.a(pagerAdapter.getPageUrl(position)))
                { // 这张图片地址还没有设置
                    loadPageRange(position);
                }
                else if (position % 5 == 1)
                { // 提前请求后面的页面
                    // On positions 1, 6, 11 and so on, the page four ahead is fetched early: at
                    // position 6 the code checks position 10 and requests pages 11 to 15.
                    if (position + 4 < pagerAdapter.getCount() // 后面还有页面，而且这页需要请求
                            && i.a(pagerAdapter.getPageUrl(position + 4)))
                    {
                        loadPageRange(position + 4);
                    }
                }
            }
            updatePageText();
        }

    };

    /**
     * Requests pages pageIndex+1 to pageIndex+5 as a range string, cut to the total in signStatus
     * when that total is positive; for example, pageIndex 7 with 10 pages gives "8-10". While
     * loading is set, the request is dropped, not queued.
     */
    protected void loadPageRange(int pageIndex)
    {
        if (document != null) // 防止对空文档进行处理
        {
            int start = pageIndex + 1; // currentPage从0开始，而页码从1开始，所以比页码小1

            int end = start + 4;
            if (end > document.signStatus && document.signStatus > 0)
            {
                end = document.signStatus; // signStatus的含义是图片总页码
            }
            if (!loading) // loading：正在加载界面
            {
                loading = true;
                pdfImagePresenter.getPdfImageForPageNumber(document.url, start + "-" + end,
                        ImageSize.Max);
                showLoading(null, true);
            }
        }
    }

    public AlbumViewPager.AlbumPagerAdapter createPagerAdapter()
    {
        // The adapter is an inner AlbumPagerAdapter bound to albumPager and built on the imageUrls
        // list.
        return albumPager.new AlbumPagerAdapter(imageUrls);
    }

    protected void togglePanel()
    {
        // When the seal panel is gone it is shown and slides in; otherwise it is hidden and slides
        // out.
        if (sealLayout.getVisibility() == View.GONE)
        {
            sealLayout.setVisibility(View.VISIBLE);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
            sealLayout.startAnimation(slideIn);
        }
        else
        {
            sealLayout.setVisibility(View.GONE);
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
            sealLayout.startAnimation(slideOut);
        }
    }

    /**
     * 点击签名按钮时记录印章的位置，除以各种偏移量以适应各种页面大小
     */
    protected void recordSealPosition()
    {
        int[] location = new int[2];
        sealImageView.getLocationOnScreen(location); // location：印章图标在屏幕上的位置
        // Starts from the seal image's top-left position on screen, with h.a(this, 20f) added on
        // each axis.
        sealX = location[0] + h.a(this, 20f);
        sealY = location[1] + h.a(this, 20f);

        // 这里计算印章相对于pdf宽高的比例
        sealX = (sealX - getImageMatrixX()) / getScaleX() * getPageRatio();
        // For x, the image's pan offset is removed, then the result is divided by the zoom and
        // multiplied by getPageRatio. For y, the title bar height, status bar height and pan
        // offset are also removed and getSealOffsetX is added, and the scaled result is subtracted
        // from the pager height, so y is measured up from the bottom.
        sealY = (albumPager.getHeight()
                - (sealY - getResources().getDimension(R.dimen.top_title_height)
                        - getStatusBarHeight() - getImageMatrixY() + getSealOffsetX()) / getScaleX())
                * getPageRatio();
    }

    /**
     * 获得印章在Y方向偏移的距离
     */
    protected float getSealOffsetX()
    {
        // Reads signResult.offsetX, so it needs onUploadTemplate to have run; it returns the pager
        // height minus offsetX in view units, multiplied by the current zoom.
        return (albumPager.getHeight() - signResult.offsetX / getPageRatio()) * getScaleX();
    }

    protected float getScaleX()
    {
        // Reads the zoom of the MatrixImageView on the pager's current page, so the recorded
        // position follows that page's zoom.
        return ((MatrixImageView) ((AlbumViewPager.AlbumPagerAdapter) albumPager.getAdapter())
                .getCurrentView().findViewById(R.id.image)).getRawScaleX();
    }

    /**
     * 获得图片在X方向偏移的距离
     */
    protected float getImageMatrixX()
    {
        // getValues fills all nine matrix entries; MTRANS_X is the image's horizontal pan within
        // its view.
        MatrixImageView albumView = (MatrixImageView) ((AlbumViewPager.AlbumPagerAdapter) albumPager.getAdapter())
                .getCurrentView().findViewById(R.id.image);
        float values[] = new float[9];
        albumView.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /**
     * 获得图片在Y方向偏移的距离
     */
    protected float getImageMatrixY()
    {
        // Same lookup as getImageMatrixX, but for the vertical pan.
        MatrixImageView albumView = (MatrixImageView) ((AlbumViewPager.AlbumPagerAdapter) albumPager.getAdapter())
                .getCurrentView().findViewById(R.id.image);
        float values[] = new float[9];
        albumView.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    protected float getPageRatio()
    {
        // With signResult set, the ratio is offsetY divided by the pager width; without it the
        // ratio is 1 and positions stay in view units.
        return signResult != null ? signResult.offsetY / albumPager.getWidth() : 1;
    }

    public float getStatusBarHeight()
    {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height, which drag and
        // position math subtract from raw screen y.
        return frame.top;
    }

    /**
     * Shows seals as images in a horizontal list; one instance serves the user's own seals and
     * another the granted seals.
     */
    public class SealListAdapter extends BaseAdapter
    {

        // 上下文
        private Context context;

        // 布局填充器
        private LayoutInflater inflater;

        // 印章
        private List<Seal> seals;

        public SealListAdapter(Context context, List<Seal> seals)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.seals = seals;
        }

        @Override
        public int getCount()
        {
            // Counts whatever list onSignerChosen last assigned to seals.
            return this.seals.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself rather than the Seal; the click listeners read the seal
            // from the outer lists.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SealHolder holder = null;
            // A row is inflated and its ImageView stored in the tag only when no recycled row is
            // passed in.
            if (convertView == null)
            {
                holder = new SealHolder();

                convertView = this.inflater.inflate(R.layout.listview_document_show, null);

                holder.sealImage = (ImageView) convertView.findViewById(R.id.sealImage);

                convertView.setTag(holder);
            }
            else
            {
                holder = (SealHolder) convertView.getTag();
            }

            Seal seal = this.seals.get(position);
            // When i.a returns true for the URL the image is not set, so a recycled row keeps
            // whatever seal it showed before.
            if (!i.a(seal.getImageUrl()))
            {
                SignApplication.getInstance().displayImage(seal.getImageUrl(), holder.sealImage);
            }
            else
            {
                Log.d("kelvo", "印章sealurl为空");
            }

            return convertView;
        }

    }

    private class SealHolder
    {
        private ImageView sealImage;
    }

}
