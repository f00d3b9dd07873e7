/*
 * A ListView with a hidden header row that turns a downward drag at the top of the list into a
 * pull-to-refresh gesture. onScroll records the first visible position, and onTouchEvent uses it
 * with the finger travel since startY to move state among DONE, PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING. While dragging, the header's top padding slides it in by one
 * third of the travel. updateHeaderByState redraws the arrow, progress bar and texts for the
 * current state. Releasing in RELEASE_To_REFRESH calls the registered ActionCallback, and the
 * caller must then call onLoadComplete to hide the header again.
 */
package citic.securities.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import citic.securities.activity.R;

/**
 * listview下拉刷新辅助
 * 
 */
public class PullToRefreshListView extends ListView implements OnScrollListener
{

    /**
     * Values for state; onTouchEvent moves between them, and any gesture handling is skipped while
     * state is REFRESHING or LOADING.
     */
    private final static int RELEASE_To_REFRESH = 0; // 松开可刷新
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;
    // 分别对应几种状态
    // 实际的padding的距离与界面上偏移距离的比例
    private final static int RATIO = 3;
    private LayoutInflater inflater;
    private LinearLayout headerView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
    /**
     * Natural height of the header in pixels: used as negative top padding to hide it, and as the
     * pull threshold once travel is divided by RATIO.
     */
    private int headerHeight;
    /**
     * Set by onScroll; 0 means position 0, the header row, is in view, i.e. the list is at its
     * top, which is the only time a pull can begin.
     */
    private int firstVisibleItem;
    private boolean hasMoreData;
    /**
     * Set on entering RELEASE_To_REFRESH so that a later drop back to PULL_To_REFRESH plays
     * reverseFlipAnimation once; cleared there and when the finger lifts.
     */
    private boolean bounceBack; // 是否从松开可刷新状态退回
    private ActionCallback refreshListener;
    private boolean pullStarted; // 用于判断是否已经开始执行下拉操作
    private int state; // 状态
    /**
     * False until setOnRefreshListener or setPullEnabled(true); while false, onTouchEvent hands
     * every event straight to ListView.
     */
    private boolean pullEnabled; // 下拉开关

    /**
     * Y coordinate where the current pull began; every move compares against it.
     */
    private int startY;

    int pageIndex = 1;

    public PullToRefreshListView(Context context)
    {
        super(context);
        // The header is built after super() so addHeaderView and setOnScrollListener act on a
        // constructed ListView.
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    // 初始化相关的参数
    private void initView(Context context)
    {
        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context); // 获取LayoutInflater实例
        // Inflated with no parent, so the header may have no LayoutParams yet; measureView
        // supplies defaults for that case.
        headerView = (LinearLayout) inflater.inflate(R.layout.common_refresh_header, null); // 通过LayoutInflater的inflate()方法获取实例
        // 初始化下拉内容的相关参数
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // The header has not been laid out yet, so it is measured by hand to learn its height; a
        // padding of minus that height (e.g. 120 gives -120) hides it above the list.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // Added as a non-selectable header, so it becomes list position 0; this is why
        // firstVisibleItem == 0 means the top is reached.
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolling; replacing this listener elsewhere would stop
        // firstVisibleItem from updating.
        setOnScrollListener(this);

        // 动画效果
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        // Starts idle with the header hidden and pulling disabled until a listener is set.
        state = DONE;
        pullEnabled = false;

    }

    /**
     * 重新计算headerview的大小
     * 
     * @param child
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            // Without LayoutParams the header is measured as fill-parent width and wrap-content
            // height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 (UNSPECIFIED, size 0), a fixed width is measured exactly while
        // fill-parent or wrap-content leaves the width unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is used exactly; otherwise the height is unspecified so the
        // header reports its natural content height.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 根据不同的状态，对界面进行相关的设置
     */
    private void updateHeaderByState()
    {
        switch (state)
        {
        case RELEASE_To_REFRESH:// 更新图标
            arrowImageView.setVisibility(View.VISIBLE); // 更新箭头
            progressBar.setVisibility(View.GONE); // 更新等待图标
            tipsTextView.setVisibility(View.VISIBLE); // 更新提示文字
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation(); // 清理动画
            // Entering the release state turns the arrow 180 degrees to signal that lifting the
            // finger will refresh.
            arrowImageView.startAnimation(flipAnimation); // 开启动画
            tipsTextView.setText("松开可刷新"); // 提示内容
            break;
        case PULL_To_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.VISIBLE); // 将箭头调整为可见状态
            // 试图判断是否为back
            if (bounceBack)
            {
                // Cleared here so the reverse turn plays once per drop back from the release
                // state.
                bounceBack = false;
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(reverseFlipAnimation);
                tipsTextView.setText("下拉可刷新");
            }
            else
            {
                tipsTextView.setText("下拉可刷新");
            }
            break;
        case REFRESHING:
            // Padding 0 shows the whole header while the refresh runs, replacing the drag-driven
            // padding.
            headerView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            tipsTextView.setText("加载中 ...");
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            break;
        case DONE:
            // Restores the negative padding that hides the header; every return to idle, from a
            // short pull or from onLoadComplete, depends on this line.
            headerView.setPadding(0, -1 * headerHeight, 0, 0); // 注意这个地方，important
            progressBar.setVisibility(View.GONE);
            arrowImageView.clearAnimation();
            arrowImageView.setImageResource(R.drawable.pulltorefresh_arrow);
            tipsTextView.setText("加载完毕. ");
            lastUpdatedTextView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        return;
    }

    /**
     * 调用相应的事件处理程序
     */
    private void notifyRefresh()
    {
        // With pulling enabled by setPullEnabled but no listener, the header still enters
        // REFRESHING and stays until onLoadComplete is called.
        if (refreshListener != null)
        {
            refreshListener.onAction();
        }
    }

    /**
     * 设置下拉刷新回调
     * 
     * @param onRefreshListener
     */
    public void setOnRefreshListener(ActionCallback onRefreshListener)
    {
        this.refreshListener = onRefreshListener;
        // Registering a callback also turns pulling on; a later setPullEnabled(false) turns it off
        // again.
        pullEnabled = true;
    }


    /**
     * 设置刷新开关
     * 
     * @param pullEnabled
     */
    public void setPullEnabled(boolean pullEnabled)
    {
        this.pullEnabled = pullEnabled;
    }

    /**
     * 是否有更多数据
     */
    public boolean hasMoreData()
    {
        return hasMoreData;
    }

    /**
     * Called by the owner when a refresh ends: hides the header via DONE and returns the label it
     * wrote, either the DateUtils.currentDateTime() string on success or the failure text.
     */
    public String onLoadComplete(boolean result)
    {
        state = DONE;
        updateHeaderByState();
        String key = null;
        if (result)
        {
            key = DateUtils.currentDateTime();
            lastUpdatedTextView.setText("加载完成: " + key);
        }
        else
        {
            lastUpdatedTextView.setText("加载失败");
            key = "加载失败";
        }
        return key;
    }

    /**
     * 设置是否有更多数据
     * 
     * @param avail
     */
    public void setHasMoreData(boolean avail)
    {
        hasMoreData = avail;
    }

    // 滚动时调用，记录第一个可见项
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Scroll state changes are not needed; only the first visible position matters.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    // 监听touch事件，用于下拉刷新
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (pullEnabled)
        {
            switch (event.getAction())
            {
            // 按下时的处理
            case MotionEvent.ACTION_DOWN:
                // A pull starts on press only with the list at the top; pullStarted keeps an
                // existing baseline from being reset.
                if (firstVisibleItem == 0 && !pullStarted)
                {
                    pullStarted = true;
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a short pull (PULL_To_REFRESH) just hides the header and a pull past
                // the threshold (RELEASE_To_REFRESH) starts the refresh; after the first branch
                // sets DONE the second cannot match.
                if (state != REFRESHING && state != LOADING)
                {
                    if (state == PULL_To_REFRESH)
                    {
                        state = DONE;
                        updateHeaderByState();
                    }
                    if (state == RELEASE_To_REFRESH)
                    {
                        state = REFRESHING;
                        updateHeaderByState();
                        notifyRefresh();
                    }
                }
                // Reset even while refreshing, so the next gesture takes a fresh baseline.
                pullStarted = false; // 下拉手势结束
                bounceBack = false;
                break;
            // 滑动时的处理
            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                // If the list reaches the top mid-drag, the pull starts here, measuring travel
                // from the point where the top was reached.
                if (!pullStarted && firstVisibleItem == 0)
                {
                    pullStarted = true;
                    startY = tempY;
                }
                if (state != REFRESHING && pullStarted && state != LOADING)
                {
                    // 更新headView的size
                    if (state == RELEASE_To_REFRESH)
                    {
                        // Pins the list at its top so further dragging stretches the header
                        // instead of scrolling rows.
                        setSelection(0);
                        // 往上推了推
                        if ((tempY - startY) / RATIO < headerHeight && (tempY - startY) > 0)
                        {
                            state = PULL_To_REFRESH;
                            updateHeaderByState();
                        }
                        else if (tempY - startY <= 0)
                        {
                            state = DONE;
                            updateHeaderByState();
                        }
                    }
                    if (state == PULL_To_REFRESH)
                    {
                        setSelection(0);
                        // 下来到可以进入RELEASE_TO_REFRESH的状态
                        if ((tempY - startY) / RATIO >= headerHeight)
                        {
                            state = RELEASE_To_REFRESH;
                            bounceBack = true;
                            updateHeaderByState();
                        }
                        else if (tempY - startY <= 0)
                        {
                            state = DONE;
                            updateHeaderByState();
                        }
                    }
                    // DOne状态下
                    if (state == DONE)
                    {
                        // From idle, any downward travel starts a pull; blocks run in order, so
                        // one move can go DONE to PULL_To_REFRESH but not on to
                        // RELEASE_To_REFRESH.
                        if (tempY - startY > 0)
                        {
                            state = PULL_To_REFRESH;
                            updateHeaderByState();
                        }
                    }
                    // 更新headView的paddingTop
                    if (state == PULL_To_REFRESH)
                    {
                        // Slides the header in by a third of the travel: headerHeight 120 and
                        // travel 180 give -120 + 60 = -60, half the header visible.
                        headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / RATIO, 0, 0);
                    }
                    if (state == RELEASE_To_REFRESH)
                    {
                        // Same formula past the threshold, so the header moves below its full
                        // position: travel 450 gives 150 - 120 = 30 pixels of top padding.
                        headerView.setPadding(0, (tempY - startY) / RATIO - headerHeight, 0, 0);
                    }
                }
                break;
            }
        }
        // Every event still goes to ListView, so ordinary scrolling and clicks keep working
        // alongside the pull logic.
        return super.onTouchEvent(event);
    }
}
