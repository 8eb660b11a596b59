/*
 * Checks the invite screen opened for member 20001 without starting a backend: it shows the invite
 * link built with that ID, its share button starts a system chooser whose wrapped send intent
 * carries the link as plain text, and its back button finishes the activity.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import static com.ixrirel.wanjiadaisalesman.controller.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrirel.wanjiadaisalesman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void inviteShowsTheLinkAndHandsItToTheSystemShare() {
		Intent open = new Intent(app, InviteActivity.class).putExtra("memberId", "20001");
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
		// The expected link ends with the memberId extra passed in the opening intent, so a
		// different ID changes the query value.
		String link = "http://www.sales-portal.example/Appregist/index?invite=20001";
		assertEquals(link, text(invite, R.id.tv_item_content));

		invite.findViewById(R.id.btn_go).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

		invite.findViewById(R.id.btn_back).performClick();
		assertTrue(invite.isFinishing());
	}
}
