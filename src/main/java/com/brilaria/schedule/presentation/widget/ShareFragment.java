/*
 * Shows a bottom-sheet dialog with a four-column grid of share targets, and passes each tap to the
 * presenter given through setPresenter. Callers set the two flags, setHideFirstOption and
 * setEmptyTip, before the view is built, because onCreateView reads them only then. Grid positions
 * are packed from 0, so when the first option is hidden the click handler adds one to each
 * position to line it up with the rows of the targets table and the switch cases. After the
 * switch, every tap ends in onShareFinished. Info carries five strings through a Parcel in a fixed
 * order.
 */
package com.brilaria.schedule.presentation.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.adapter.ShareFragmentRecyclerAdapter;

import unnamed.ShareContract;
import unnamed.SharePresenter;

/**
 * 分享的底部Dialog
 */

public class ShareFragment extends BottomSheetDialogFragment implements ShareContract.View {

	/**
	 * When false, onCreateView returns no view, so the sheet opens with nothing in it.
	 */
	private boolean contentVisible = true;

	/**
	 * Drops row 0 of the targets table from the grid. The click handler reads this same flag to
	 * shift positions back, so both must agree while the view is alive.
	 */
	private boolean hideFirstOption = false;

	/**
	 * Kept as the concrete SharePresenter, so setPresenter casts and throws ClassCastException for
	 * any other ShareContract.Presenter.
	 */
	private SharePresenter presenter;

	@Override
	public void setPresenter(ShareContract.Presenter presenter) {
		this.presenter = (SharePresenter)presenter;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog.getWindow() != null) {
			// The null check covers a dialog that has no window yet; in that case the default
			// animation stays.
			dialog.getWindow().getAttributes().windowAnimations = R.style.MyBottomSheetDialogTheme;
		}
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 创建以及初始化UI
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_share, container, false);

		RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_share_externally);
		// With four columns, eight targets fill two rows; with the first one hidden, seven leave
		// one cell of the second row empty.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

		// Keys run 0..n-1 in the order of the switch below; the first option is left out when hidden.
		int[][] targets = {{R.drawable.icon_share_poster, R.string.share_poster},
				{R.drawable.icon_share_wechat, R.string.share_wechat},
				{R.drawable.icon_share_moments, R.string.share_moments},
				{R.drawable.icon_share_qq, R.string.share_qq},
				{R.drawable.icon_share_qzone, R.string.share_qzone},
				{R.drawable.icon_share_weibo, R.string.share_weibo},
				{R.drawable.icon_share_link, R.string.share_copy_link},
				{R.drawable.icon_share_system, R.string.share_system}};
		SparseArray<ShareFragmentRecyclerAdapter.ShareItem> shareItems = new SparseArray<>();
		// Each key is the current size, so keys stay contiguous from 0. For example, with
		// hideFirstOption true, i runs 1..7 and fills keys 0..6, so key 0 holds row 1.
		for (int i = hideFirstOption ? 1 : 0; i < targets.length; i++) {
			shareItems.put(shareItems.size(), new ShareFragmentRecyclerAdapter.ShareItem(targets[i][0], targets[i][1]));
		}

		ShareFragmentRecyclerAdapter.OnShareItemClickListener itemClickListener = new ShareFragmentRecyclerAdapter.OnShareItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// 根据不同的选项发起分享
				int clickPosition = position;
				// For example, with the option hidden, a tap on position 0 becomes 1 and reaches
				// case 1, which matches row 1 of the table.
				if (hideFirstOption) {
					clickPosition += 1;
				}

				// A position outside 0..7 matches no case, but it still falls through to
				// onShareFinished.
				switch (clickPosition) {
					case 0:
						presenter.prepareShare(getActivity());
						break;
					case 1:
						presenter.shareToWeChat(false);
						break;
					case 2:
						presenter.shareToWeChat(true);
						break;
					case 3:
						presenter.shareToQq(false);
						break;
					case 4:
						presenter.shareToQq(true);
						break;
					case 5:
						presenter.showLoadingTip();
						break;
					case 6:
						presenter.copyLink();
						break;
					case 7:
						Intent intent = presenter.createShareIntent();
						startActivity(intent);
						break;
				}
				// Runs after every tap, whichever case ran or none.
				presenter.onShareFinished();
			}
		};
		listView.setLayoutManager(layoutManager);
		listView.setAdapter(new ShareFragmentRecyclerAdapter(shareItems, itemClickListener));

		// The adapter is still built and attached to the inflated view, but that view is thrown
		// away here.
		if (!contentVisible) {
			return null;
		}

		return view;
	}

	@Override
	public void showShareDialog(FragmentManager manager) {
		// Guards against showing the fragment a second time while it is already attached to a
		// manager.
		if (!this.isAdded()) {
			this.show(manager, "SHARE_FRAGMENT");
		}
	}

	@Override
	public void dismissDialog() {
		// Unlike dismiss, this does not throw when the host has already saved its state; the cost
		// is that the dismissal may not be restored.
		this.dismissAllowingStateLoss();
	}

	@Override
	public void setEmptyTip(boolean isEmpty) {
		// With no target chosen the sheet shows its content; a direct share needs none.
		this.contentVisible = isEmpty;
	}

	@Override
	public void setHideFirstOption(boolean hide) {
		hideFirstOption = hide;
	}


	/**
	 * The parcel constructor and writeToParcel must keep the same field order, type, sourceUrl,
	 * imageUrl, title, summary; a new field has to go into both at the same position.
	 */
	public static class Info implements Parcelable {
		String type;
		String sourceUrl;
		String imageUrl;
		String title;
		String summary;

		public Info(@NonNull String type, @NonNull String sourceUrl, String imageUrl, String title, String summary) {
			this.type = type;
			this.sourceUrl = sourceUrl;
			this.imageUrl = imageUrl;
			this.title = title;
			this.summary = summary;
		}

		Info(Parcel parcel) {
			this.type = parcel.readString();
			this.sourceUrl = parcel.readString();
			this.imageUrl = parcel.readString();
			this.title = parcel.readString();
			this.summary = parcel.readString();
		}

		@Override
		public int describeContents() {
			// Zero means the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(type);
			parcel.writeString(sourceUrl);
			parcel.writeString(imageUrl);
			parcel.writeString(title);
			parcel.writeString(summary);
		}

		/**
		 * Each method delegates to a typed helper that builds an Info or an Info array.
		 */
		public static final Creator<Info> CREATOR = new Creator() {
			@Override
			public Object createFromParcel(Parcel parcel) {
				return createInfoFromParcel(parcel);
			}

			@Override
			public Object[] newArray(int size) {
				return newInfoArray(size);
			}

			public Info createInfoFromParcel(Parcel parcel) {
				return new Info(parcel);
			}

			public Info[] newInfoArray(int size) {
				return new Info[size];
			}
		};

		public String getSourceUrl() {
			return sourceUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getSummary() {
			return summary;
		}

		@Override
		public String toString() {
			return "Info{" +
					"type='" + type + '\'' +
					", sourceUrl='" + sourceUrl + '\'' +
					", imageUrl='" + imageUrl + '\'' +
					", title='" + title + '\'' +
					", summary='" + summary + '\'' +
					'}';
		}
	}

}
