/*
 * LinearLayout that inflates a header (icon, title, text and an expand indicator) above a content
 * area, and shows or hides that content when the header is clicked. Subclasses fill the content
 * through addContentLayout, set the title and icon, and must call setState before the first click:
 * expanded starts as null, and unboxing it in the click handler would throw. The context and the
 * activity are held only through weak references.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.android.modernrecforge.R;

import java.lang.ref.WeakReference;

public class ExpandableLayout extends LinearLayout {
	public void setFragmentActivity(FragmentActivity fragmentActivity) {
		this.fragmentActivityRef = new WeakReference<FragmentActivity>(fragmentActivity);
	}

	final WeakReference<Context> contextRef;
	WeakReference<FragmentActivity> fragmentActivityRef;
	private final View headerLayout;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView textView;
	private final ImageView moreView;

	private final LinearLayout contentLayout;
	
	private Boolean expanded;
	private OnExpandableListener listener = null;
	
	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextRef = new WeakReference<Context>(context);
		fragmentActivityRef = null;
		// Attaching to this layout puts the inflated views directly under it, so the findViewById
		// calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.expandable_layout, this, true);
		
        headerLayout = findViewById(R.id.header_layout);
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		textView = (TextView) findViewById(R.id.text);
		moreView = (ImageView) findViewById(R.id.more);
	    contentLayout = (LinearLayout) findViewById(R.id.content);
	    
	    headerLayout.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
		        setState(!expanded);
			}
		});
	}
	
	void addContentLayout(Context context, int layoutId) {
		// With no parent given, the attach flag has no effect, and the content view is added to
		// the container without layout params taken from it.
		final View contents = LayoutInflater.from(context).inflate(layoutId, null, true);
	    contentLayout.addView(contents);
	}
	
	void setIcon(int resid) {
		iconView.setImageResource(resid);
		iconView.setVisibility(View.VISIBLE);
	}
	
	public void setOnExpandableListener(OnExpandableListener listener) {
		this.listener = listener;
	}
	
	/** Expands or collapses the content and updates the indicator icon. */
	void setState(Boolean state) {
		expanded = state;
		// True shows the collapse icon and the content; false shows the expand icon and uses GONE,
		// so the hidden content takes up no space.
		moreView.setImageResource(state ? R.drawable.ic_collapse : R.drawable.ic_expand);
	    contentLayout.setVisibility(state ? View.VISIBLE : View.GONE);
	}
	
	public void setText(String text) {
	    textView.setText(text);
	    textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
	}
	
	void setTitle(int resid) {
	    titleView.setText(resid);
	}
}
