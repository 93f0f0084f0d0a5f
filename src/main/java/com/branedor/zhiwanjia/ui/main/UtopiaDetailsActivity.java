/*
 * Shows one utopia's details and its paged replies in a single PullRefreshListView, with an image
 * pager header and a details/comments tab header attached as list headers. onCreate builds the
 * views, wires listeners and requests the details for the id passed in the "content" extra. The
 * success callback fills the headers through bindUtopia and seeds the shared comments list. On the
 * comments tab, load more requests further pages of 10 using commentPage and pageCount, and a
 * successful post from UtopiaCommentPostActivity restarts at page 1. A suspended copy of the tab
 * bar appears once the list scrolls, and both bars are styled together.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Utopia;
import com.branedor.zhiwanjia.model.pojo.UtopiaComment;
import com.branedor.zhiwanjia.model.pojo.UtopiaCommentList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ImagePagerAdapter;
import com.branedor.zhiwanjia.ui.adapter.UtopiaCommentAdapter;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.ListScrollListener;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UtopiaDetailsActivity extends BaseActivity 
	implements OnPageChangeListener, OnClickListener, LoadMoreListener, ListScrollListener{
	private View headerView, tabHeaderView;
	private ViewPager imagePager;
	private ImagePagerAdapter imageAdapter;
	private LinearLayout dotLayout, suspendedTab;
	private TextView nameView, addrView, businessHoursView, representView, postCommentView;
	private ImageView scoreImage;
	private ImageButton callButton;
	private Button backButton, detailButton, commentButton, 
		suspendedDetailButton, suspendedCommentButton;
	private View detailLine, commentLine, suspendedDetailLine, suspendedCommentLine;
	private LinearLayout addInfoLayout;
	private View marginView;
	private PullRefreshListView listView;
	private UtopiaCommentAdapter commentAdapter;
	
	private LoadingView loadingView;
	
	private Utopia utopia;
	private String utopiaId;
	private long replyCount;
	/**
	 * commentPage starts at 2, so the first load more asks for page 2; bindUtopia adds the replies
	 * that arrive with the details to comments before any page request. pageCount is the number of
	 * 10-reply pages for replyCount.
	 */
	private int pageCount, commentPage = 2;
	/**
	 * Holds every reply loaded so far. It survives tab switches and is handed to the adapter
	 * whenever the comments tab is shown.
	 */
	private List<UtopiaComment> comments;
	
	private static final String UTOPIA_TAB_DETAILS = "utopia_tab_details";
	private static final String UTOPIA_TAB_COMMENT = "utopia_tab_comment";
	
	/**
	 * Holds one of the two tab constants; refreshTab, showComments, updateLoadMore,
	 * refreshLoadMore and onLoadMore all branch on it.
	 */
	private String currentTab = UTOPIA_TAB_DETAILS;
	
	/**
	 * Index of the selected image page and its dot. It starts at 0 to match the dot drawn as
	 * selected in setupImagePager.
	 */
	private int currentPage;
	
	// 0 shows the list; 1, 2 and 3 hide it and pass the same state to the loading view
	private void setViewState(int state) {
		switch (state) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		case 1:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			// Of the four states, only state 2 also writes the no-connection error text.
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Both header layouts are inflated without a parent and attached to the list with
	 * addHeaderView, so their child views are looked up on the inflated roots rather than on the
	 * activity.
	 */
	private void initViews() {
		// 局部布局
		headerView = View.inflate(this, R.layout.layout_utopia_details_header, null);
		tabHeaderView = View.inflate(this, R.layout.layout_utopia_tab_header, null);
		
		// 返回
		backButton = (Button) findViewById(R.id.btn_back);
		// 发表回复
		postCommentView = (TextView) findViewById(R.id.tv_post_comment);
		// 吸顶
		suspendedTab = (LinearLayout) findViewById(R.id.ll_suspended_tab);
		suspendedDetailButton = (Button) findViewById(R.id.btn_suspended_detail);
		suspendedCommentButton = (Button) findViewById(R.id.btn_suspended_comment);
		suspendedCommentLine = findViewById(R.id.view_suspended_comment_line);
		suspendedDetailLine = findViewById(R.id.view_suspended_detail_line);
		
		listView = (PullRefreshListView) findViewById(R.id.lv_utopia);
		marginView = findViewById(R.id.margin_layout);
		loadingView = (LoadingView)findViewById(R.id.loading_layout);
		
		// header
		imagePager = (ViewPager) headerView.findViewById(R.id.vp_images);
		dotLayout = (LinearLayout) headerView.findViewById(R.id.ll_dot);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		scoreImage = (ImageView) headerView.findViewById(R.id.iv_score);
		callButton = (ImageButton) headerView.findViewById(R.id.btn_call);
		
		// tab header
		detailButton = (Button) tabHeaderView.findViewById(R.id.btn_detail);
		commentButton = (Button) tabHeaderView.findViewById(R.id.btn_comment);
		commentLine = tabHeaderView.findViewById(R.id.view_comment_line);
		detailLine = tabHeaderView.findViewById(R.id.view_detail_line);
		addInfoLayout = (LinearLayout) tabHeaderView.findViewById(R.id.ll_add_info);
		addrView = (TextView) tabHeaderView.findViewById(R.id.tv_addr);
		businessHoursView = (TextView) tabHeaderView.findViewById(R.id.tv_business_hours);
		representView = (TextView) tabHeaderView.findViewById(R.id.tv_business_represent);
		
		// headerView is added first, so the image pager sits above the tab header. The pull header
		// is disabled and auto-load is off, so further pages are requested through the footer's
		// onLoadMore.
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabHeaderView);
		listView.setHeaderEnabled(false);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);
		
		// list adapter
		comments = new ArrayList<UtopiaComment>();
		commentAdapter = new UtopiaCommentAdapter(this);
		listView.setAdapter(commentAdapter);
		// The utopia id arrives under the same "content" key that UtopiaListActivity fills on a
		// row tap.
		utopiaId = getIntent().getStringExtra("content");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		postCommentView.setOnClickListener(this);
		callButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		suspendedCommentButton.setOnClickListener(this);
		suspendedDetailButton.setOnClickListener(this);
		imagePager.setOnPageChangeListener(this);
		listView.setScrollListener(this);
		listView.setLoadMoreListener(this);
	}
	
	/**
	 * Fills the header and tab views from utopia, then derives pageCount by rounding up a division
	 * by 10. For example, 25 replies give 25 / 10 = 2, plus 1 for the remainder 5, so 3 pages.
	 * Replies embedded in the details are appended to comments, and a null list adds nothing.
	 */
	private void bindUtopia() {
		nameView.setText(utopia.getUtopiaName());
		addrView.setText(getString(R.string.utopia_detail_addr, utopia.getUtopiaAddress()));
		// Opening and closing times are joined as "begin-end" before being placed into the
		// formatted string.
		businessHoursView.setText(getString(R.string.
				utopia_detail_business_hours, new StringBuilder().
				append(utopia.getShopBeginTime()).append("-").append(utopia.getShopEndTime()).toString()));
		representView.setText(getString(R.string.utopia_detail_business_represent, utopia.getRepresent()));
		if (utopia.getUtopiaReplieList() != null) {
			comments.addAll(utopia.getUtopiaReplieList());
		}
		
		replyCount = utopia.getUtopiaReplyCount();
		pageCount = (int) (replyCount / 10);
		if ((replyCount % 10) != 0) {
			pageCount += 1;
		}
		// These steps need replyCount, pageCount and comments set above. updateLoadMore changes
		// nothing while the details tab is active, which it is after the first load.
		updateCommentCount();
		setupImagePager();
		setScoreIcon();
		refreshTab();
		updateLoadMore();
	}
	
	/**
	 * Scores 2 to 5 each get their own drawable. Any other value, including 0, 1 or a negative
	 * score, falls back to bxxx_icon_1x.
	 */
	private void setScoreIcon() {
		switch (utopia.getScore()) {
		case 2:
			scoreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bxxx_icon_2x));
			break;
		case 3:
			scoreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bxxx_icon_3x));
			break;
		case 4:
			scoreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bxxx_icon_4x));
			break;
		case 5:
			scoreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bxxx_icon_5x));
			break;
		default:
			scoreImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bxxx_icon_1x));
			break;
		}
	}
	
	/**
	 * Attachments are a comma-separated string, giving one pager page and one dot per entry. A
	 * null or empty value becomes "", and "".split(",") returns a single empty element, so one
	 * page and one dot are still created.
	 */
	private void setupImagePager() {
		String images = utopia.getAttachMents();
		if (TextUtils.isEmpty(images)) {
			images = "";
		}
		String[] item = images.split(",");
		int size = item.length;
		ArrayList<CommonImageView> views = new ArrayList<CommonImageView>();
		for (int i = 0; i < size; i++) {
			views.add(new CommonImageView(this));
			ImageView dot = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(DeviceInfoUtils.dpToPx(2), 0, DeviceInfoUtils.dpToPx(2), 0);
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.banner_dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.banner_dot);
			}
			// Each dot's index equals its page index, which onPageSelected relies on. Dot 0 starts
			// selected to match currentPage 0.
			dotLayout.addView(dot, i); 
		}
		imageAdapter = new ImagePagerAdapter(views, item);
		imagePager.setAdapter(imageAdapter);
	}
	
	/**
	 * The inline and the suspended comment tab both show the same count.
	 */
	private void updateCommentCount() {
		commentButton.setText(getString(R.string.utopia_detail_comment, replyCount));
		suspendedCommentButton.setText(getString(R.string.utopia_detail_comment, replyCount));
	}
	
	/**
	 * Keeps the inline and suspended tab bars identical. The active tab gets the first color and a
	 * visible underline; the other tab gets the second color and an INVISIBLE underline that still
	 * keeps its space.
	 */
	private void updateTabColors() {
		if (UTOPIA_TAB_DETAILS.equals(currentTab)) {
			detailButton.setTextColor(Color.parseColor("#649ffc"));
			detailLine.setVisibility(View.VISIBLE);
			commentButton.setTextColor(Color.parseColor("#666666"));
			commentLine.setVisibility(View.INVISIBLE);
			suspendedDetailButton.setTextColor(Color.parseColor("#649ffc"));
			suspendedDetailLine.setVisibility(View.VISIBLE);
			suspendedCommentButton.setTextColor(Color.parseColor("#666666"));
			suspendedCommentLine.setVisibility(View.INVISIBLE);
		} else {
			commentButton.setTextColor(Color.parseColor("#649ffc"));
			commentLine.setVisibility(View.VISIBLE);
			detailButton.setTextColor(Color.parseColor("#666666"));
			detailLine.setVisibility(View.INVISIBLE);
			suspendedCommentButton.setTextColor(Color.parseColor("#649ffc"));
			suspendedCommentLine.setVisibility(View.VISIBLE);
			suspendedDetailButton.setTextColor(Color.parseColor("#666666"));
			suspendedDetailLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Switching to details empties the adapter but not comments, so switching back shows the
	 * loaded replies again without a request. The comments branch re-sets the adapter, shows the
	 * post view and margin, and recomputes the footer without moving commentPage.
	 */
	private void refreshTab() {
		updateTabColors();
		if (UTOPIA_TAB_DETAILS.equals(currentTab)) {
			postCommentView.setVisibility(View.GONE);
			marginView.setVisibility(View.GONE);
			addInfoLayout.setVisibility(View.VISIBLE);
			commentAdapter.clearItems();
			commentAdapter.notifyDataSetChanged();
			listView.setFooterState(false, false, false);
		} else {
			listView.setAdapter(commentAdapter);
			addInfoLayout.setVisibility(View.GONE);
			postCommentView.setVisibility(View.VISIBLE);
			marginView.setVisibility(View.VISIBLE);
			if (comments.size() > 0) {
				addInfoLayout.setVisibility(View.GONE);
				commentAdapter.setItems(comments);
				commentAdapter.notifyDataSetChanged();
			}
			refreshLoadMore();
		}
	}
	
	/**
	 * Runs after a page arrives. Replies loaded while the details tab is open stay only in
	 * comments until the comments tab is chosen.
	 */
	private void showComments() {
		if (UTOPIA_TAB_COMMENT.equals(currentTab)) {
			commentAdapter.setItems(comments);
			commentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs after each page is merged. commentPage advances in both branches to the next page to
	 * request, and the footer offers more only if the old value was below pageCount. With
	 * pageCount 3: after page 2, 2 < 3, so commentPage becomes 3 and the footer stays on; after
	 * page 3, 3 >= 3, so it becomes 4 and the footer goes off.
	 */
	private void updateLoadMore() {
		if (UTOPIA_TAB_COMMENT.equals(currentTab)) {
			boolean isLoading = false;
			if (commentPage >= pageCount) {
				commentPage++;
				isLoading = false;
			} else {
				commentPage++;
				isLoading = true;
			}
			listView.setFooterState(false, isLoading, false);
		}
	}
	
	/**
	 * Recomputes the footer from the current commentPage without changing it, as on a tab switch.
	 * The footer is on only when commentPage is from 2 up to pageCount: commentPage 3 with
	 * pageCount 3 keeps it on, and commentPage 4 turns it off.
	 */
	private void refreshLoadMore() {
		if (UTOPIA_TAB_COMMENT.equals(currentTab)) {
			boolean isLoading = false;
			if (commentPage == 1) {
				isLoading = false;
			} else if (commentPage <= pageCount) {
				isLoading = true;
			} else {
				isLoading = false;
			}
			listView.setFooterState(false, isLoading, false);
		}
	}
	
	/**
	 * Request code 201 is matched in onActivityResult, which reloads comments from page 1 after
	 * RESULT_OK. The id goes under the same "content" key this activity reads.
	 */
	private void openCommentPost() {
		Intent intent = new Intent(this, UtopiaCommentPostActivity.class);
		intent.putExtra("content", utopiaId);
		startActivityForResult(intent, 201);
	}
	
	/**
	 * State 3 shows the loading view before the request. This activity is passed as the callback
	 * for onRequestStart, onRequestFailed and onRequestSucceeded.
	 */
	private void loadDetails() {
		setViewState(3);
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().
				getUtopiaDetails(utopiaId), this);
	}
	
	/**
	 * Requests page commentPage with 10 rows. The same size of 10 is used to derive pageCount.
	 */
	private void loadComments() {
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().
				getUtopiaCommentList(utopiaId, commentPage, 10), this);
	}
	
	@Override
	public void onLoadMore() {
		// On the details tab a load more request is ignored.
		if (UTOPIA_TAB_COMMENT.equals(currentTab)) {
			loadComments();
		}
	}

	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScrollPositionChange(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// At the top of the list the suspended bar is hidden and only the inline tab header is
		// seen. Once the first row is no longer the first visible item, the suspended bar is
		// shown.
		if (firstVisibleItem < 1) {
			suspendedTab.setVisibility(View.GONE);
		} else {
			suspendedTab.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onRequestStart(HttpTag tag) {
		// 详情
		if (HttpTag.GET_UTOPIA_DETAILS.equals(tag)) {
			setViewState(2);
		} else if (HttpTag.GET_UTOPIA_COMMENT_LIST.equals(tag)) {
			// A comment page request sets the footer to the same state when it starts and when it
			// fails.
			listView.setFooterState(false, true, true);
		}
	}
	
	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
		// 详情
		if (HttpTag.GET_UTOPIA_DETAILS.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				setViewState(2);
			} else {
				setViewState(1);
			}
		} else if (HttpTag.GET_UTOPIA_COMMENT_LIST.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}
	
	@Override
	public void onRequestSucceeded(HttpTag tag, Object extra, Object result) {
		// 详情
		if (HttpTag.GET_UTOPIA_DETAILS.equals(tag)) {
			// A msgcode of 100 counts as success. Any other code, or a null result, leaves the
			// loading view in state 1 and shows the server message when there is one.
			utopia = (Utopia) result;
			if (utopia != null && utopia.getMsgcode() == 100) {
				setViewState(0);
				Logger.debug("lihua", "onHttpRecvOK to initData");
				bindUtopia();
			} else {
				setViewState(1);
				if (utopia != null) {
					TipsToast.getInstance().showError(utopia.getMsg());
				}
			}
		} else if (HttpTag.GET_UTOPIA_COMMENT_LIST.equals(tag)) {
			// 评论列表
			UtopiaCommentList list = (UtopiaCommentList) result;
			if (list != null && list.getMsgcode() == 100) {
				List<UtopiaComment> item = list.getRows();
				// An empty page turns the footer off and returns before commentPage, replyCount or
				// pageCount change.
				if (item == null || item.size() == 0) {
					listView.setFooterState(false, false, false);
					return;
				}
				// Page 1 replaces the list, as after posting a reply; later pages append to it.
				if (commentPage == 1) {
					comments.clear();
				}
				for (UtopiaComment item2 : item) {
					comments.add(item2);
				}
				
				// The server total replaces replyCount, so pageCount follows new replies; for
				// example, a total of 31 gives 4 pages.
				replyCount = list.getTotal();
				pageCount = (int) (replyCount / 10);
				if (replyCount % 10 != 0) {
					pageCount += 1;
				}
				
				updateCommentCount();
				showComments();
				// updateLoadMore compares commentPage against pageCount, so it must run after
				// pageCount is recomputed.
				updateLoadMore();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				// A posted reply restarts paging at 1, so the success handler clears comments and
				// reloads them.
				commentPage = 1;
				loadComments();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity. The inline and the suspended button of a tab select the
		// same tab.
		if (v == backButton) {
			finish();
		} else if (v == postCommentView) {
			openCommentPost();
		} else if (v == detailButton || v == suspendedDetailButton) {
			currentTab = UTOPIA_TAB_DETAILS;
			refreshTab();
		} else if (v == commentButton || v == suspendedCommentButton) {
			currentTab = UTOPIA_TAB_COMMENT;
			refreshTab();
		} else if (v == callButton) {
			// Dials the number from the loaded utopia with ACTION_CALL, so utopia must already be
			// set by a successful details request.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + utopia.getMoible())); 
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utopia_details);
		// Views must exist before listeners are bound, and the details request comes last so its
		// callbacks find every view in place.
		initViews();
		bindListeners();
		loadDetails();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Resets the dot at the previous index and marks the new one. This needs one dot per page,
		// as created in setupImagePager.
		dotLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.banner_dot);    
		dotLayout.getChildAt(arg0).setBackgroundResource(R.drawable.banner_dot_selected);
		currentPage = arg0;
	}
}
