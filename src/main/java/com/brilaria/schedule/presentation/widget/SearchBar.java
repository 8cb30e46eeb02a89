/*
 * Search field widget that keeps a per-type list of recent queries in Tray preferences and pushes
 * the current text plus that list to a bound web view. init inflates the layout and wires the
 * clear button, the filter popup and the enter key. Pressing enter hides the keyboard and calls
 * saveSearchHistory, which notifies the web view and then rewrites the stored JSON list. Nothing
 * reaches the page until bindWebView, which also picks the history key that is read and written.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.schedule.R;
import com.brilaria.schedule.modules.InterfaceModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.grandcentrix.tray.core.ItemNotFoundException;

import unnamed.CircleFilterPopup;
import com.google.gson.Gson;
import net.grandcentrix.tray.core.Preferences;
import unnamed.AppPreferences;

public class SearchBar extends RelativeLayout {

    /**
     * Stays null until bindWebView, and while null notifySearchWithHistory sends nothing.
     */
    private WebView webView;
    private EditText searchEdit;
    private RelativeLayout filterView;
    private TextView filterTitle;
    private ImageButton filterArrow;
    private ImageButton clearButton;
    private CircleFilterPopup popupMenu;
    /**
     * When null, the filter popup is anchored at the filter arrow instead.
     */
    private View popupAnchor;
    private String type = "default";
    /**
     * Built from the default type, so before bindWebView the history goes to
     * "search_history_default"; each type keeps its own stored list.
     */
    private String historyKey = "search_history_" + type;
    private Preferences trayStorage;

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before the findViewById calls below can find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_search_bar, this);
        trayStorage = AppPreferences.getInstance().getPreferences();
        setBackground(getContext().getDrawable(R.drawable.bg_search_bar));
        searchEdit = (EditText) findViewById(R.id.search_et);
        filterView = (RelativeLayout) findViewById(R.id.filter);
        filterTitle = (TextView) findViewById(R.id.filter_title);
        filterArrow = (ImageButton) findViewById(R.id.filter_arrow);
        clearButton = (ImageButton) findViewById(R.id.clear);
        popupMenu = new CircleFilterPopup(getContext(), getResources().getStringArray(R.array.circle_filter_titles));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (s.length() == 0) {
                    clearButton.setVisibility(INVISIBLE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing pushes the empty text and the current history to the web view without
                // changing the stored history.
                searchEdit.setText("");
                notifySearchWithHistory();
            }
        });
        filterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
            }
        });

        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN handles each enter press once; returning false lets
                // the field still process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    saveSearchHistory();
                }
                return false;
            }
        });
    }

    public void setFilterMenuVisibility(int visibility) {
        filterView.setVisibility(visibility);
    }

    public void setPopupMenuTopAlign(View popupAnchor) {
        this.popupAnchor = popupAnchor;
    }

    private void showFilterMenu() {
        if (popupAnchor == null) {
            popupMenu.showAtAnchor(filterArrow);
        } else {
            popupMenu.showAtAnchor(popupAnchor);
        }


    }

    // 保存搜索记录：最新的排在最前，最多保留4条
    public void saveSearchHistory() {
        // The web view is notified first, so it receives the current text with the history as
        // stored before this save.
        notifySearchWithHistory();

        String historyJson = "[]";
        try {
            historyJson = trayStorage.getString(historyKey);
            ArrayList<String> history;
            // A missing, empty or "[]" value starts a fresh list holding just the text; if the
            // text is empty, the value read is written back unchanged.
            if (historyJson == null || historyJson.equals("[]") || historyJson.equals("")) {
                history = new ArrayList<>();
                if (!searchEdit.getText().toString().equals("")) {
                    history.add(0, searchEdit.getText().toString());
                    historyJson = new Gson().toJson(history);
                }

            } else {
                // This branch shifts entries one slot right to free index 0, moves a repeated
                // query to the front and trims to four: stored [a,b,c,d] with text e becomes
                // ["",a,b,c,d], then [e,a,b,c,d], then [e,a,b,c]; with text c it gives [c,a,b,d].
                history = new Gson().fromJson(historyJson, ArrayList.class);
                history.remove("");
                int size = history.size();
                // Duplicating the last entry grows the list by one so the last item survives the
                // shift below.
                history.add(size, history.get(size - 1));
                int i = size + 1;
                if (i >= 4) {
                    i = 4;
                }
                for (i -= 1; i > 0; --i) {
                    history.set(i, history.get(i - 1));
                }
                history.set(0, "");
                String searchText = searchEdit.getText().toString();

                // Shifting everything before the match one slot right overwrites the old copy and
                // leaves one "" behind, which the removal below drops.
                if (history.contains(searchText)) {
                    int index = history.indexOf(searchText);
                    for (; index > 0; --index) {
                        history.set(index, history.get(index - 1));
                    }
                }
                // An empty search text lands as "" at the front and is removed again, so an empty
                // query leaves the list as it was.
                history.set(0, searchText);
                history.remove("");
                // Entries past index 3 are dropped from the end, so at most four are kept.
                if (history.size() > 4) {
                    for (int j = history.size() - 1; j >= 4; --j) {
                        history.remove(j);
                    }
                }
                historyJson = new Gson().toJson(history);
            }
            trayStorage.putString(historyKey, historyJson);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
            if (!searchEdit.getText().toString().equals("")) {
                ArrayList<String> history = new ArrayList<>();
                history.add(0, searchEdit.getText().toString());
                historyJson = new Gson().toJson(history);
            }
            trayStorage.putString(historyKey, historyJson);
        }
    }

    private void notifySearchWithHistory() {
        if (webView!=null){
            Map<String, Object> args=new HashMap<>();
            args.put("text", searchEdit.getText().toString());
            String historyJson="[]";
            try {
                historyJson = trayStorage.getString(historyKey);
            } catch (ItemNotFoundException e) {
                e.printStackTrace();
            }
            // A missing key leaves historyJson as "[]", giving an empty list.
            ArrayList<String> history=new Gson().fromJson(historyJson, ArrayList.class);
            history.remove("");
            args.put("history", history);
            // The page receives a JSON object with the keys text and history.
            String jsonStr=new Gson().toJson(args);
            InterfaceModule.search(webView, jsonStr);
        }

    }

    /**
     * The key is switched before notifying, so the page gets the history stored for this type.
     */
    public void bindWebView(WebView webView, String type){
        this.webView=webView;
        this.type=type;
        this.historyKey = "search_history_" + type;
        notifySearchWithHistory();
    }


    public WebView getWebView() {
        return webView;
    }

    public EditText getSearchEdit(){
        return searchEdit;
    }

    public void setSearchText(String text){
        // Setting the text also updates the clear button through the watcher; the page is
        // notified, but nothing is saved to the history.
        searchEdit.setText(text);
        notifySearchWithHistory();
    }

    public String getType() {
        return type;
    }
}
