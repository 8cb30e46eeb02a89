/*
 * A title bar built by inflating a layout into this RelativeLayout and caching its children in
 * init, which all three constructors run. Every setter works on those cached views. Each child
 * sends its clicks through a wrapper that reads its listener field at click time, so listeners can
 * be swapped at any moment or left null. The String colour setters parse with Color.parseColor,
 * log bad input and drop it, and record only colours that were accepted, for the getters. Text
 * setters ignore null and hide their view on an empty string, and setProgress hides the bar from
 * 95 upward until setLoadComplete(true) stops all updates.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.schedule.R;

/**
 * 页面的titleBar
 */
public class TopBar extends RelativeLayout{

	protected AppCompatImageView leftIcon, rightIcon;
	protected TextView leftText, rightText;
	protected TextView titleView;
	protected View divider;
	protected AnimateHorizontalProgressBar progressBar;
	/**
	 * Once true, setProgress ignores every value and leaves the bar as it last was.
	 */
	protected boolean loadComplete = false;
	/**
	 * All null at first; each click wrapper in init checks for null before calling out.
	 */
	protected TopBar.OnTopBarClickListener leftIconClickListener, rightIconClickListener, leftTextClickListener,
			rightTextClickListener, titleClickListener;

	/**
	 * The last colour string that parsed and was applied, or null; the int overloads never change
	 * these fields.
	 */
	private String titleColor;
	/**
	 * The icon strings are only stored and returned here; nothing in this class reads them.
	 */
	private String leftTextColor, leftIconString, leftIconColor;
	private String rightTextColor, rightIconString, rightIconColor;

	public TopBar(Context context) {
		super(context);
		init();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		// With this as the root, the inflated children attach straight to the bar. The casts below
		// need the layout ids to have these view types.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_top_bar, this);
		leftIcon = (AppCompatImageView) findViewById(R.id.left_icon);
		leftText = (TextView) findViewById(R.id.left_text);
		titleView = (TextView) findViewById(R.id.title);
		rightIcon = (AppCompatImageView) findViewById(R.id.right_icon);
		rightText = (TextView) findViewById(R.id.right_text);
		divider = findViewById(R.id.divider);
		progressBar = (AnimateHorizontalProgressBar) findViewById(R.id.progress);

		// The wrapper reads the field on each click, so a later setOnLeftIconClickListener takes
		// effect without rebinding.
		leftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftIconClickListener != null) {
					leftIconClickListener.onClick(v);
				}
			}
		});
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftTextClickListener != null) {
					leftTextClickListener.onClick(v);
				}
			}
		});
		rightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightIconClickListener != null) {
					rightIconClickListener.onClick(v);
				}
			}
		});
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightTextClickListener != null) {
					rightTextClickListener.onClick(v);
				}
			}
		});
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleClickListener != null) {
					titleClickListener.onClick(v);
				}
			}
		});
	}

	public void setTitle(String title) {
		// Null leaves the current title; an empty string clears it.
		if (null != title)
			titleView.setText(title);
	}

	public void setTitleColor(@ColorInt int color) {
		titleView.setTextColor(color);
	}

	public void setTitleColor(String color) {
		// Null or empty input is skipped. On a bad string, parseColor throws before titleColor is
		// assigned, so the getter keeps the last good value.
		if (!TextUtils.isEmpty(color)) {
			try {
				setTitleColor(Color.parseColor(color));
				titleColor = color;
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setTitleSize(float size) {
		// NaN, zero and negative sizes are ignored. TextView.setTextSize(float) takes scaled
		// pixels.
		if (!Float.isNaN(size) && size > 0) {
			titleView.setTextSize(size);
		}
	}

	/**
	 * A String overload next to View's int version, with the same parse-and-log handling.
	 */
	public void setBackgroundColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				super.setBackgroundColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setLeftText(String text) {

		// Null means no change and an empty string hides the text. Any other text is pinned to the
		// parent's left edge and shown.
		if (null != text) {
			if ("".equals(text)) {
				leftText.setVisibility(GONE);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
				leftText.setLayoutParams(params);
				leftText.setVisibility(VISIBLE);
				leftText.setText(text);
			}
		}
	}

	public void setLeftTextColor(@ColorInt int color) {
		leftText.setTextColor(color);
	}

	public void setLeftTextColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setLeftTextColor(Color.parseColor(color));
				leftTextColor = color;
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setLeftTextSize(float size) {
		if (!Float.isNaN(size) && size > 0) {
			leftText.setTextSize(size);
		}
	}

	public void setLeftIcon(Drawable drawable) {
		RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
		// With no drawable the icon is hidden, the text gets a 12-pixel left padding and is pinned
		// to the parent's left edge. With a drawable the pin is removed so the text sits beside
		// the icon again.
		if (null == drawable) {
			leftIcon.setVisibility(GONE);
			leftText.setPadding(12, 0, 0, 0);
			leftTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			leftTextLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftText.setLayoutParams(leftTextLayoutParams);
			leftText.setPadding(0, 0, 0, 0);
			leftIcon.setVisibility(VISIBLE);
			leftIcon.setImageDrawable(drawable);
		}
	}

	public void setLeftIconColor(@ColorInt int color) {
		// A single empty state set matches every state, so the icon is tinted one colour whether
		// pressed, focused or disabled.
		ColorStateList csl = new ColorStateList(
				new int[][]{new int[]{}},
				new int[]{color}
		);
		leftIcon.setImageTintList(csl);
	}

	public void setLeftIconColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setLeftIconColor(Color.parseColor(color));
				leftIconColor = color;
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setRightText(String text) {
		// Same rules as setLeftText, mirrored to the right edge.
		if (null != text) {
			if ("".equals(text)) {
				rightText.setVisibility(GONE);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
				rightText.setLayoutParams(params);
				rightText.setVisibility(VISIBLE);
				rightText.setText(text);
			}
		}
	}

	public void setRightTextSize(float size) {
		if (!Float.isNaN(size) && size > 0) {
			rightText.setTextSize(size);
		}
	}

	public void setRightTextColor(@ColorInt int color) {
		rightText.setTextColor(color);
	}

	public void setRightTextColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setRightTextColor(Color.parseColor(color));
				rightTextColor = color;
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setRightIcon(Drawable drawable) {
		RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
		// Mirrors setLeftIcon: no drawable gives a 12-pixel right padding and pins the text to the
		// right edge.
		if (null == drawable) {
			rightIcon.setVisibility(GONE);
			rightText.setPadding(0, 0, 12, 0);
			rightTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			rightTextLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightText.setLayoutParams(rightTextLayoutParams);
			rightText.setPadding(0, 0, 0, 0);
			rightIcon.setVisibility(VISIBLE);
			rightIcon.setImageDrawable(drawable);
		}
	}

	public void setRightIconColor(@ColorInt int color) {
		// One empty state set, so the same tint applies in every state.
		ColorStateList csl = new ColorStateList(
				new int[][]{new int[]{}},
				new int[]{color}
		);
		rightIcon.setImageTintList(csl);
	}

	public void setRightIconColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setRightIconColor(Color.parseColor(color));
				rightIconColor = color;
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setDividerColor(@ColorInt int color) {
		divider.setBackgroundColor(color);
	}

	public void setDividerColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setDividerColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setProgressColor(@ColorInt int color) {
		progressBar.setProgressColor(color);
	}

	public void setProgressColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				setProgressColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				Log.e("TopBar", "Unknown Color");
			}
		}
	}

	public void setProgress(int progress) {
		// For example, 40 shows the bar at 40; 95 or more hides it; after setLoadComplete(true),
		// no value has any effect.
		if (!loadComplete) {
			if (progress >= 95) {
				progressBar.setVisibility(GONE);
			} else {
				// Shows the bar again after an earlier hide, once a value below 95 arrives.
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(progress);
			}
		}
	}

	public void setLoadComplete(boolean complete) {
		loadComplete = complete;
	}

	public void setHideLeftIcon(boolean hide) {
		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
		// Hiding pins the text to the left edge; showing the icon again leaves that rule in place.
		if (hide) {
			leftIcon.setVisibility(View.GONE);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
		} else {
			leftIcon.setVisibility(View.VISIBLE);
		}
		leftText.setLayoutParams(leftParams);
	}

	public void setHideRightIcon(boolean hide) {
		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
		// Same as setHideLeftIcon, but for the right side.
		if (hide) {
			rightIcon.setVisibility(View.GONE);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		} else {
			rightIcon.setVisibility(View.VISIBLE);
		}
		rightText.setLayoutParams(rightParams);
	}

	public void setHideDivider(boolean hide) {
		if (hide) {
			divider.setVisibility(GONE);
		} else {
			divider.setVisibility(VISIBLE);
		}
	}

	public void setOnLeftTextClickListener(OnTopBarClickListener leftTextClickListener) {
		this.leftTextClickListener = leftTextClickListener;
	}

	public void setOnRightTextClickListener(OnTopBarClickListener rightTextClickListener) {
		this.rightTextClickListener = rightTextClickListener;
	}

	public void setOnLeftIconClickListener(OnTopBarClickListener onClickListener) {
		this.leftIconClickListener = onClickListener;
	}

	public void setOnRightIconClickListener(OnTopBarClickListener onClickListener) {
		this.rightIconClickListener = onClickListener;
	}

	public void setOnTitleClickListener(OnTopBarClickListener onClickListener) {
		this.titleClickListener = onClickListener;
	}

	public TextView getmRightText() {
		return rightText;
	}

	public TextView getmLeftText() {
		return leftText;
	}

	public TextView getmTitle() {
		return titleView;
	}

	public AppCompatImageView getmLeftIcon() {
		return leftIcon;
	}

	public AppCompatImageView getmRightIcon() {
		return rightIcon;
	}
	/**
	 * Each argument follows its own setter's null and empty-string rules, so null leaves that part
	 * unchanged.
	 */
	public void setTexts(String title, String leftText, String rightText){
		setTitle(title);
		setLeftText(leftText);
		setRightText(rightText);
	}

	public String getLeftIconString() {
		return leftIconString;
	}

	public void setLeftIconString(String leftIconString) {
		this.leftIconString = leftIconString;
	}

	public String getRightIconString() {
		return rightIconString;
	}

	public void setRightIconString(String rightIconString) {
		this.rightIconString = rightIconString;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getRightTextColor() {
		return rightTextColor;
	}

	public String getLeftTextColor() {
		return leftTextColor;
	}

	public String getLeftIconColor() {
		return leftIconColor;
	}

	public String getRightIconColor() {
		return rightIconColor;
	}

	/**
	 * Every clickable part of the bar sends its click to one of these, chosen by the matching
	 * setter.
	 */
	public interface OnTopBarClickListener {
		void onClick(View v);
	}
}
