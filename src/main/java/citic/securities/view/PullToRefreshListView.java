/*
 * ListView with a pull-down header that is normally hidden by a negative top padding equal to its
 * measured height. onScroll records the first visible item, and onTouchEvent starts tracking a
 * drag only at the top of the list. As the finger moves, mState passes through DONE,
 * PULL_To_REFRESH and RELEASE_To_REFRESH, and the header is revealed at one third of the drag
 * distance. A release in RELEASE_To_REFRESH moves to REFRESHING and calls the OnRefreshListener.
 * The caller must then call refreshComplete, the only way out of REFRESHING. Pulling stays off
 * until setOnRefreshListener is called.
 */
package citic.securities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import citic.securities.activity.R;

import java.util.Date;

public class PullToRefreshListView  extends ListView implements AbsListView.OnScrollListener{
	 // 刷新状态
    private static final int RELEASE_To_REFRESH = 0;// 松开刷新
    /**
     * Values for mState; updateHeaderState and onTouchEvent switch on them.
     */
    private static final int PULL_To_REFRESH = 1;// 下拉刷新
    private static final int REFRESHING = 2;// 刷新中
    private static final int DONE = 3;// 刷新完成
    private static final int LOADING = 4;// 加载中

    // 头部
    private LayoutInflater mInflater;
    private LinearLayout mHeadView;
    private TextView mRefreshTextview;//提示文字
    private TextView mTimeTextview;//时间
    private ImageView mArrow;//头部图片
    private ProgressBar mProgressBar;//头部进度条
    private Animation mAnimation;
    private Animation mReverseAnimation;
    private boolean isTracked;//是否记录startY
    private boolean isBack;//箭头是否改变方向
    private boolean mIsRefreshable;//是否可刷新


    /**
     * The header's natural height. Its negative hides the header, and a drag of three times this
     * height switches to release-to-refresh.
     */
    private int mHeadContentHeight;

    /**
     * Y position of the touch where tracking began; every pull distance is measured from here.
     */
    private int mStartY;
    /**
     * Set by onScroll; 0 means the header row is the first visible position, the only place where
     * pull tracking may start.
     */
    private int firstItemIndex;
    private int mState;

    /**
     * Set by setOnRefreshListener; called once per released pull.
     */
    private OnRefreshListener mRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		 // A transparent cache color hint keeps scrolling from painting a solid color over the
		 // list's background.
		 this.setCacheColorHint(context.getResources().getColor(R.color.transparent));




         // 初始化头布局
         mInflater = LayoutInflater.from(context);
         // Inflating with a null root leaves the header without layout params, which is why
         // measureView supplies FILL_PARENT and WRAP_CONTENT defaults.
         mHeadView = (LinearLayout) mInflater.inflate(R.layout.view_pulltorefreshlist_head, null);
         mArrow = (ImageView) mHeadView.findViewById(R.id.iv_arrow);


         mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.pb_loading);
         mRefreshTextview = (TextView) mHeadView.findViewById(R.id.tv_tips);
         mTimeTextview = (TextView) mHeadView.findViewById(R.id.tv_lastupdated_time);

         // 初始化头布局的尺寸
         this.measureView(mHeadView);
         // The header has not been laid out yet, so its height must come from an explicit measure
         // pass rather than getHeight.
         mHeadContentHeight = mHeadView.getMeasuredHeight();
         // 上边距设为负的头部高度，使头部不可见
         mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
         mHeadView.invalidate();

         // 添加头部并侦听ListView的滑动事件
         this.addHeaderView(mHeadView, null, false);
         // The list listens to its own scrolling so it knows when the top row is visible.
         this.setOnScrollListener(this);

         // mAnimation plays when the arrow enters release state; mReverseAnimation plays when it
         // goes back to pull state.
         mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_pull);
         mReverseAnimation = AnimationUtils.loadAnimation(context,
                 R.anim.anim_release);

         // Starts idle and hidden, with pulling disabled until a refresh listener is set.
         mState = DONE;
         this.setPullEnabled(false);
         isTracked = false;
	}




    /**
     * 测量控件尺寸
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width is measured against a zero-size unspecified parent spec. Height is EXACTLY the
        // layout height when it is positive (e.g. 60 gives EXACTLY 60); otherwise it is
        // UNSPECIFIED, so the header reports its content height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置是否可以下拉刷新
     *
     * @param enable 是否可以下拉刷新
     */
    private void setPullEnabled(boolean enable) {
        mIsRefreshable = enable;
    }


    /**
     * 更新头部状态
     */
    private void updateHeaderState() {
        // Maps mState onto the header's views. Only REFRESHING and DONE set the padding; the
        // padding during a drag is set by onTouchEvent.
        switch (mState) {
            case RELEASE_To_REFRESH:
                mArrow.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mRefreshTextview.setVisibility(View.VISIBLE);
                mTimeTextview.setVisibility(View.VISIBLE);
                mArrow.clearAnimation();
                mArrow.startAnimation(mAnimation);
                mRefreshTextview.setText( "松开刷新");

                break;
            case PULL_To_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mRefreshTextview.setVisibility(View.VISIBLE);
                mTimeTextview.setVisibility(View.VISIBLE);
                mArrow.clearAnimation();
                mArrow.setVisibility(View.VISIBLE);
                // isBack is true only after a visit to release state, so the reverse arrow
                // animation plays on the way back but not when a pull first starts from DONE.
                if (isBack) {
                    isBack = false;
                    mArrow.clearAnimation();
                    mArrow.startAnimation(mReverseAnimation);
                    mRefreshTextview.setText("下拉刷新");
                } else {
                    mRefreshTextview.setText("下拉刷新");
                }
                break;
            case REFRESHING:
                // Zero padding pins the whole header in view while the refresh runs.
                mHeadView.setPadding(0, 0, 0, 0);
                mProgressBar.setVisibility(View.VISIBLE);
                mArrow.clearAnimation();
                mArrow.setVisibility(View.GONE);
                mRefreshTextview.setText( "正在刷新...");
                mTimeTextview.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // Restores the negative padding that hides the header.
                mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                mProgressBar.setVisibility(View.GONE);
                mArrow.clearAnimation();
                mArrow.setImageResource(R.drawable.pulltorefresh_arrow);
                mRefreshTextview.setText( "下拉刷新");
                mTimeTextview.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void notifyRefresh() {
        if (mRefreshListener != null) {
        	mRefreshListener.onRefresh();
        }
    }

    /**
     * The caller signals that its refresh work is finished; this returns the state to DONE, stamps
     * the update time and hides the header.
     */
    public void refreshComplete() {
        mState = DONE;

        mTimeTextview.setText("最近更新:" + new Date().toLocaleString());

        updateHeaderState();
    }

    /**
     * The header is already added in init, which runs before any adapter is set, as older platform
     * versions require.
     */
    public void applyAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Setting a listener also enables pulling; without one, onTouchEvent passes every event
     * straight to ListView.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        this.setPullEnabled(true);
    }

    @Override
    public void onScroll(AbsListView v, int firstItem, int visible, int total) {
        this.firstItemIndex = firstItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int s) {
    }

    /**
     * The pull logic only observes the events, and every event still goes to ListView so normal
     * scrolling keeps working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsRefreshable) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ListView视图的最顶端
                    if (firstItemIndex == 0 && !isTracked) {
                        isTracked = true;
                        mStartY = y;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Tracking can also start on a move, because a drag that begins mid-list may
                    // scroll up to the top.
                    if (!isTracked && firstItemIndex == 0) {
                        isTracked = true;
                        mStartY = y;
                    }
                    // Moves are ignored while a refresh is running, so the pinned header stays in
                    // place.
                    if (mState != REFRESHING && mState != LOADING && isTracked) {
                        if (mState == PULL_To_REFRESH) {
                            // 将移动的焦点定为第一个视图，以此保证光标停留在该视图上面
                            this.setSelection(0);
                            // 下拉超过头部高度，变为松开刷新
                            if ((y - mStartY) / 3 >= mHeadContentHeight) {
                                // Entered once the drag divided by three reaches the header
                                // height, e.g. a 180 px drag for a 60 px header; isBack makes a
                                // later return to pull state play the reverse animation.
                                mState = RELEASE_To_REFRESH;
                                isBack = true;
                                updateHeaderState();
                            } else if ((y - mStartY) <= 0) {
                                // A drag back to or above the start point ends the pull and hides
                                // the header again.
                                mState = DONE;
                                updateHeaderState();
                            }
                        }
                        if (mState == RELEASE_To_REFRESH) {
                            this.setSelection(0);
                            // 推回到头部高度以内，变为下拉刷新
                            if ((y - mStartY) / 3 < mHeadContentHeight && (y - mStartY) > 0) {
                                // Still pulled down, but by less than three header heights, so the
                                // header goes back to pull state.
                                mState = PULL_To_REFRESH;
                                updateHeaderState();
                            } else if ((y - mStartY) <= 0) {
                                mState = DONE;
                                updateHeaderState();
                            }
                        }
                        // A pull starts here: the first downward move from DONE enters pull state,
                        // since ACTION_DOWN only records the start point.
                        if (mState == DONE && y - mStartY > 0) {
                            mState = PULL_To_REFRESH;
                            updateHeaderState();
                        }
                        if (mState == PULL_To_REFRESH) {
                            // The header is revealed at one third of the drag, e.g. height 60 and
                            // drag 90 give padding -60 + 30 = -30, half of it showing.
                            mHeadView.setPadding(0, -1 * mHeadContentHeight
                                    + (y - mStartY) / 3, 0, 0);
                        }
                        if (mState == RELEASE_To_REFRESH) {
                            // Past the threshold the padding turns positive, e.g. a 240 px drag
                            // gives 80 - 60 = 20 px of gap above the header.
                            mHeadView.setPadding(0, (y - mStartY) / 3 - mHeadContentHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling while in pull state hides the header; doing so in
                    // release state starts a refresh.
                    if (mState != REFRESHING && mState != LOADING) {
                        if (mState == PULL_To_REFRESH) {
                            mState = DONE;
                            updateHeaderState();
                        }
                        if (mState == RELEASE_To_REFRESH) {
                            mState = REFRESHING;
                            updateHeaderState();
                            // The header switches to refreshing before the listener is called, so
                            // a listener that calls refreshComplete right away still ends in DONE.
                            this.notifyRefresh();
                        }
                    }
                    // 重置tag
                    isTracked = false;
                    // Both flags are reset so the next gesture records a new start point and no
                    // stale reverse animation remains.
                    isBack = false;
                    break;
            }
        }
        // The event is passed on in every case, whether or not pulling is enabled.
        return super.onTouchEvent(event);
    }










}
