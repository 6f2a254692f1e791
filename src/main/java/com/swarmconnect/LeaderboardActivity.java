/*
 * Shows one leaderboard as a sectioned list of the caller's scores, friends' scores and top
 * scores. Each list backs its own ScoreAdapter, and a SeparatedListAdapter joins them under
 * headers. changePeriod empties the lists and calls loadScores, whose three request callbacks
 * refill them and refresh the adapter. The footer asks loadScores for further top-score pages, and
 * the period is kept in a static field and picked in a dialog built in code.
 */
package com.swarmconnect;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;
import com.swarmconnect.utils.SeparatedListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LeaderboardActivity extends SwarmBaseActivity {
	/**
	 * Read from the launching intent's extras; it stays null when none were passed, and then no
	 * scores load and the header reads Leaderboard.
	 */
	SwarmLeaderboard leaderboard;

	ListView listView;

	/**
	 * These lists are only cleared and refilled, never replaced, because each ScoreAdapter holds a
	 * reference to one of them.
	 */
	List<SwarmLeaderboardScore> myScores = new ArrayList<SwarmLeaderboardScore>(), friendScores = new ArrayList<SwarmLeaderboardScore>(), topScores = new ArrayList<SwarmLeaderboardScore>();

	/**
	 * Requests the caller's and friends' scores from page 0 and the top scores from page_index,
	 * all for the same period. Replies for self and friends replace their lists, while top-score
	 * pages are appended and re-sorted, so paging grows the list. A null reply leaves its list and
	 * the visible state as they were.
	 */
	final void loadScores(final int page_index, final String period) {
		// The footer stays hidden until the top-score reply decides whether another page may
		// exist.
		moreView.setVisibility(View.GONE);

		if (leaderboard != null) {
			showLoading();
			leaderboard.getPageOfScores(0, period, "self", new SwarmLeaderboard.GotScoresCB() {
				@Override
				public void gotScores(int index, List<SwarmLeaderboardScore> scores) {
					// All three callbacks hide the loading indicator, so it goes away with
					// whichever reply arrives first.
					hideLoading();
					if (scores != null) {
						myScores.clear();
						myScores.addAll(scores);
						adapter.notifyDataSetChanged();
					}
				}
			});
			leaderboard.getPageOfScores(0, period, "friends", new SwarmLeaderboard.GotScoresCB() {
				@Override
				public void gotScores(int index, List<SwarmLeaderboardScore> scores) {
					hideLoading();
					if (scores != null) {
						friendScores.clear();
						friendScores.addAll(scores);
						adapter.notifyDataSetChanged();
					}
				}
			});
			leaderboard.getPageOfScores(page_index, period, "all", new SwarmLeaderboard.GotScoresCB() {
				@Override
				public void gotScores(int index, List<SwarmLeaderboardScore> scores) {
					hideLoading();
					if (scores != null) {
						// Appended rather than replaced: changePeriod clears this list for a new
						// period, and the footer loads later pages onto it.
						topScores.addAll(scores);
						Collections.sort(topScores);

						adapter.notifyDataSetChanged();

						if (topScores.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);

							// Shown only when the count is a multiple of 25, a full page: 50
							// scores show it, 37 hide it.
							moreView.setVisibility(topScores.size() % 25 == 0 ? View.VISIBLE : View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setText("No scores");
						}
					}
				}
			});
		}
	}

	TextView emptyView;

	View moreView;

	SeparatedListAdapter adapter;

	/**
	 * Static, so every instance shares it; onCreate resets it before choosing a period.
	 */
	static String period = "";
	/**
	 * Acts only when new_period is not the same reference as the current period. It then empties
	 * all three lists, relabels the sub-header button so tapping it opens the period dialog, and
	 * loads page 0 for the new period.
	 */
	private void changePeriod(String new_period) {
		boolean changed = false;

		if (period != new_period) {
			period = new_period;
			changed = true;
		}

		if (changed) {
			myScores.clear();
			friendScores.clear();
			topScores.clear();
			adapter.notifyDataSetChanged();

			setSubHeaderButton(period, true, new Runnable() {
				@Override
				public void run() {
					showPeriodDialog();
				}
			});
			loadScores(0, period);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		setContentLayout(getResourceId("@layout/swarm_leaderboard_list"));

		Bundle extras = mainActivity.getIntent().getExtras();
		if (extras != null) {
			leaderboard = (SwarmLeaderboard) extras.getSerializable("leaderboard");
		}

		emptyView = (TextView) mainActivity.findViewById(getResourceId("@id/empty_list"));

		// Clicking the footer works out the next top-score page from the rank of the last loaded
		// row.
		View footerView = View.inflate(mainActivity, getResourceId("@layout/swarm_load_more"), null);
		moreView = footerView.findViewById(getResourceId("@id/more"));
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// With 25 per page, a last rank of 50 requests page 2. On an empty list
					// get(-1) throws, and the catch turns the click into a no-op.
					int new_page_index = topScores.get(topScores.size() - 1).rank / 25;
					loadScores(new_page_index, period);
				} catch (Exception e) {
				}
			}
		});

		adapter = new SeparatedListAdapter(mainActivity, getResourceId("@layout/swarm_list_section_header"));
		adapter.addSection("My Scores", myScoresAdapter);
		adapter.addSection("Friend Scores", friendScoresAdapter);
		adapter.addSection("Top Scores", topScoresAdapter);

		listView = (ListView) findViewById(getResourceId("@id/list"));
		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		super.onCreate(icicle);

		// Clearing the static period first makes changePeriod treat week as new, so a fresh screen
		// always loads even if an earlier one last showed week.
		period = "";
		changePeriod("week");

		setSubHeader(getResourceId("@drawable/swarm_leaderboards"), leaderboard == null ? "Leaderboard" : leaderboard.name);
	}

	/**
	 * Left empty: data loads only through changePeriod and the footer.
	 */
	@Override
	protected void reload() {
	}

	/**
	 * Turns one score list into rows; a null list counts as empty, and positions past the end give
	 * null items.
	 */
	class ScoreAdapter extends BaseAdapter {
		private List<SwarmLeaderboardScore> scores;

		public ScoreAdapter(List<SwarmLeaderboardScore> scores) {
			this.scores = scores;
		}

		@Override
		public int getCount() {
			return scores == null ? 0 : scores.size();
		}

		@Override
		public SwarmLeaderboardScore getItem(int i) {
			return scores != null && i < scores.size() ? scores.get(i) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A row is inflated only when no recycled view is offered; a recycled row is
				// filled again below.
				view = View.inflate(getContext(), getResourceId("@layout/swarm_leaderboard_row"), null);
			}

			SwarmLeaderboardScore score = getItem(i);

			if (score != null) {
				// Even rows get a fully transparent background and odd rows the alternate color;
				// setting it every time also clears any highlight left on a recycled row.
				view.setBackgroundColor(i % 2 == 0 ? 0x00ffffff : UiConf.altRowColor);

				// If this is the top scores, and this string is us, highlight
				// it.
				if (score.user.userId == Swarm.user.userId && scores == topScores) {
					// The scores == topScores identity check limits this highlight to the Top
					// Scores section.
					view.setBackgroundColor(0x551988d7);
				}

				((TextView) view.findViewById(getResourceId("@id/rank"))).setText("" + score.rank);
				((TextView) view.findViewById(getResourceId("@id/name"))).setText(score.user.username);

				// Score text depends on the leaderboard format; INTEGER truncates, so 12.9 shows
				// as 12.
				if (leaderboard.format == SwarmLeaderboard.LeaderboardFormat.INTEGER) {
					((TextView) view.findViewById(getResourceId("@id/score"))).setText(Integer.toString((int) score.score));
				} else if (leaderboard.format == SwarmLeaderboard.LeaderboardFormat.TIME) {
					// Example: 3725.5 seconds gives hours 1, mins 125 / 60 = 2 and secs 5.5, shown
					// as 1:02:05.5; the int casts drop the fraction before hours and minutes are
					// worked out.
					int hours = (int) score.score / 3600;
					int mins = ((int) score.score % 3600) / 60;
					float secs = score.score % 60;

					// Format the seconds to always have two digits
					DecimalFormat fmt = new DecimalFormat();
					// Two minimum integer digits pad 2 to 02, up to three fraction digits are
					// kept, and the decimal separator follows the default locale.
					fmt.setMinimumIntegerDigits(2);
					fmt.setMaximumFractionDigits(3);

					String scoreText = hours + ":" + fmt.format(mins) + ":" + fmt.format(secs);

					((TextView) view.findViewById(getResourceId("@id/score"))).setText(scoreText);
				} else if (leaderboard.format == SwarmLeaderboard.LeaderboardFormat.FLOAT) {
					((TextView) view.findViewById(getResourceId("@id/score"))).setText(Float.toString(score.score));
				}
			}

			return view;
		}
	}

	/**
	 * Each adapter holds the very list object above, so later clear and addAll calls show up
	 * without replacing any adapter.
	 */
	ScoreAdapter myScoresAdapter = new ScoreAdapter(myScores), friendScoresAdapter = new ScoreAdapter(friendScores), topScoresAdapter = new ScoreAdapter(topScores);

	/**
	 * Pausing closes any open period dialog; showPeriodDialog builds a new one each time.
	 */
	@Override
	public void onPause() {
		super.onPause();

		dismissDialog();
	}

	Dialog periodDialog;

	private void dismissDialog() {
		if (periodDialog != null) {
			periodDialog.dismiss();
			periodDialog = null;
		}
	}

	/**
	 * Closes any earlier dialog first, then builds in code a header, a 200-dip divider and four
	 * period buttons. Each button calls changePeriod with its period name and cancels the dialog,
	 * so picking the current period only closes it.
	 */
	final void showPeriodDialog() {
		dismissDialog();

		periodDialog = new Dialog(mainActivity);
		periodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout container = new LinearLayout(mainActivity);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(0xff333333);

		LinearLayout header = new LinearLayout(mainActivity);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setPadding((int) UiConf.dips(10), (int) UiConf.dips(5), (int) UiConf.dips(10), (int) UiConf.dips(5));
		header.setBackgroundColor(0xff222222);
		header.setGravity(Gravity.CENTER_VERTICAL);

		ImageView headView = new ImageView(mainActivity);
		headView.setImageResource(getResourceId("@drawable/swarm_head"));
		headView.setLayoutParams(new LinearLayout.LayoutParams((int) UiConf.dips(17), (int) UiConf.dips(18)));

		TextView headerText = new TextView(mainActivity);
		headerText.setText("Show Scores");
		headerText.setTextColor(0xffCCCCCC);
		headerText.setShadowLayer(1, 1, 1, 0xff000000);
		headerText.setTextSize(15);
		headerText.setPadding((int) UiConf.dips(5), 0, 0, 0);

		View breaker = new View(mainActivity);
		breaker.setLayoutParams(new LinearLayout.LayoutParams((int) UiConf.dips(200), 1));
		breaker.setBackgroundColor(0xff555555);

		// Shared by the first three buttons, with side and top margins only; the last button uses
		// largeButtonParams, which adds a bottom margin.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins((int) UiConf.dips(10), (int) UiConf.dips(10), (int) UiConf.dips(10), 0);

		TextView todayButton = new TextView(mainActivity);
		todayButton.setText("Today");
		todayButton.setGravity(Gravity.CENTER);
		todayButton.setBackgroundDrawable(UiConf.contextualGreyBackground());
		todayButton.setTextColor(0xFFFFFFFF);
		todayButton.setTextSize(17);
		todayButton.setShadowLayer(1, 1, 1, 0xff000000);
		todayButton.setPadding((int) UiConf.dips(20), (int) UiConf.dips(12), (int) UiConf.dips(20), (int) UiConf.dips(12));
		todayButton.setLayoutParams(buttonParams);
		todayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePeriod("today");
				periodDialog.cancel();
			}
		});

		TextView weekButton = new TextView(mainActivity);
		weekButton.setText("This Week");
		weekButton.setGravity(Gravity.CENTER);
		weekButton.setBackgroundDrawable(UiConf.contextualGreyBackground());
		weekButton.setTextColor(0xFFFFFFFF);
		weekButton.setTextSize(17);
		weekButton.setShadowLayer(1, 1, 1, 0xff000000);
		weekButton.setPadding((int) UiConf.dips(20), (int) UiConf.dips(12), (int) UiConf.dips(20), (int) UiConf.dips(12));
		weekButton.setLayoutParams(buttonParams);
		weekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePeriod("week");
				periodDialog.cancel();
			}
		});

		TextView monthButton = new TextView(mainActivity);
		monthButton.setText("This Month");
		monthButton.setGravity(Gravity.CENTER);
		monthButton.setBackgroundDrawable(UiConf.contextualGreyBackground());
		monthButton.setTextColor(0xFFFFFFFF);
		monthButton.setTextSize(17);
		monthButton.setShadowLayer(1, 1, 1, 0xff000000);
		monthButton.setPadding((int) UiConf.dips(20), (int) UiConf.dips(12), (int) UiConf.dips(20), (int) UiConf.dips(12));
		monthButton.setLayoutParams(buttonParams);
		monthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePeriod("month");
				periodDialog.cancel();
			}
		});

		LinearLayout.LayoutParams largeButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		largeButtonParams.setMargins((int) UiConf.dips(10), (int) UiConf.dips(10), (int) UiConf.dips(10), (int) UiConf.dips(10));

		TextView allButton = new TextView(mainActivity);
		allButton.setText("All Time");
		allButton.setGravity(Gravity.CENTER);
		allButton.setBackgroundDrawable(UiConf.contextualGreyBackground());
		allButton.setTextColor(0xFFFFFFFF);
		allButton.setTextSize(17);
		allButton.setShadowLayer(1, 1, 1, 0xff000000);
		allButton.setPadding((int) UiConf.dips(20), (int) UiConf.dips(12), (int) UiConf.dips(20), (int) UiConf.dips(12));
		allButton.setLayoutParams(largeButtonParams);
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePeriod("all");
				periodDialog.cancel();
			}
		});

		header.addView(headView);
		header.addView(headerText);
		container.addView(header);
		container.addView(breaker);
		container.addView(todayButton);
		container.addView(weekButton);
		container.addView(monthButton);
		container.addView(allButton);

		periodDialog.setContentView(container);
		periodDialog.show();
	}
}
