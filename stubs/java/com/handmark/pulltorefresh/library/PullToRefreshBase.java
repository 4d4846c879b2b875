// Stand-in for Chris Banes' Android-PullToRefresh (library 2.1.1, served only as an apklib whose R and
// resources would have to be merged into the app's build). A vertical LinearLayout holding the
// refreshable view between a loading header and footer. The user's drag is not tracked: a refresh is
// started by setRefreshing() (as in the library) or by pull(Mode), which runs the states a pull goes
// through and calls the listeners.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Also read from a layout's ptr:ptrMode attribute (the library's values: both = 0x3 ...). */
	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		private final int value;

		Mode(int value) {
			this.value = value;
		}

		static Mode fromValue(int value) {
			for (Mode mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}

		boolean permits(Mode direction) {
			return this == direction || (this == BOTH && direction != DISABLED && direction != MANUAL_REFRESH_ONLY);
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private T refreshableView;
	private FrameLayout refreshableViewWrapper;
	protected LoadingLayout headerLayout;
	protected LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		if (attrs != null) {
			for (int n = 0; n < attrs.getAttributeCount(); n++) {
				if ("ptrMode".equals(attrs.getAttributeName(n))) {
					setMode(Mode.fromValue(attrs.getAttributeIntValue(n, Mode.PULL_FROM_START.value)));
				}
			}
		}
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addLoadingLayouts();
	}

	/** Puts the header above and the footer below the refreshable view; list views put them inside. */
	protected void addLoadingLayouts() {
		super.addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children declared inside the view in XML go into the refreshable view (as in the library). */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (refreshableView instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
	}

	/** The direction of the current (or last) refresh. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** The labels of the header (includeStart), the footer (includeEnd) or both. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) headerLayout.setLastUpdatedLabel(label);
				if (includeEnd) footerLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) headerLayout.setPullLabel(label);
				if (includeEnd) footerLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) headerLayout.setRefreshingLabel(label);
				if (includeEnd) footerLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) headerLayout.setReleaseLabel(label);
				if (includeEnd) footerLayout.setReleaseLabel(label);
			}
		};
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/** Shows the header refreshing and calls the refresh listener, as a completed pull down would. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING);
		}
	}

	/**
	 * Runs a user's pull from the given end (PULL_FROM_START = down, PULL_FROM_END = up): the pull
	 * states, then the refresh and its listener. Returns false when the mode does not allow it.
	 */
	public final boolean pull(Mode direction) {
		if (isRefreshing() || !mode.permits(direction)) {
			return false;
		}
		currentMode = direction;
		setState(State.PULL_TO_REFRESH);
		setState(State.RELEASE_TO_REFRESH);
		setState(State.REFRESHING);
		return true;
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	private void setState(State newState) {
		state = newState;
		LoadingLayout shown = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		LoadingLayout other = shown == headerLayout ? footerLayout : headerLayout;
		other.show(State.RESET);
		shown.show(newState);
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, state, currentMode);
		}
		if (newState == State.REFRESHING || newState == State.MANUAL_REFRESHING) {
			callRefreshListener();
		} else if (newState == State.RESET && mode == Mode.BOTH) {
			currentMode = Mode.PULL_FROM_START;
		}
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}
}
