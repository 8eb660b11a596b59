/*
 * Password input built from an EditText, a clear button and an eye toggle inflated into this
 * LinearLayout, with XML text attributes applied to the EditText. Each eye tap switches the text
 * between masked and visible. isPasswordVisible records the mode set last, so the next tap picks
 * the other one. The clear button shows only while text is present and empties the field when
 * tapped. Only the two-argument constructor reads attributes and builds the children, and the
 * public methods forward to the inner EditText.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;

public class PasswordEditor extends LinearLayout {
	private EditText etPass;
	private ImageButton ibtnClear;
	private TextView tvEye;
	private String digits;
	private String hint;
	private int inputType;
	private int maxLength;
	private ColorStateList textColorHint;
	private ColorStateList textColor;
	private float textSize;
	private Context context;
	/**
	 * Starts false, so the first tap on the eye switches to visible text.
	 */
	private boolean isPasswordVisible = false;
	protected final static int EYE_CLICK = 0x00;
	/**
	 * Caret offset kept across the input-type switch in changPasswordShow.
	 */
	protected int start;

	public PasswordEditor(Context context) {
		super(context);
	}

	public PasswordEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The attributes are the same as in ClearEditText. No background drawable is read here.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.WanJiaDai);
		hint = tArray.getString(R.styleable.WanJiaDai_android_hint);
		inputType = tArray.getInt(R.styleable.WanJiaDai_android_inputType, -1);
		maxLength = tArray.getInt(R.styleable.WanJiaDai_android_maxLength, -1);

		textColorHint = tArray.getColorStateList(R.styleable.WanJiaDai_android_textColorHint);
		textColor = tArray.getColorStateList(R.styleable.WanJiaDai_android_textColor);

		LogOut.I("textColorHint" + textColorHint);

		textSize = tArray
				.getDimensionPixelSize(R.styleable.WanJiaDai_android_textSize, -1);
		tArray.recycle();
		// Runs after the attributes are copied to fields, because initView applies them.
		initView(context);
	}

	public PasswordEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_password_editor, this);

		etPass = (EditText) findViewById(R.id.et_pass);
		ibtnClear = (ImageButton) findViewById(R.id.tv_clear);
		etPass.setHint(hint);

		// The XML input type is applied only if given. The eye toggle later replaces it with its
		// own text password types.
		if (inputType != -1) {
			etPass.setInputType(inputType);
		}
		
		if (maxLength != -1) {
			etPass.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}
		
		etPass.setHintTextColor(textColorHint);
		etPass.setTextColor(textColor);

		if (textSize != -1) {
			etPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// 密码可见
		tvEye = (TextView) findViewById(R.id.tv_eye);
		tvEye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changPasswordShow();
			}
		});

		etPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the current length: one typed character shows the button, and deleting the
				// last character hides it.
				if (etPass.length() > 0) {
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
				// Clearing fires onTextChanged above, which hides the button.
				etPass.setText("");
			}
		});
	}

	public void addTextChangedListener(TextWatcher watcher) {
		etPass.addTextChangedListener(watcher);
	}

	public Editable getText() {
		return etPass.getText();
	}

	public void setText(String text) {
		etPass.setText(text);
	}

	public EditText getEtClear() {
		return etPass;
	}

	public void setHint(String hint) {
		this.hint = hint;
		etPass.setHint(hint);
	}

	/**
	 * Replaces the input type outright. The next eye tap sets a password type again, whatever this
	 * value was.
	 */
	public void setInputType(int type) {
		this.inputType = type;
		etPass.setInputType(type);
	}

	/**
	 * A value of -1 keeps the current filters. Any other value replaces all filters with one
	 * length limit, so 6 stops input at 6 characters.
	 */
	public void setLength(int maxlength) {
		this.maxLength = maxlength;
		if (maxLength != -1) {
			etPass.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}
	}

	public void changPasswordShow() {
		// setInputType can move the caret, so its offset is read first and restored at the end. A
		// caret after the 4th character stays at 4.
		start = etPass.getSelectionStart();
		isPasswordVisible = !isPasswordVisible;
		if (isPasswordVisible) {
			// The variation takes effect only when combined with TYPE_CLASS_TEXT. The eye shows
			// eye_2 while the text is visible and eye_1 while it is masked.
			etPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			tvEye.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.eye_2));
		} else {
			etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			tvEye.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.eye_1));
		}
		etPass.setSelection(start);
	}
}
