/*
 * Watches touches passing through this layout without consuming them, except that a downward swipe
 * starting near the top of the screen opens a popup obtained from the listener. Any other
 * intercepted event dismisses that popup if it is showing.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sylarex.smartPartner.listener.RoomEditWindowInitListener;
import com.sylarex.smartPartner.widget.RoomEditPopuWondow;

public class MyLinearLayout extends LinearLayout {

	private RoomEditWindowInitListener listener;
	private RoomEditPopuWondow mwindow;
	float startX = 0;
	float startY = 0;
	float moveX = 0;
	float moveY = 0;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * 事件分发
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates, so the 200 px test below refers to the top of the
				// screen, not of the layout.
				startX = ev.getRawX();
				startY = ev.getRawY();
				moveX = 0;
				moveY = 0;
				break;
			case MotionEvent.ACTION_UP:
				if (startY < 200) {//应该是 状态栏的高度
					if (mwindow == null) {
						// The popup is created lazily on the first release that starts near the
						// top, so setlistener must be called before then.
						mwindow = listener.initPopWindow();
					}
					//只获取下滑事件
					if (moveY > 30 && moveY > moveX && mwindow.getsize() > 0) {
						mwindow.setLocation(this);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = ev.getRawX() - startX;
				moveY = ev.getRawY() - startY;
				break;
			default:
				break;
		}
		//判断popwindow是否在显示中
		if (mwindow != null && mwindow.isShowing()) {
			mwindow.dismiss();
		}
		return false;
	}

	public void setlistener(RoomEditWindowInitListener listener) {
		this.listener = listener;
	}


}
