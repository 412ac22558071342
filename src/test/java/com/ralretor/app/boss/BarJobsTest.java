package com.ralretor.app.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.ui.main.MainActivity;
import com.ralretor.app.boss.ui.main.MainContentFragment;
import com.ralretor.app.boss.ui.user.BindBarFragment;
import com.ralretor.app.boss.ui.user.BindBarListActivity;
import com.ralretor.app.boss.ui.view.AuthorityItemLayout;
import com.ralretor.app.boss.ui.view.BindBarItemLayout;
import com.ralretor.app.boss.ui.view.MainBindBarHintView;
import com.ralretor.app.boss.ui.widget.BossConfirmDialog;
import com.ralretor.app.boss.ui.widget.ChangeBarPwdDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bar jobs B1–B5, from the app's real start, over HTTP to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarJobsTest extends AccountSteps {

	private static int userBars() {
		// Reads the count from the app's current user rather than the screen, so it reflects what
		// the app holds; it fails when no user is signed in.
		return ((UserBo) app().getCurrentUser()).getBarBoList().size();
	}

	/** My bars, from the side menu on main, once its list has loaded. */
	private static Activity myBars(Activity main) {
		click(main, R.id.back_img);
		click(main, R.id.mybars_layout);
		Activity list = AppHost.next(10000);
		// The list screen starts before its rows arrive over HTTP, so this waits for at least one
		// row and cannot serve an account with no bars.
		AppHost.waitFor(() -> rows(list).size() > 0, 15000);
		return list;
	}

	/** The bar rows on screen. */
	private static List<BindBarItemLayout> rows(Activity list) {
		return views(list.findViewById(R.id.my_listview), BindBarItemLayout.class);
	}

	private static Fragment content(Activity main) {
		// The fragment in content_frame tells the home state apart: BindBarFragment while the user
		// has no bars, MainContentFragment once one is bound.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The titles of the home grid's cells. */
	private static List<String> grid(Activity main) {
		List<String> titles = new ArrayList<>();
		for (View cell : views(main.findViewById(R.id.authority), AuthorityItemLayout.class))
			titles.add(text(cell, R.id.title));
		return titles;
	}

	@Test
	public void b1_boundBarsAreListed() {
		Activity list = myBars(AppHost.signIn(OWNER, PWD));
		assertEquals(BindBarListActivity.class, list.getClass());
		List<BindBarItemLayout> rows = rows(list);
		// The seed gives this owner three bars; the third row's name is formatted with
		// bindbar_my_snbid and the second row shows a bind count of 1.
		assertEquals(3, rows.size());
		assertEquals("星空网咖", text(rows.get(0), R.id.barname_text));
		assertEquals(str(R.string.bindbar_my_snbid, "蓝海连锁"), text(rows.get(2), R.id.barname_text));
		assertEquals(str(R.string.bindbar_num, "1"), text(rows.get(1), R.id.bindnum_text));
		assertTrue(AppHost.texts(list).contains(OWNER));
	}

	@Test
	public void b2_bindABarWithItsBarPasswordThenHomeShowsReports() {
		Activity main = AppHost.signIn(NO_BARS, PWD);
		// An account without bars lands on the bind form instead of the reports.
		assertTrue(content(main) instanceof BindBarFragment);
		assertEquals(str(R.string.bindbar_title), text(main, R.id.topbar_title));
		type(main, R.id.snbid_edittext, "60003");
		type(main, R.id.pwd_edittext, "bind04");
		click(main, R.id.sure_btn);
		waitToast("密码错误");
		assertTrue(content(main) instanceof BindBarFragment);

		type(main, R.id.pwd_edittext, "BIND03");
		click(main, R.id.sure_btn);
		waitToast(str(R.string.bindbar_success_hint));
		// The switch to the reports follows the success toast asynchronously, hence the wait.
		AppHost.waitFor(() -> content(main) instanceof MainContentFragment, 5000);
		assertEquals(str(R.string.title_main), text(main, R.id.topbar_title));
		assertEquals(1, userBars());
		// the first bind opens the menu with its hint
		assertEquals(1, views(root(main), MainBindBarHintView.class).size());
		assertTrue(visible(main.findViewById(R.id.myaccout_phone)));
		assertEquals(str(R.string.barnum, "1"), text(main.findViewById(R.id.mybars_layout), R.id.content_text));
	}

	/** Taps a row's unbind button; gives the confirm dialog. */
	private static Dialog unbind(View row) {
		// Fails unless the dialog that appears is a showing BossConfirmDialog.
		row.findViewById(R.id.jiechu_btn).performClick();
		Dialog d = dialog();
		assertTrue(d instanceof BossConfirmDialog && d.isShowing());
		return d;
	}

	@Test
	public void b3_unbindAfterTheConfirmDialog() {
		Activity main = AppHost.signIn(OWNER, PWD);
		Activity list = myBars(main);
		Dialog confirm = unbind(rows(list).get(1));
		assertEquals(str(R.string.unbindbar_hint), text(confirm, R.id.content_text));
		// Cancel only closes the dialog; all three rows stay before the same row is unbound for
		// real.
		click(confirm, R.id.cancel_btn);
		assertFalse(confirm.isShowing());
		assertEquals(3, rows(list).size());

		click(unbind(rows(list).get(1)), R.id.sure_btn);
		waitToast(str(R.string.unbindbar_success_hint));
		// The list reloads after the success toast, so its row count is polled.
		AppHost.waitFor(() -> rows(list).size() == 2, 5000);
		assertEquals(2, userBars());
		assertEquals("星空网咖", text(rows(list).get(0), R.id.barname_text));

		// a chain account warns that its bars go too; with the last bar gone the list closes and home asks for a bind
		Dialog chain = unbind(rows(list).get(1));
		assertEquals(str(R.string.unbindchainbar_hint), text(chain, R.id.content_text));
		click(chain, R.id.sure_btn);
		// Unbinding the chain account takes its bars with it, leaving one row once the list has
		// reloaded over HTTP.
		AppHost.waitFor(() -> rows(list).size() == 1, 15000);
		click(unbind(rows(list).get(0)), R.id.sure_btn);
		// Removing the last bar finishes the list screen, and main falls back to the bind form.
		AppHost.waitFor(list::isFinishing, 15000);
		assertEquals(0, userBars());
		assertTrue(content(main) instanceof BindBarFragment);
	}

	@Test
	public void b4_barPasswordChangedOpensTheDialogAndRebindingClosesIt() {
		server.changeBarPassword("60001", "newbar1");
		Activity main = AppHost.signIn(OWNER, PWD);
		AppHost.waitFor(() -> dialog() instanceof ChangeBarPwdDialog, 15000);
		Dialog d = dialog();
		assertEquals("星空网咖", text(d, R.id.bar_name_textview));
		assertEquals(str(R.string.rebind_tips), text(d, R.id.rebind_tips_text));
		type(d, R.id.change_bar_pwd_et, "bar0001");
		click(d, R.id.change_pwd_confirm_btn);
		waitToast("密码错误");
		assertTrue(d.isShowing());

		type(d, R.id.change_bar_pwd_et, "NewBar1");
		click(d, R.id.change_pwd_confirm_btn);
		AppHost.waitFor(() -> !d.isShowing(), 15000);
		Activity again = AppHost.next(5000);
		assertEquals(MainActivity.class, again.getClass());
		AppHost.settle(1500);
		// After settling, no new ChangeBarPwdDialog may have been shown: the latest dialog is the
		// closed one or of another type, and all three bars stay bound.
		assertTrue(dialog() == d || !(dialog() instanceof ChangeBarPwdDialog));
		assertEquals(3, userBars());
	}

	@Test
	public void b4_unbindingTheBarClosesTheDialog() {
		server.changeBarPassword("60002", "newbar2");
		AppHost.signIn(OWNER, PWD);
		AppHost.waitFor(() -> dialog() instanceof ChangeBarPwdDialog, 15000);
		Dialog d = dialog();
		assertEquals("月光网吧", text(d, R.id.bar_name_textview));
		// The delete button unbinds the bar instead of rebinding it, so two bars remain.
		click(d, R.id.change_pwd_delete_btn);
		AppHost.waitFor(() -> !d.isShowing(), 15000);
		assertEquals(MainActivity.class, AppHost.next(5000).getClass());
		assertEquals(2, userBars());
	}

	@Test
	public void b5_permissionsFromGetLimitsRedrawTheHomeGrid() throws Exception {
		Activity main = AppHost.signIn(OWNER, PWD);
		// Waits for the permission load so the initial grid of five tiles is complete.
		AppHost.settle(1500);
		assertEquals(List.of("交班记录", "网民消费", "消息通知", "商品销售", "手机密保"), grid(main));
		assertTrue(visible(main.findViewById(R.id.layout_online)));
		// another device unbinds the two bars that grant shifts and seats
		otherDevice("service/v1030/unbindBar", OWNER, "{\"barid\":\"60001\"}");
		otherDevice("service/v1030/unbindBar", OWNER, "{\"barid\":\"60002\"}");
		pull(main.findViewById(R.id.my_listview));
		AppHost.waitFor(() -> !grid(main).contains("交班记录"), 15000);
		assertEquals(List.of("网民消费", "消息通知", "商品销售", "手机密保"), grid(main));
		assertFalse(visible(main.findViewById(R.id.layout_online)));
		// the bar left is stored for the next start, and the side menu counts it
		assertFalse(stored("binding_barlist").contains("60001"));
		// The count is read from every visible text under mybars_layout, polled until it reaches
		// barnum for one bar.
		AppHost.waitFor(() -> ReportHelper.texts(main.findViewById(R.id.mybars_layout)).contains(str(R.string.barnum, 1)), 5000);
	}
}
