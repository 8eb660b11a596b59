/*
 * Compound input field that inflates a layout holding an EditText and a clear button into itself.
 * It copies standard text attributes from XML onto the inner EditText and shows the clear button
 * only while the text is non-empty. Only the two-argument constructor, the one used for XML
 * inflation, reads attributes and builds the children. The remaining public methods forward to the
 * inner EditText.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;

public class ClearEditText extends RelativeLayout {
	private EditText etClear;
	private ImageButton ibtnClear;
	private String digits;
	private String hint;
	private Drawable drawable;
	private int inputType;
	private int maxLength;
	private ColorStateList textColorHint;
	private ColorStateList textColor;
	private float textSize;

	public EditText getEtClear() {
		return etClear;
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All attributes are read into fields first because initView applies them while building
		// the children. recycle releases the TypedArray once the values are copied.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.WanJiaDai);
		// -1 marks inputType, maxLength and textSize as unset.
		hint = tArray.getString(R.styleable.WanJiaDai_android_hint);
		drawable = tArray.getDrawable(R.styleable.WanJiaDai_android_background);
		inputType = tArray.getInt(R.styleable.WanJiaDai_android_inputType, -1);
		maxLength = tArray.getInt(R.styleable.WanJiaDai_android_maxLength, -1);

		textColorHint = tArray.getColorStateList(R.styleable.WanJiaDai_android_textColorHint);
		textColor = tArray.getColorStateList(R.styleable.WanJiaDai_android_textColor);

		LogOut.I("textColorHint" + textColorHint);

		// getDimensionPixelSize converts dp or sp values to whole pixels, which is why initView
		// later sets the size with COMPLEX_UNIT_PX.
		textSize = tArray
				.getDimensionPixelSize(R.styleable.WanJiaDai_android_textSize, -1);
		tArray.recycle();
		initView(context);
		initData(context);
	}

	public ClearEditText(Context context) {
		super(context);
	}

	private void initData(Context context) {
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views as children of this RelativeLayout,
		// so the findViewById calls below find them.
		inflater.inflate(R.layout.layout_clear_edittext, this);
		
		// Without a background attribute, drawable is null and the view gets no background.
		setBackgroundDrawable(drawable);

		etClear = (EditText) findViewById(R.id.et_clear);
		ibtnClear = (ImageButton) findViewById(R.id.tv_clear);
		etClear.setHint(hint);

		if (inputType != -1) {
			etClear.setInputType(inputType);
		}

		if (maxLength != -1) {
			etClear.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}

		etClear.setHintTextColor(textColorHint);
		etClear.setTextColor(textColor);

		if (textSize != -1) {
			etClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		etClear.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the current length rather than the callback's arguments: typing one
				// character shows the button, and deleting the last character hides it.
				if (etClear.length() > 0) {
					ibtnClear.setVisibility(View.VISIBLE);
				} else {
					ibtnClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ibtnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the text fires onTextChanged above, which hides the button again.
				etClear.setText("");
			}
		});
	}

	public void setHint(String hint) {
		this.hint = hint;
		etClear.setHint(hint);
	}

	public void setText(String text) {
		etClear.setText(text);
	}

	/**
	 * Returns the EditText's own Editable, so later edits show through it.
	 */
	public Editable getText() {
		return etClear.getText();
	}

	/**
	 * Watchers added here run alongside the internal one that toggles the clear button.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
        etClear.addTextChangedListener(watcher);
    }
}
