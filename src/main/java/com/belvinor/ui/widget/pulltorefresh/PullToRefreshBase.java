package com.belvinor.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belvinor.R;

/**
 * Vertical layout with a refresh indicator above a refreshable view. Pulling down while the view
 * is at its top shows the indicator and calls the OnRefreshListener; onRefreshComplete hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Distance in dp that a pull must travel to start a refresh.
     */
    private static final int PULL_DISTANCE_DP = 64;

    public enum Mode {
        PULL_FROM_START,
        DISABLED
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final View mHeaderView;
    private final T mRefreshableView;
    private final float mPullDistance;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mInitialY;
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, this, false);
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView);

        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Creates the view that scrolls below the indicator. Called from the constructor.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * @return true when the refreshable view shows its top, so a pull down means refresh
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the indicator and calls the listener, as a pull does.
     */
    public void setRefreshing() {
        mRefreshing = true;
        mHeaderView.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    /**
     * Takes the gesture over once it moves down past the touch slop while the view is at its top.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mPulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling
                && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
        return mPulling;
    }

    /**
     * Starts the refresh once a pull has travelled the pull distance.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - mInitialY >= mPullDistance) {
            mPulling = false;
            setRefreshing();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        return true;
    }
}
