/*
 * Builds PasswordEditor and ClearEditText from the same attribute set: a hint, a text color, a
 * six-character limit and a password input type. It checks that each passes the hint and limit to
 * its inner field and that its clear button shows with text and hides once the text is cleared.
 * For PasswordEditor it also checks that the eye toggles the field between hidden and visible
 * password input.
 */
package com.ixrirel.wanjiadaisalesman.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ixrirel.wanjiadaisalesman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorFieldsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private AttributeSet attrs(String hint) {
		// maxLength 6 is why an eight-character text is cut to its first six characters below.
		return Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, hint)
				.addAttribute(android.R.attr.textColor, "@color/title_black")
				.addAttribute(android.R.attr.maxLength, "6")
				.addAttribute(android.R.attr.inputType, "textPassword").build();
	}

	@Test
	public void passwordEditorLimitsClearsAndShowsOnEye() {
		PasswordEditor editor = new PasswordEditor(activity, attrs("请输入密码"));
		EditText field = editor.getEtClear();
		View clear = editor.findViewById(R.id.tv_clear);
		assertEquals("请输入密码", field.getHint().toString());
		editor.setText("12345678");
		assertEquals("123456", editor.getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());

		editor.findViewById(R.id.tv_eye).performClick();
		// One click shows the password, a second hides it again, so the eye toggles between the
		// two states.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
		editor.findViewById(R.id.tv_eye).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());

		clear.performClick();
		assertEquals("", editor.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void clearEditTextLimitsAndClears() {
		ClearEditText edit = new ClearEditText(activity, attrs("会员名"));
		EditText field = edit.getEtClear();
		View clear = edit.findViewById(R.id.tv_clear);
		assertEquals("会员名", field.getHint().toString());
		// ClearEditText keeps the textPassword type given in the attributes.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
		edit.setText("zhangsan");
		assertEquals("zhangs", edit.getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}
}
