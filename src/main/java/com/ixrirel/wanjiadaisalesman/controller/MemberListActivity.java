/*
 * Shows a paged list of members fetched from the server, with three query modes: today's members,
 * one of eight sort orders picked from a drop-down, or a filter form with names, an amount
 * comparison and a date range. Each mode first clears the request fields with initNetParams, then
 * sets its own fields and mCurrentSearchKind, and then calls getNewMemberData. That method formats
 * the dates, picks a page number, sends memberList through mEngine and shows a progress dialog.
 * netSuccess hands the first data entry of the reply to updateView, which replaces or extends
 * mMemberInfoList, the list the adapter shows. Pull-to-refresh repeats the current query from page
 * 1, and load-more asks for the next page with the same fields; the calendar and wheel dialogs
 * write their picks into the shared mParam fields and into the view held in mCurrentDateView or
 * mCurrentCompareView.
 */
package com.ixrirel.wanjiadaisalesman.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.wanjiadaisalesman.R;
import com.ixrirel.wanjiadaisalesman.base.ActivityKFB;
import com.ixrirel.wanjiadaisalesman.view.adapter.MemberListAdapter;
import com.ixrirel.wanjiadaisalesman.view.adapter.OrderAdapter;
import com.ixrirel.wanjiadaisalesman.view.custom.ClearEditText;
import com.ixrirel.wanjiadaisalesman.view.custom.DialogProgress;
import com.ixrirel.wanjiadaisalesman.view.custom.PullFlushListView;
import com.ixrirel.wanjiadaisalesman.view.custom.PullFlushListView.OnLoaderMoreListener;
import com.ixrirel.wanjiadaisalesman.view.custom.PullFlushListView.OnRefreshListener;
import com.ixrirel.wanjiadaisalesman.view.custom.WheelChooseDialog;
import com.ixrirel.wanjiadaisalesman.view.custom.WheelChooseDialog.WheelDialogListener;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.DateUtil;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.LogOut;
import com.ixrirel.wjdsalesmanmodel.base.pub.utility.StringUtil;
import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;
import com.ixrirel.wjdsalesmanmodel.base.spec.receivepack.MemberListResult;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberInfo;
import com.ixrirel.wjdsalesmanmodel.base.spec.resultdata.MemberListResultData;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.wjdsalesmanmodel.base.spec.screen.ScreenType;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;
import com.ixrirel.wjdsalesmanmodel.engine.transceiver.TransMethods;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 会员列表
 * 
 */
public class MemberListActivity extends ActivityKFB implements OnClickListener,
		WheelDialogListener {
	private TextView mTitle;
	private ImageButton mBtnBack;

	private LinearLayout mOrder;
	private ImageView mOrderArrow;
	private TextView mTvOrder;
	private TextView mTvFilter;

	/**
	 * Sort-order drop-down, built on the first tap of the order menu and reused after that.
	 */
	private PopupWindow mPopupWindow;
	private TextView mTodayMember;
	/**
	 * Filter form pop-up, built once and reused, so its fields keep their text between openings.
	 */
	private PopupWindow mSeatchPopupWindow;

	private ImageView mSearchArrow;
	private LinearLayout mSearch;
	private RelativeLayout mListTitle;
	private LinearLayout mEmpty;

	/**
	 * Calendar dialog, built during initView and reused by showCalenderChoose; mDialogView is its
	 * content.
	 */
	private AlertDialog mTheDialog;
	private PullFlushListView mListView;
	private TextView mItemTitle2;

	/**
	 * The adapter is given mMemberInfoList itself, so updateView changes that list in place and
	 * then calls notifyDataSetChanged.
	 */
	private MemberListAdapter mAdapter;
	private CalendarPickerView mDialogView;
	/**
	 * Placeholder text of an unset date field; wherever a date string equals it, that date is
	 * treated as absent.
	 */
	private String mStrDateChooseDefault;

	/**
	 * True while the latest request is a load-more; it is set when the request is sent and read by
	 * updateView to choose append or replace.
	 */
	private boolean mIsMore = false;
	private ArrayList<MemberInfo> mMemberInfoList = new ArrayList<MemberInfo>();
	/**
	 * Last page shown; initNetParams resets it to 1, and so does any request that is not a
	 * load-more.
	 */
	private int mParamPageNum = 1;

	/**
	 * Option labels loaded in initData; getDataFilter turns the label shown in each choice field
	 * into its index here.
	 */
	protected String[] mFundKinds;
	protected String[] mLargeKinds;

	/**
	 * Choice field that the wheel dialog writes into; it is set when that field is tapped and
	 * cleared when the filter pop-up is dismissed.
	 */
	protected TextView mCurrentCompareView;
	/**
	 * Date field that the calendar writes into; while it is null, a picked date changes nothing on
	 * screen.
	 */
	private TextView mCurrentDateView;

	/**
	 * Request fields read by getNewMemberData. initNetParams sets every one to null before a query
	 * mode fills in its own.
	 */
	private String mParamBeginDate;
	private String mParamEndDate;
	private String mParamMemberName;
	private String mParamMemberRealName;
	private String mParamAmountType;
	private String mParamAmountEqualType;
	private String mParamAmount;
	private String mParamIsToday;
	private String mParamOrderType;

	/**
	 * Headings for the second list column; updateSecondRowTitle picks one from mCurrentSearchKind.
	 */
	private final String mTitleTotalAssets = "总资产（元）";
	private final String mTitleAvailableFund = "可用余额（元）";
	private final String mTitleFrozenFund = "冻结资金（元）";
	private final String mTitleDueIn = "待收金额（元）";
	private final String mTitleRegisterTime = "注册时间";

	/**
	 * Last chosen query mode. The eight sort kinds follow order positions 0 to 7 in getDataOrder.
	 */
	enum SearchKind {
		TODAY, FILTER, AVAILABLE_DESCEND, AVAILABLE_ASCEND, FROZEN_DESCEND, FROZEN_ASCEND, DUEIN_DESCEND, DUEIN_ASCEND, REGISTER_DESCEND, REGISTER_ASCEND
	}

	/**
	 * Starts at TODAY, which matches the first query that initData sends.
	 */
	private SearchKind mCurrentSearchKind = SearchKind.TODAY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);

		// initView must run first: initData calls mListView.stopLoadMore, and mListView is only
		// found in initView.
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mTitle.setText("会员列表");
	}

	@Override
	public void onClick(View v) {
		// Handles the back button and the three menu items; controls inside the filter pop-up have
		// their own listener.
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			goBack();
			break;
		case R.id.tv_today:
			getDataToday();
			// The highlight depends on mCurrentSearchKind, so it is recoloured only after
			// getDataToday has set the mode.
			changeMenuTextColor();
			break;
		case R.id.ll_order:
			showPopupWindow(v);
			// The arrow turns to 90 while the drop-down is open; the dismiss listener turns it
			// back to -90.
			changeOrderArrow(false);
			break;
		case R.id.ll_search:
			showSearchPopupWindow(v);
			changeSearchArrow(false);
			break;
		default:
			break;
		}
	}

	@Override
	public IServiceData netSuccess(String retMethod, IServiceData entity) {
		// The progress dialog is removed for every reply, before the method name is checked.
		DialogProgress.getInstance().unRegistDialogProgress();
		// Only memberList replies touch the list; every reply is still passed on to the
		// superclass.
		if (entity != null && StringUtil.isEqual(retMethod, "memberList")) {
			if (entity != null && StringUtil.isEqual(entity.getRetCode(), TransMethods.NET_00)) {
				MemberListResult listResult = (MemberListResult) entity;
				// Only the first entry of the reply's data list is used.
				MemberListResultData data = listResult.getData().get(0);
				updateView(data);
			}
			// The pull indicator stops after any memberList reply, even one whose return code is
			// not success.
			mListView.onRefreshComplete();
		}

		return super.netSuccess(retMethod, entity);
	}

	@Override
	public void netFail(String retMethod) {
		// After a failure mParamPageNum is not advanced, so the next load-more asks for the same
		// page again.
		super.netFail(retMethod);
		mListView.onRefreshComplete();
	}

	/**
	 * Replaces the list for a fresh query or appends to it for a load-more. For example, if page 1
	 * showed 20 rows and a load-more returns 20 more, mParamPageNum becomes 2 and the list holds
	 * 40 rows. If a load-more returns no rows, the page number still goes up by one, a toast is
	 * shown and load-more stops.
	 */
	public void updateView(MemberListResultData data) {
		if (data != null) {
			// The heading follows whichever mode is current when the reply arrives.
			updateSecondRowTitle();

			ArrayList<MemberInfo> list = data.getMemberList();
			LogOut.I("list.size(): " + list.size());
			if (mIsMore) {
				mParamPageNum++;
				if (list.size() == 0) {
					showNoMoreData();
				}
			} else {
				// Any request that is not a load-more replaces the whole list with the new rows.
				mMemberInfoList.clear();
			}
			mEmpty.setVisibility(View.VISIBLE);
			mMemberInfoList.addAll(list);

			// The column heading row appears only when at least one member is listed.
			if (mMemberInfoList.size() > 0) {
				mListTitle.setVisibility(View.VISIBLE);
			} else {
				mListTitle.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * TODAY and FILTER both show total assets; each ascending/descending pair shares one heading.
	 */
	public void updateSecondRowTitle() {
		switch (mCurrentSearchKind) {
		case TODAY:
			mItemTitle2.setText(mTitleTotalAssets);
			break;
		case FILTER:
			mItemTitle2.setText(mTitleTotalAssets);
			break;
		case AVAILABLE_DESCEND:
		case AVAILABLE_ASCEND:
			mItemTitle2.setText(mTitleAvailableFund);
			break;
		case FROZEN_DESCEND:
		case FROZEN_ASCEND:
			mItemTitle2.setText(mTitleFrozenFund);
			break;
		case DUEIN_DESCEND:
		case DUEIN_ASCEND:
			mItemTitle2.setText(mTitleDueIn);
			break;
		case REGISTER_DESCEND:
		case REGISTER_ASCEND:
			mItemTitle2.setText(mTitleRegisterTime);
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one of the three menu labels is drawn red for each mode, and all eight sort kinds
	 * highlight the order label.
	 */
	private void changeMenuTextColor() {
		switch (mCurrentSearchKind) {
		case TODAY:
			changeTodayTextColor();
			break;
		case FILTER:
			changeFilterTextColor();
			break;
		case AVAILABLE_DESCEND:
		case AVAILABLE_ASCEND:
		case FROZEN_DESCEND:
		case FROZEN_ASCEND:
		case DUEIN_DESCEND:
		case DUEIN_ASCEND:
		case REGISTER_DESCEND:
		case REGISTER_ASCEND:
			changeOrderTextColor();
			break;
		default:
			break;
		}
	}

	public void changeFilterTextColor() {
		mTodayMember.setTextColor(getResources().getColor(R.color.title_black));
		mTvOrder.setTextColor(getResources().getColor(R.color.title_black));
		mTvFilter.setTextColor(getResources().getColor(R.color.my_red));
	}

	public void changeTodayTextColor() {
		mTodayMember.setTextColor(getResources().getColor(R.color.my_red));
		mTvOrder.setTextColor(getResources().getColor(R.color.title_black));
		mTvFilter.setTextColor(getResources().getColor(R.color.title_black));
	}

	public void changeOrderTextColor() {
		mTodayMember.setTextColor(getResources().getColor(R.color.title_black));
		mTvOrder.setTextColor(getResources().getColor(R.color.my_red));
		mTvFilter.setTextColor(getResources().getColor(R.color.title_black));
	}

	@Override
	protected void initView() {
		super.initView();
		initTopMenu();
		initChooseMenu();
		mItemTitle2 = (TextView) findViewById(R.id.tv_item_title2);
		initListView();
		initCalenderDialog();
		changeMenuTextColor();
	}

	/**
	 * The heading row and the empty view stay hidden until the first reply arrives.
	 */
	public void initListView() {
		mListTitle = (RelativeLayout) findViewById(R.id.rl_list_title);
		mListTitle.setVisibility(View.GONE);
		mEmpty = (LinearLayout) findViewById(android.R.id.empty);
		mEmpty.setVisibility(View.GONE);
		mListView = (PullFlushListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(itemClickListener);
		mAdapter = new MemberListAdapter(this, mMemberInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setLoadMoreable(true);
		mListView.setonRefreshListener(refreshListener);
		mListView.setonLoadMoreListener(LoaderMoreListener);
		mListView.setEmptyView(mEmpty);
	}

	public void initChooseMenu() {
		mOrder = (LinearLayout) findViewById(R.id.ll_order);
		mOrderArrow = (ImageView) findViewById(R.id.iv_order_arrow);
		mTodayMember = (TextView) findViewById(R.id.tv_today);
		mSearch = (LinearLayout) findViewById(R.id.ll_search);
		mSearchArrow = (ImageView) findViewById(R.id.iv_search_arrow);

		mOrder.setOnClickListener(this);
		mTodayMember.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		mTvOrder = (TextView) findViewById(R.id.tv_order);
		mTvFilter = (TextView) findViewById(R.id.tv_filter);
	}

	public void initTopMenu() {
		mTitle = (TextView) findViewById(R.id.title);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		mFundKinds = getResources().getStringArray(R.array.fund_kind);
		mLargeKinds = getResources().getStringArray(R.array.large_kind);
		mStrDateChooseDefault = getResources().getString(R.string.date_choose_default);
		mIsMore = false;
		mListView.stopLoadMore();
		initNetParams();
		getDataToday();
	}

	/**
	 * Every query mode calls this first so that fields from the previous mode are not sent with
	 * the next request.
	 */
	public void initNetParams() {
		mParamBeginDate = null;
		mParamEndDate = null;
		mParamMemberName = null;
		mParamMemberRealName = null;
		mParamAmountType = null;
		mParamAmountEqualType = null;
		mParamAmount = null;
		mParamIsToday = null;
		mParamOrderType = null;
		mParamPageNum = 1;
	}

	/**
	 * A toast reports that there is nothing more, and the list stops offering load-more.
	 */
	private void showNoMoreData() {
		SingleToast.ShowToast(mThis, "无更多信息");
		mListView.stopLoadMore();
	}

	// 获取新的会员数据
	private void getNewMemberData(boolean isMore) {
		// Stored before sending so that updateView can tell how to treat the reply.
		mIsMore = isMore;

		String beginDate = null;
		// A yyyy-MM-dd begin date loses its dashes and gets 000000 added, giving a 14-digit
		// yyyyMMddHHmmss value at the start of that day. The end date gets 235959, the last second
		// of its day. Absent or placeholder dates are sent as null.
		if (!StringUtil.isNull(mParamBeginDate) && !StringUtil.isEqual(mParamBeginDate, mStrDateChooseDefault)) {
			beginDate = mParamBeginDate.replace("-", "");
			beginDate = beginDate + "000000";
		}
		String endDate = null;
		if (!StringUtil.isNull(mParamEndDate) && !StringUtil.isEqual(mParamEndDate, mStrDateChooseDefault)) {
			endDate = mParamEndDate.replace("-", "");
			endDate = endDate + "235959";
		}
		String pageNum;
		// Load-more asks for the page after the last one shown, so the first load-more after a reset
		// asks for page 2. The page advances only when its reply is shown (updateView), so a failed
		// one is asked for again. Any other request restarts at page 1.
		if (mIsMore) {
			pageNum = String.valueOf(mParamPageNum + 1);
		} else {
			mParamPageNum = 1;
			pageNum = String.valueOf(mParamPageNum);
		}
		// All request fields travel together; the progress dialog is registered after the request
		// is handed to the engine.
		mEngine.memberList(this, handler, beginDate, endDate, mParamMemberName, mParamMemberRealName,
				mParamAmountType, mParamAmountEqualType, mParamAmount, mParamIsToday, pageNum, mParamOrderType);
		DialogProgress.getInstance().registDialogProgress(this);
	}

	private void showPopupWindow(View v) {
		// The labels are read on every call but are only used when the window is first built.
		String[] orders = getResources().getStringArray(R.array.member_list_order);
		if (mPopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_order, null);

			ListView listView = (ListView) view.findViewById(android.R.id.list);
			OrderAdapter adapter = new OrderAdapter(mThis, orders);
			listView.setAdapter(adapter);

			// The window is full size, focusable and touchable outside; the non-null background
			// lets a tap outside it dismiss it.
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			if (listView != null) {
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
						// Clears the highlight on every row that is on screen, then marks the
						// tapped row.
						for (int i = 0; i < parentView.getChildCount(); i++) {
							View view = parentView.getChildAt(i);
							view.setBackgroundColor(mThis.getResources().getColor(R.color.my_white));
						}
						itemView.setBackgroundColor(mThis.getResources().getColor(R.color.division_gray));

						// The tapped position goes straight to getDataOrder as the sort choice.
						// Dismissing the window then resets the arrow through the dismiss
						// listener.
						getDataOrder(position);
						changeMenuTextColor();
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
					}
				});
			}
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					changeOrderArrow(true);
				}
			});
		}
		mPopupWindow.showAsDropDown(v);
	}

	/**
	 * -90 means the drop-down is closed and 90 means it is open, the same convention as
	 * changeSearchArrow.
	 */
	private void changeOrderArrow(boolean isOrderWindowDismiss) {
		if (isOrderWindowDismiss) {
			mOrderArrow.setRotation(-90);
		} else {
			mOrderArrow.setRotation(90);
		}
	}

	private void changeSearchArrow(boolean isSearchWindowDismiss) {
		if (isSearchWindowDismiss) {
			mSearchArrow.setRotation(-90);
		} else {
			mSearchArrow.setRotation(90);
		}
	}

	private void showSearchPopupWindow(View view) {
		// The form is inflated and wired only once, on the first opening; later calls just show it
		// again.
		if (mSeatchPopupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View v = layoutInflater.inflate(R.layout.layout_filter, null);

			ViewTreeObserver vto2 = v.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					// The listener removes itself first, so the screen adaption runs only once,
					// after the form's first layout.
					v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					ScreenAdaptationS.subViewAdaption((ViewGroup) v);
				}
			});

			mSeatchPopupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mSeatchPopupWindow.setFocusable(true);
			mSeatchPopupWindow.setOutsideTouchable(true);
			mSeatchPopupWindow.setBackgroundDrawable(new BitmapDrawable());

			mSeatchPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the target views stops later dialog callbacks from writing into the
					// hidden form.
					mCurrentDateView = null;
					mCurrentCompareView = null;
					changeSearchArrow(true);
				}
			});

			Button btnConfirm = (Button) v.findViewById(R.id.btn_go);
			final ClearEditText ceMemberName = (ClearEditText) v.findViewById(R.id.ce_member_name);
			final ClearEditText ceMemberRealName = (ClearEditText) v.findViewById(R.id.ce_member_real_name);
			final TextView tvFoundKind = (TextView) v.findViewById(R.id.tv_found_kind);
			final TextView tvLargeOrSamll = (TextView) v.findViewById(R.id.tv_is_large);
			final ClearEditText ceSearchFound = (ClearEditText) v.findViewById(R.id.ce_search_found);
			final TextView tvStartDate = (TextView) v.findViewById(R.id.tv_start_date);
			final TextView tvEndDate = (TextView) v.findViewById(R.id.tv_end_date);
			final ImageButton iBtnClear1 = (ImageButton) v.findViewById(R.id.tv_clear1);
			final ImageButton iBtnClear2 = (ImageButton) v.findViewById(R.id.tv_clear2);

			// Each date field's clear button is shown only while the field holds a real date, not
			// the placeholder.
			tvStartDate.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					isDateClearEnable(iBtnClear1, s);
				}
			});

			tvEndDate.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					isDateClearEnable(iBtnClear2, s);
				}
			});

			// One listener serves every control in the form, switching on the view id.
			OnClickListener filerOnlicklistener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					int id = view.getId();
					switch (id) {
					case R.id.tv_start_date:
						showCalenderChoose(view);
						break;
					case R.id.tv_end_date:
						showCalenderChoose(view);
						break;
					case R.id.tv_found_kind:
						mCurrentCompareView = (TextView) view;
						// The kind passed here (1 or 2) comes back as dialogId in
						// refreshPriorityUI and decides which amount field is set.
						showWheelDialogChooseBank(R.array.fund_kind, 1);
						break;
					case R.id.tv_is_large:
						mCurrentCompareView = (TextView) view;
						showWheelDialogChooseBank(R.array.large_kind, 2);
						break;
					case R.id.tv_clear1:
						// Restores the placeholder and the grey colour, then drops the date; the
						// text watcher then hides the clear button.
						tvStartDate.setText(mStrDateChooseDefault);
						tvStartDate.setTextColor(getResources().getColor(R.color.font_gray_empty_list));
						mParamBeginDate = null;
						break;
					case R.id.tv_clear2:
						tvEndDate.setText(mStrDateChooseDefault);
						tvEndDate.setTextColor(getResources().getColor(R.color.font_gray_empty_list));
						mParamEndDate = null;
						break;
					case R.id.btn_go:
						// Reads the form and sends the query, recolours the menu, then closes the
						// pop-up.
						getDataFilter(ceMemberName, ceMemberRealName, tvFoundKind, tvLargeOrSamll, ceSearchFound,
								tvStartDate, tvEndDate);
						changeMenuTextColor();
						if (mSeatchPopupWindow != null) {
							mSeatchPopupWindow.dismiss();
						}
						break;
					default:
						break;
					}
				}
			};

			tvStartDate.setOnClickListener(filerOnlicklistener);
			tvEndDate.setOnClickListener(filerOnlicklistener);
			tvFoundKind.setOnClickListener(filerOnlicklistener);
			tvLargeOrSamll.setOnClickListener(filerOnlicklistener);
			btnConfirm.setOnClickListener(filerOnlicklistener);
			iBtnClear1.setOnClickListener(filerOnlicklistener);
			iBtnClear2.setOnClickListener(filerOnlicklistener);
		}
		mSeatchPopupWindow.showAsDropDown(view);
	}

	/**
	 * Builds every request field from what the form shows. A choice label is turned into its index
	 * in the array; if several labels match, the last one wins, and if none match (for example the
	 * field still shows its placeholder) the field stays null. If the amount field shows
	 * mFundKinds[2], mParamAmountType becomes "2". Empty name or amount fields are sent as empty
	 * strings, not null.
	 */
	public void getDataFilter(ClearEditText ceMemberName, ClearEditText ceMemberRealName, TextView tvFoundKind,
			TextView tvLargeOrSamll, ClearEditText ceSearchFound, TextView tvStartDate, TextView tvEndDate) {
		initNetParams();
		mCurrentSearchKind = SearchKind.FILTER;

		// Filter uses the same order type as the today query but the other value of the today
		// flag.
		mParamIsToday = "1";
		mParamOrderType = "8";
		mParamMemberName = ceMemberName.getText().toString().trim();
		mParamMemberRealName = ceMemberRealName.getText().toString().trim();

		String strAmountType = tvFoundKind.getText().toString().trim();
		String strAmountEqualType = tvLargeOrSamll.getText().toString().trim();
		int i = 0;
		for (i = 0; i < mFundKinds.length; i++) {
			if (StringUtil.isEqual(strAmountType, mFundKinds[i])) {
				mParamAmountType = String.valueOf(i);
			}
		}
		for (i = 0; i < mLargeKinds.length; i++) {
			if (StringUtil.isEqual(strAmountEqualType, mLargeKinds[i])) {
				mParamAmountEqualType = String.valueOf(i);
			}
		}
		mParamAmount = ceSearchFound.getText().toString().trim();

		String beginDate = tvStartDate.getText().toString().trim();
		String endDate = tvEndDate.getText().toString().trim();
		// Dates are copied only when they are not the placeholder; otherwise they stay null from
		// initNetParams.
		if (!StringUtil.isNull(beginDate) && !StringUtil.isEqual(beginDate, mStrDateChooseDefault)) {
			mParamBeginDate = beginDate;
		}
		if (!StringUtil.isNull(endDate) && !StringUtil.isEqual(endDate, mStrDateChooseDefault)) {
			mParamEndDate = endDate;
		}

		getNewMemberData(false);
	}

	/**
	 * Opens a wheel chooser anchored to the bottom of the screen, as wide as the display, that a
	 * tap outside does not close. The layout attributes are applied before show.
	 */
	private void showWheelDialogChooseBank(int arrayId, int kind) {
		WheelChooseDialog wheelDialog = new WheelChooseDialog(this, R.style.activity_dialog, arrayId);
		wheelDialog.setListener(this, kind);
		Window dialogWindow = wheelDialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		dialogWindow.setAttributes(lp);

		wheelDialog.setCanceledOnTouchOutside(false);
		wheelDialog.show();
		// Cancelling does nothing, so mCurrentCompareView keeps pointing at the field.
		wheelDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void refreshPriorityUI(String text, int dialogId, int position) {
		if (mCurrentCompareView != null) {
			mCurrentCompareView.setText(text);

			mCurrentCompareView.setTextColor(getResources().getColor(R.color.font_gray_list));
		}

		if (dialogId == 1) {
			mParamAmountType = String.valueOf(position);
		} else if (dialogId == 2) {
			mParamAmountEqualType = String.valueOf(position);
		}
	}

	/**
	 * Remembers which date field was tapped. If the dialog already exists, it resets the range and
	 * marks today as selected before showing it.
	 */
	public void showCalenderChoose(View view) {
		mCurrentDateView = (TextView) view;
		if (mTheDialog == null) {
			initCalenderDialog();
		} else {
			initCalenderDate();
		}
		mTheDialog.show();
	}

	public void initCalenderDialog() {
		String title = "日期选择";
		showCalendarInDialog(title, R.layout.dialog);

		initCalenderDate();
		mDialogView.setOnDateSelectedListener(mOnDateSelectedListener);
	}

	/**
	 * The selectable range runs from ten years before the current time to one year after it, with
	 * today preselected.
	 */
	public void initCalenderDate() {
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -10);
		mDialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
	}

	/**
	 * The neutral button only closes the dialog. The calendar's size is adjusted once the dialog
	 * is shown.
	 */
	private void showCalendarInDialog(String title, int layoutResId) {
		mDialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutResId, null, false);
		mTheDialog = new AlertDialog.Builder(this).setTitle(title).setView(mDialogView)
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).create();
		mTheDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				mDialogView.fixDialogDimens();
			}
		});
	}

	/**
	 * Load-more asks for the next page with the same request fields.
	 */
	OnLoaderMoreListener LoaderMoreListener = new OnLoaderMoreListener() {
		@Override
		public void onLoaderMore() {
			getNewMemberData(true);
		}
	};

	/**
	 * Refresh sends the current query again from page 1 and replaces the list.
	 */
	OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			getNewMemberData(false);
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
			Intent intent = null;
			// The tapped position counts header rows, so they are subtracted to index
			// mMemberInfoList. With one header, position 1 opens the first member.
			int index = mListView.getHeaderViewsCount();
			MemberInfo choosedEntity = mMemberInfoList.get(position - index);

			String memberId = choosedEntity.getMemberId();
			intent = new Intent();
			// Only the member id is passed to the detail screen.
			intent.putExtra("memberId", memberId);
			intent.setClass(mThis, MemberDetailActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Today mode: all fields reset, then the today flag "0" and order type "8" are set.
	 */
	public void getDataToday() {
		initNetParams();
		mParamIsToday = "0";
		mParamOrderType = "8";
		mCurrentSearchKind = SearchKind.TODAY;
		getNewMemberData(false);
	}

	/**
	 * Positions 0 to 7 are sent as the order type and set the matching sort kind. Any other
	 * position leaves the mode unchanged but still sends the request.
	 */
	public void getDataOrder(int position) {
		initNetParams();
		mParamOrderType = String.valueOf(position);
		mParamIsToday = "1";

		switch (position) {
		case 0:
			mCurrentSearchKind = SearchKind.AVAILABLE_DESCEND;
			break;
		case 1:
			mCurrentSearchKind = SearchKind.AVAILABLE_ASCEND;
			break;
		case 2:
			mCurrentSearchKind = SearchKind.FROZEN_DESCEND;
			break;
		case 3:
			mCurrentSearchKind = SearchKind.FROZEN_ASCEND;
			break;
		case 4:
			mCurrentSearchKind = SearchKind.DUEIN_DESCEND;
			break;
		case 5:
			mCurrentSearchKind = SearchKind.DUEIN_ASCEND;
			break;
		case 6:
			mCurrentSearchKind = SearchKind.REGISTER_DESCEND;
			break;
		case 7:
			mCurrentSearchKind = SearchKind.REGISTER_ASCEND;
			break;
		default:
			break;
		}

		getNewMemberData(false);

	}

	/**
	 * Shows the clear button only for a non-empty date that differs from the placeholder.
	 */
	public void isDateClearEnable(ImageButton btn, Editable s) {
		String date = s.toString().trim();
		if (!StringUtil.isNull(date) && !StringUtil.isEqual(date, mStrDateChooseDefault)) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	private OnDateSelectedListener mOnDateSelectedListener = new OnDateSelectedListener() {
		@Override
		public void onDateUnselected(Date date) {
		}

		@Override
		public void onDateSelected(Date date) {
			String strDate = DateUtil.DateToString(date, "yyyy-MM-dd");
			if (mCurrentDateView != null) {
				int id = mCurrentDateView.getId();
				LogOut.I("mBeginDate" + mParamBeginDate);
				LogOut.I("mEndDate" + mParamEndDate);
				switch (id) {
				case R.id.tv_start_date:
					if (StringUtil.isNull(mParamEndDate)
							|| StringUtil.isEqual(mParamEndDate, mStrDateChooseDefault)) {
						mCurrentDateView.setText(strDate);
						mCurrentDateView.setTextColor(getResources().getColor(
								R.color.font_gray_list));
						mParamBeginDate = strDate;
					} else {
						Date beginDate = DateUtil.stringToDate(strDate, "yyyy-MM-dd");
						Date endDate = DateUtil.stringToDate(mParamEndDate, "yyyy-MM-dd");
						if (beginDate.getTime() > endDate.getTime()) {
							SingleToast.ShowToast(mThis,
									getString(R.string.begindate_error));
						} else {
							mCurrentDateView.setText(strDate);
							mCurrentDateView.setTextColor(getResources().getColor(
									R.color.font_gray_list));
							mParamBeginDate = strDate;
						}
					}
					break;
				case R.id.tv_end_date:
					if (StringUtil.isNull(mParamBeginDate)
							|| StringUtil.isEqual(mParamBeginDate, mStrDateChooseDefault)) {
						mCurrentDateView.setText(strDate);
						mCurrentDateView.setTextColor(getResources().getColor(
								R.color.font_gray_list));
						mParamEndDate = strDate;
					} else {
						Date beginDate = DateUtil.stringToDate(mParamBeginDate,
								"yyyy-MM-dd");
						Date endDate = DateUtil.stringToDate(strDate, "yyyy-MM-dd");
						if (beginDate.getTime() > endDate.getTime()) {
							SingleToast.ShowToast(mThis,
									getString(R.string.enddate_error));
						} else {
							mCurrentDateView.setText(strDate);
							mCurrentDateView.setTextColor(getResources().getColor(
									R.color.font_gray_list));
							mParamEndDate = strDate;
						}
					}
					break;
				default:
					break;
				}
			}
			// The dialog closes after every pick, including a refused one.
			if (mTheDialog != null) {
				mTheDialog.cancel();
			}
		}
	};
}
