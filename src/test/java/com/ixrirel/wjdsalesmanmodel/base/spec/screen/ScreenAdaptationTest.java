/*
 * Builds a 720-wide design row, then runs the portrait and the landscape screen adaptation over
 * its root layout. Each pass is checked against Robolectric's default 320x470 px screen, through
 * the scaled layout params and text size.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdaptationTest {

	/** A design row: 720 x 128 px, margins 72 / 128, 100 px text, inside a full-size layout. */
	private TextView designRow(Activity activity, int id) {
		// The root gets the id that screenAdaptation is later handed, and it becomes the
		// activity's content.
		LinearLayout root = new LinearLayout(activity);
		root.setId(id);
		TextView text = new TextView(activity);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(720, 128);
		lp.setMargins(72, 128, 0, 0);
		root.addView(text, lp);
		activity.setContentView(root);
		return text;
	}

	@Test
	public void scalesTheDesignOntoTheDefaultScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 720x1280 design onto 320x470 px: widths x 320/720, heights x 470/1280, text by the smaller
		TextView row = designRow(activity, 1);
		ScreenAdaptationS.screenAdaptation(activity, 1);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
		assertEquals(320, lp.width);
		// Worked values: 128 x 470/1280 = 47 for the height, and 72 x 320/720 = 32 for the left
		// margin.
		assertEquals(47, lp.height);
		assertEquals(32, lp.leftMargin);
		assertEquals(47, lp.topMargin);
		// The smaller ratio is 470/1280, so 100 x 0.367 ≈ 36.7, which is expected as 36.
		assertEquals(36, (int) row.getTextSize());
		assertEquals(36, ScreenAdaptationV.getSizeFont(100));
		// MATCH_PARENT (-1) has to come back as it is, not scaled like a pixel size.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdaptationS_F.getloacHorizontalpx(ViewGroup.LayoutParams.MATCH_PARENT));

		// the landscape one takes a 1280x720 design: x 320/1280 wide, x 470/720 high
		row = designRow(activity, 2);
		ScreenAdaptationH.screenAdaptation(activity, 2);
		lp = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
		assertEquals(180, lp.width);
		// 128 x 470/720 ≈ 83.6 is expected as 83, and the text takes the smaller ratio, 320/1280,
		// giving 25.
		assertEquals(83, lp.height);
		assertEquals(25, (int) row.getTextSize());
	}
}
