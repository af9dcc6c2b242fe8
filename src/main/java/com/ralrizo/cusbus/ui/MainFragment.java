/*
 * Builds the home page: a banner carousel that advances on its own, a row of indicator dots, and a
 * grid of tag buttons that swaps the main content area for a LineFragment. initData sends the tag,
 * banner and ticket requests. Their callbacks fill tagResult, bannerResult, images, ticket and
 * needVisable, which the adapters and the tag listener read later. A location broadcast reloads
 * the tags for the current region, rebroadcasts them with the city name and sets cityChaged for
 * the next page selection. onDestroy stops the carousel loop and unregisters the receiver.
 */
package com.ralrizo.cusbus.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.api.ApiHelper;
import com.ralrizo.cusbus.api.ApiResultCallBack;
import com.ralrizo.cusbus.api.result.ApiResult;
import com.ralrizo.cusbus.api.result.BannerResult;
import com.ralrizo.cusbus.api.result.LastTicketResult;
import com.ralrizo.cusbus.api.result.TagResult;
import com.ralrizo.cusbus.entity.TicketInfo;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {
	private ViewPager mViewPager;
	private BannerPagerAdapter mPagerAdapter;
	private LinearLayout mPoint;
	/**
	 * Index of the dot currently enabled; it starts at 0 to match the first dot, which is built
	 * enabled.
	 */
	private int lastIndex = 0;
	/**
	 * Set in onDestroy so that a handler message already being handled does not schedule another
	 * one.
	 */
	private boolean isDestoryed = false;
	/**
	 * View id of the last checked tag button, equal to its grid position because getView assigns
	 * ids that way; -1 means no tag has been checked yet.
	 */
	private int lineTemp = -1;
	private GridView gvTag;
	private TagAdapter tagAdapter;
	private List<ImageView> images;
	/**
	 * Set when a location change reloads the tags; the next page selection reads and clears it,
	 * and the tag listener forwards its current value to LineFragment.
	 */
	private boolean cityChaged;
	private BannerResult bannerResult;
	private TagResult tagResult;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private BitmapUtils bitmapUtils;
	private TicketInfo ticket;
	/**
	 * True once the ticket request has returned a ticket; passed to LineFragment together with
	 * that ticket.
	 */
	private boolean needVisable;
	/**
	 * Each message moves the banner forward one page and wraps around, e.g. with 3 images on page
	 * 2 it goes to (2+1)%3 = 0, then posts itself again 4000 ms later. The first message is sent
	 * 2000 ms after the banner reply has built images.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (images.size() == 0) {
				return;
			}
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
					% images.size());
			if (!isDestoryed) {
				mHandler.sendEmptyMessageDelayed(0, 4000);
			}
		}
	};
	private ViewPager.OnPageChangeListener pageChanged = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Right after a city change the dot is forced to index 1 once; otherwise the page
			// picks the dot, e.g. position 4 with 3 images enables dot 1.
			int index = 0;
			if (cityChaged) {
				index = 1;
			} else {
				index = position;
			}
			int okPosition = index % images.size();
			mPoint.getChildAt(lastIndex).setEnabled(false);
			mPoint.getChildAt(okPosition).setEnabled(true);
			lastIndex = okPosition;
			cityChaged = false;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};
	private BroadcastReceiver mCityChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Fetches tags for the current region with cookie 2, the same request initData makes.
			ApiHelper.instance().getTag(null, new ApiResultCallBack() {

				@Override
				public void onSuccess(ApiResult ret, int cookie) {
					// The reply can arrive after the fragment has detached.
					if (getActivity() == null) return;
					tagResult = (TagResult) ret;
					gvTag.setNumColumns(tagResult.tagsList.size());
					// The adapter is attached here when the first tag request failed.
					if (gvTag.getAdapter() == null) {
						gvTag.setAdapter(tagAdapter);
					}
					tagAdapter.notifyDataSetChanged();
					// Tells other screens about the new tag list, passing on the city name from
					// the location broadcast.
					Intent mIntent = new Intent("action.tag_changed");
					mIntent.putExtra("cityName",
							intent.getStringExtra("cityName"));
					cityChaged = true;
					getActivity().sendBroadcast(mIntent);
				}

				@Override
				public void onFailure(int errCode, String msg, int cookie) {
					if (getActivity() != null)
						Toast.makeText(getActivity(), "网络连接失败",
								Toast.LENGTH_SHORT).show();
				}
			}, 2, CusbusApp.instance().getRegion());
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mainpage, null);
		bitmapUtils = new BitmapUtils(getActivity());
		// Resets the hotline flag that the tag listener later puts into the LineFragment arguments
		// as "notHotLine".
		CusbusApp.instance().setIsHotline(false);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPoint = (LinearLayout) view.findViewById(R.id.ll_point_group);
		gvTag = (GridView) view.findViewById(R.id.gv_tag);
		tagAdapter = new TagAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.location_changed");
		// The receiver uses gvTag and tagAdapter, so it is registered only after both exist;
		// onDestroy unregisters it.
		getActivity().registerReceiver(mCityChangedReceiver, filter);
		initData();
		return view;
	}

	private void initData() {
		// The latest ticket is requested only for a user whose phone number is set.
		if (CusbusApp.instance().getUserInfo().phone != null) {
			getTicketInfo();
		}
		ApiHelper.instance().getTag(null, new ApiResultCallBack() {
			@Override
			public void onSuccess(ApiResult ret, int cookie) {
				tagResult = (TagResult) ret;
				// One column per tag puts every tag in a single row, e.g. 4 tags give 4 columns.
				gvTag.setNumColumns(tagResult.tagsList.size());
				// The adapter is attached only once tagResult exists, because TagAdapter reads it
				// for its count.
				gvTag.setAdapter(tagAdapter);
			}

			@Override
			public void onFailure(int errCode, String msg, int cookie) {
				Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT)
						.show();
			}
		}, 2, CusbusApp.instance().getRegion());

		ApiHelper.instance().getBanner(null, new ApiResultCallBack() {

			@Override
			public void onSuccess(ApiResult ret, int cookie) {
				bannerResult = (BannerResult) ret;
				// A null result leaves the pager without an adapter and the carousel loop
				// unstarted.
				if (bannerResult == null) {
					return;
				}
				images = new ArrayList<ImageView>();
				mPagerAdapter = new BannerPagerAdapter();
				// Each banner gets an image view in images and a matching 10×10 pixel dot with a
				// 10-pixel left margin; only dot 0 starts enabled, matching lastIndex.
				for (int i = 0; i < bannerResult.banners.size(); i++) {
					ImageView iv = new ImageView(getActivity());
					iv.setBackgroundResource(R.drawable.banner_bg);
					bitmapUtils.display(iv,
							bannerResult.banners.get(i).appShowUrl);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					images.add(iv);
					ImageView point = new ImageView(getActivity());
					point.setBackgroundResource(R.drawable.selector_point);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
					params.leftMargin = 10;
					point.setLayoutParams(params);
					if (i == 0) {
						point.setEnabled(true);
					} else {
						point.setEnabled(false);
					}
					mPoint.addView(point);

				}
				mViewPager.setAdapter(mPagerAdapter);
				mViewPager.setOnPageChangeListener(pageChanged);
				// Starts the carousel only after the adapter is set and images is filled, since
				// the handler divides by images.size().
				mHandler.sendEmptyMessageDelayed(0, 2000);

			}

			@Override
			public void onFailure(int errCode, String msg, int cookie) {

			}
		}, 1, CusbusApp.instance().getRegion());

	}

	private void getTicketInfo() {

		// Asks for the latest ticket with cookie 1, passing the current time in milliseconds as a
		// string.
		ApiHelper.instance().getTicketIcon(null, new ApiResultCallBack() {

			@Override
			public void onSuccess(ApiResult ret, int cookie) {
				LastTicketResult result = (LastTicketResult) ret;
				if (result == null || result.mTicket == null) {
					return;
				} else {
					ticket = result.mTicket;
					needVisable = true;

				}
			}

			@Override
			public void onFailure(int errCode, String msg, int cookie) {
			}
		}, 1, System.currentTimeMillis() + "");

	}

	/**
	 * Builds each page on demand as a new ImageView from bannerResult; images supplies only the
	 * page count.
	 */
	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so comparing identity is
			// enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(imageView,
					bannerResult.banners.get(position).appShowUrl);
			container.addView(imageView);

			return imageView;
		}

	}

	/**
	 * Fills the tag grid with one RadioButton per tag. Only one button stays checked because the
	 * listener unchecks the previous one through lineTemp.
	 */
	class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tagResult.tagsList.size();
		}

		@Override
		public Object getItem(int position) {
			return tagResult.tagsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.tag_item,
						null);
				holder = new ViewHolder();
				holder.tagRB = (RadioButton) convertView
						.findViewById(R.id.rb_tag_item);
				holder.tagRB.setChecked(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.tagRB.setText(tagResult.tagsList.get(position).name);

			// Using the position as the view id lets the listener find the previously checked
			// button with findViewById(lineTemp).
			holder.tagRB.setId(position);
			holder.tagRB
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// A newly checked tag replaces R.id.ll_main_content with a
								// LineFragment that carries the tag id, the full tag list, the
								// ticket and the current flags.
								LineFragment lineFragment = new LineFragment();
								Bundle bundle = new Bundle();
								String type = tagResult.tagsList.get(position).tagId;
								bundle.putBoolean("notHotLine",
										CusbusApp.instance().isHotline());
								bundle.putString("type", type);
								bundle.putSerializable("ticket", ticket);
								bundle.putSerializable("tagResult",
										tagResult.tagsList);
								bundle.putBoolean("cityChaged", cityChaged);
								bundle.putBoolean("needVisable", needVisable);
								manager = getActivity()
										.getSupportFragmentManager();
								transaction = manager.beginTransaction();
								lineFragment.setArguments(bundle);
								transaction.replace(R.id.ll_main_content,
										lineFragment);
								transaction.commit();

								// Unchecking the old button runs its listener with isChecked
								// false, which does nothing; lineTemp then moves to this button.
								if (lineTemp != -1) {
									RadioButton tempButton = ((RadioButton) getActivity()
											.findViewById(lineTemp));
									if (tempButton != null) {
										tempButton.setChecked(false);

									}
								}
								lineTemp = buttonView.getId();

							}
						}
					});
			// Check state follows lineTemp on every bind, and the first tag is checked while none
			// is. Because the listener is already attached, a change here also runs it and
			// replaces the content fragment.
			if (position == lineTemp || (lineTemp == -1 && position == 0)) {
				holder.tagRB.setChecked(true);
			} else {
				holder.tagRB.setChecked(false);
			}

			return convertView;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestoryed = true;
		// Drops any queued carousel message; together with isDestoryed this ends the repost loop.
		mHandler.removeCallbacksAndMessages(null);
		getActivity().unregisterReceiver(mCityChangedReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).showBottomBar(true);
	}

	static class ViewHolder {
		RadioButton tagRB;
	}

}
