/*
 * Shows the given titles as a list in a full-width drop-down popup under an anchor view. On the
 * first showAtAnchor call, initPopup inflates the layout, builds the window and hands a list
 * copied from the titles to a SearchCircleFilterAdapter. Tapping an item shows its title in a
 * toast, and later calls reuse the same window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.adapter.SearchCircleFilterAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleFilterPopup {
    private View popupView;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * The array is read only when the popup is first built, and circleTitles is a new list filled
     * from it.
     */
    private String[] titles;
    private List<String> circleTitles;

    private SearchCircleFilterAdapter filterAdapter;

    public CircleFilterPopup(Context context, String[] titles) {
        this.mContext = context;
        this.titles = titles;
    }

    /**
     * Built lazily on the first showAtAnchor call.
     */
    private void initPopup() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.view_circle_filter, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This call overrides the false set two lines above; the value set last is the one the
        // window uses.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        initRecyclerView(mContext);
    }

    private void initRecyclerView(Context context) {

        // circleTitles must be filled before the adapter is built, because the adapter and the
        // click handler both read it.
        initTitles();

        recyclerView = (RecyclerView) popupView.findViewById(R.id.circle_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (filterAdapter == null) {
            filterAdapter = new SearchCircleFilterAdapter(mContext, circleTitles,
                    new SearchCircleFilterAdapter.OnFilterClickListener() {
                        @Override
                        public void onFilterClick(int position) {
                            // position indexes circleTitles, the same list the adapter was given.
                            Toast.makeText(mContext, circleTitles.get(position), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            recyclerView.setAdapter(filterAdapter);
        } else {
            filterAdapter.notifyDataSetChanged();
        }
    }

    private void initTitles() {
        circleTitles = new ArrayList<>();
        circleTitles.addAll(Arrays.asList(titles));
    }

    public void showAtAnchor(View anchor) {
        if (popupWindow == null) {
            initPopup();
        }

        // A popup already on screen is left as it is, so repeated taps on the anchor don't show it
        // twice.
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.NO_GRAVITY);
        }
    }
}
