/*
 * Shows a user's feedback history as list rows, each a question line over an indented feedback
 * line, with any date joined into the text. Rows are built in code by createView, which stores its
 * six child views both in the adapter's shared fields and in the row's tag. For recycled rows,
 * getView reloads those fields from the tag before writing, so the fields always point at the row
 * being bound. The list is collapsed to its first entry until setShowNextData(true) is called.
 */
package com.fennerix.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.sdk.bean.FeedBackProblem;
import com.fennerix.util.base.ResourcesUtil;

import java.util.List;

public class HistoryQuestionListAdapter extends BaseAdapter {
	private List<FeedBackProblem> dataList;
	private Context context;
	/**
	 * When false, getCount reports at most one row even if more data is set.
	 */
	private boolean showNextdata = false;
	private ImageView questionIv, feedbackIv;
	private TextView questionContentTv, feedbackContentTv, questionDateTv,
			feedbackDateTv;
	/**
	 * Pixel sizes for 10, 15, 18 and 20 dp, converted once in the constructor and reused by every
	 * createView call.
	 */
	private int dip_10, dip_15, dip_18, dip_20;

	public HistoryQuestionListAdapter(Context context) {
		this.context = context;
		dip_10 = CommonUtils.dip2px(context, 10);
		dip_15 = CommonUtils.dip2px(context, 15);
		dip_18 = CommonUtils.dip2px(context, 18);
		dip_20 = CommonUtils.dip2px(context, 20);
	}

	/**
	 * Keeps the caller's list as given; nothing here refreshes the list view, so the caller calls
	 * notifyDataSetChanged after changing it.
	 */
	public void setList(List<FeedBackProblem> dataList) {
		this.dataList = dataList;
	}

	public void setShowNextData(boolean showNextdata) {
		this.showNextdata = showNextdata;
	}

	@Override
	public int getCount() {
		// Null data gives 0. Otherwise 5 items with showNextdata false count as 1, with
		// showNextdata true as 5, and a single item is 1 either way.
		int count = 0;
		if (dataList != null) {
			count = (dataList.size() > 1 && !showNextdata) ? 1 : dataList
					.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return dataList != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Either branch leaves the six view fields pointing at this row's children, and every
		// write below goes through those fields.
		if (convertView == null) {
			convertView = createView();
		} else {
			// A recycled row: write to its own views, kept in its tag by createView.
			View[] views = (View[]) convertView.getTag();
			questionIv = (ImageView) views[0];
			questionContentTv = (TextView) views[1];
			questionDateTv = (TextView) views[2];
			feedbackIv = (ImageView) views[3];
			feedbackContentTv = (TextView) views[4];
			feedbackDateTv = (TextView) views[5];
		}
		String questDate, feedbackDate;
		FeedBackProblem feedBackProblem = dataList.get(position);
		// An empty date or the literal text "null" becomes an empty suffix, so question "Q" with
		// date "null" shows "Q" followed by two spaces.
		questDate = (feedBackProblem.getQuestion_date().equals("") || feedBackProblem
				.getQuestion_date().equalsIgnoreCase("null")) ? ""
				: feedBackProblem.getQuestion_date();
		questionContentTv.setText(feedBackProblem.getQuestion() + "  "
				+ questDate);
		// No feedback text means the question is unanswered: the row gets the not-responded
		// background and a fixed waiting message instead of feedback content.
		if (TextUtils.isEmpty(feedBackProblem.getFeedback())) {
			Drawable feedbackdrawable = ResourcesUtil
					.getDrawable("question_notresponse");
			if (null != feedbackdrawable) {
				// Copies the bounds of the current background, if the row has one yet. The else
				// branch falls back to the resource id when the drawable lookup returns null.
				if (feedbackIv.getBackground() != null) {
					feedbackdrawable.setBounds(feedbackIv.getBackground()
							.getBounds());
				}
				feedbackIv.setBackgroundDrawable(feedbackdrawable);
			} else {
				feedbackIv.setBackgroundResource(ResourcesUtil.getDrawableId(
						context, "question_notresponse"));
			}
			// The feedback date view stays hidden in both branches; any date is shown inside the
			// content text instead.
			feedbackDateTv.setVisibility(View.GONE);
			feedbackContentTv.setText("你的问题已提交，请耐心等待，如有必要，请联系客服");
		} else {
			Drawable feedbackdrawable = ResourcesUtil
					.getDrawable("question_response");
			if (null != feedbackdrawable) {
				if (feedbackIv.getBackground() != null) {
					feedbackdrawable.setBounds(feedbackIv.getBackground()
							.getBounds());
				}
				feedbackIv.setBackgroundDrawable(feedbackdrawable);
			} else {
				feedbackIv.setBackgroundResource(ResourcesUtil.getDrawableId(
						context, "question_response"));
			}
			// Same rule as the question date: feedback "F" with date "D" shows "F  D", while an
			// empty or "null" date leaves "F" and two spaces.
			feedbackDate = (TextUtils.isEmpty(feedBackProblem
					.getFeedback_date()) || feedBackProblem.getFeedback_date()
					.equalsIgnoreCase("null")) ? "" : feedBackProblem
					.getFeedback_date();
			feedbackContentTv.setText(feedBackProblem.getFeedback() + "  "
					+ feedbackDate);
			feedbackDateTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds one row: a question line, then a feedback line indented by dip_20. The created views
	 * are also stored in the adapter's fields, which getView writes to, and in the row's tag.
	 */
	private View createView() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams qestionLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		qestionLayoutParams.topMargin = dip_10;
		LinearLayout qestionLayout = new LinearLayout(context);
		LinearLayout.LayoutParams qestionIvLayoutParams = new LinearLayout.LayoutParams(
				dip_18, dip_18);
		questionIv = new ImageView(context);
		questionIv.setImageResource(ResourcesUtil.getDrawableId(context,
				"question"));
		qestionLayout.addView(questionIv, qestionIvLayoutParams);
		LinearLayout.LayoutParams qestionContentTvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		qestionContentTvLayoutParams.leftMargin = dip_15;
		// Weight 1 lets the content text take the width left after the 18dp icon, pushing the date
		// view to the row's right edge.
		qestionContentTvLayoutParams.weight = 1;
		questionContentTv = new TextView(context);
		questionContentTv.setTextSize(14);
		qestionLayout.addView(questionContentTv, qestionContentTvLayoutParams);
		LinearLayout.LayoutParams qestionDateTvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		qestionDateTvLayoutParams.leftMargin = dip_10;
		questionDateTv = new TextView(context);
		questionDateTv.setTextSize(14);
		// Hidden from creation and never shown by getView; the question date is joined into the
		// content text.
		questionDateTv.setVisibility(View.GONE);
		qestionLayout.addView(questionDateTv, qestionDateTvLayoutParams);
		mainLayout.addView(qestionLayout, qestionLayoutParams);

		LinearLayout.LayoutParams feedbackLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		feedbackLayoutParams.topMargin = dip_10;
		// The 20dp left margin indents the whole feedback line under the question line.
		feedbackLayoutParams.leftMargin = dip_20;
		LinearLayout feedbackLayout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams feedbackIvLayoutParams = new LinearLayout.LayoutParams(
				dip_18, dip_18);
		feedbackIv = new ImageView(context);
		// The image stays the not-responded icon; getView only swaps the background behind it
		// depending on whether feedback exists.
		feedbackIv.setImageResource(ResourcesUtil.getDrawableId(context,
				"question_notresponse"));
		feedbackLayout.addView(feedbackIv, feedbackIvLayoutParams);
		LinearLayout.LayoutParams feedbackContentTvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		feedbackContentTvLayoutParams.leftMargin = dip_15;
		feedbackContentTvLayoutParams.weight = 1;
		feedbackContentTv = new TextView(context);
		feedbackContentTv.setTextSize(14);
		feedbackContentTv.setTextColor(Color.parseColor("#FF7F00"));
		feedbackLayout.addView(feedbackContentTv, feedbackContentTvLayoutParams);
		LinearLayout.LayoutParams feedbackDateTvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		feedbackDateTvLayoutParams.leftMargin = dip_10;
		feedbackDateTv = new TextView(context);
		feedbackDateTv.setTextSize(14);
		feedbackDateTv.setTextColor(Color.parseColor("#FF7F00"));
		feedbackDateTv.setVisibility(View.GONE);
		feedbackLayout.addView(feedbackDateTv, feedbackDateTvLayoutParams);
		mainLayout.addView(feedbackLayout, feedbackLayoutParams);
		// The array order must match the indexes getView reads back from the tag; reordering one
		// without the other binds views to the wrong fields.
		mainLayout.setTag(new View[] { questionIv, questionContentTv, questionDateTv, feedbackIv,
				feedbackContentTv, feedbackDateTv });
		return mainLayout;
	}
}
