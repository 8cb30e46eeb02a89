/*
 * Exposes bridge methods that pages running in the app's WebView call to drive native screens and
 * widgets: opening web or search pages, toasts, bottom menus, time and option pickers, top bars,
 * alerts, sharing, search and schedule results, and picking and uploading images. Each bridge
 * method reads its arguments from a BridgeParams and wraps the same params in a ResultCallbacks.
 * It reports back to the page through onSuccess or onFail, often from a listener that fires after
 * the user acts rather than before the method returns. Several methods work only when the module's
 * context is a particular activity type and fail with a message otherwise. The static helpers go
 * the other way, invoking page functions under HB.Interface, and the static isApplied flag ties
 * the buttons and dismiss listener of showAlert together.
 */
package com.brilaria.schedule.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.brilaria.alerter.AlerterMessageManager;
import com.brilaria.schedule.R;
import com.brilaria.schedule.presentation.adapter.MenuItemAdapter;
import com.brilaria.schedule.presentation.base.BaseActivity;
import com.brilaria.schedule.presentation.base.BaseWebViewContainer;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.schedule.CreateScheduleActivity;
import com.brilaria.schedule.presentation.scenes.tool.SearchActivity;
import com.brilaria.schedule.presentation.widget.LineDividerItemDecoration;
import com.brilaria.schedule.presentation.widget.ShareFragment;
import com.brilaria.schedule.presentation.widget.TopBar;
import com.brilaria.schedule.utils.TakePhotoUntil;

import java.net.URL;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.core.ItemNotFoundException;

import unnamed.AlerterHelper;
import unnamed.AppPreferences;
import unnamed.BridgeArray;
import unnamed.BridgeMethod;
import unnamed.BridgeMethodOptions;
import unnamed.BridgeParams;
import unnamed.HybridFileUtils;
import unnamed.JsInvoker;
import unnamed.JsValueEncoder;
import com.bigkoo.pickerview.OnItemSelectedListener;
import com.bigkoo.pickerview.OnOptionsSelectListener;
import com.bigkoo.pickerview.OnTimeSelectListener;
import com.bigkoo.pickerview.OptionsPickerBuilder;
import com.bigkoo.pickerview.OptionsPickerView;
import unnamed.OssUploader;
import net.grandcentrix.tray.core.Preferences;
import unnamed.SharePresenter;
import com.bigkoo.pickerview.TimePickerBuilder;
import unnamed.TopBarConfigs;
import unnamed.UiUtils;
import unnamed.WebViewParams;
import unnamed.WritableArray;
import unnamed.WritableArrayImpl;

public class InterfaceModule extends BaseModule {

    /**
     * Shared by every alert from showAlert: reset to false when a dialog is built, set to true
     * once a button has run a page callback, and read by the dismiss listener so onCancel is not
     * run twice. Being static, it is one flag for all instances and all open alerts.
     */
    private static boolean isApplied = false;

    @Override
    public String getModuleName() {
        // Returns "Interface", which matches the HB.Interface prefix of the page functions called
        // by the static helpers below.
        return "Interface";
    }


    public static void search(WebView webView, Object... objects) {
        // Invokes the page function HB.Interface.search in the given WebView, with objects passed
        // through JsValueEncoder as its arguments.
        JsValueEncoder.callJs("HB.Interface.search", webView, objects);
    }

    public static void editSchedule(WebView webView, Object... objects) {
        // Same as search but invokes HB.Interface.editSchedule.
        JsValueEncoder.callJs("HB.Interface.editSchedule", webView, objects);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void navigateTo(BridgeParams bridgeParams){
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        String url = bridgeParams.getString("url");
        String previousData = bridgeParams.getString("data");
        String pageRoofAlign = bridgeParams.getString("page_roof_align");
        BridgeParams headers = bridgeParams.getParams("header");
        BridgeParams topBarConfig = bridgeParams.getParams("top_bar");
        String pageType = bridgeParams.getString("page_type");
        String needPullDownRefreshString = bridgeParams.getString("scroll_refresh");
        boolean needPullDownRefresh = false;
        // Pull-down refresh is enabled only by the exact string "true"; null, "false", "TRUE" or
        // any other value leave it off.
        if (needPullDownRefreshString!=null&&needPullDownRefreshString.equals("true")){
            needPullDownRefresh = true;
        }

        Intent intent;
        // A page_type of exactly "search" opens the native search screen; every other value, null
        // included, opens the general web container.
        if ("search".equals(pageType)){ //配置并跳转到搜索页
            intent = new Intent(getContext(),SearchActivity.class);
        }else{ //配置并跳转到普通页面
            intent = new Intent(getContext(), WebViewActivity.class);
        }

        try {
            // Resolves url against the current page's original URL, so a relative c.html on a page
            // at /a/b.html becomes /a/c.html, while an absolute url replaces the base entirely. If
            // either URL cannot be parsed, the exception is printed and url is passed on
            // unchanged.
            URL absoluteUrl = new URL(new URL(getWebView().getOriginalUrl()),url);
            url = absoluteUrl.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        intent.putExtra("url",url);
        intent.putExtra("previous_data",previousData);
        intent.putExtra("http_headers",UiUtils.getHttpHeaders());
        intent.putExtra("page_roof_align",pageRoofAlign);
        intent.putExtra("page_type",pageType);
        intent.putExtra("container_level",10);
        intent.putExtra("scroll_refresh",needPullDownRefresh);
        // Rather than putting the top bar config in the intent, it is stored in TopBarConfigs
        // under a key made from the current time in milliseconds, and only that key string goes
        // into the extras as top_bar_key.
        String topBarKeyName = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key",topBarKeyName);
        TopBarConfigs.putConfig(topBarKeyName,topBarConfig); //以topBarKeyName为键保存顶栏配置
        getContext().startActivity(intent);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void systemNavigateTo(BridgeParams bridgeParams){
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        String url = bridgeParams.getString("url");
        String previousData = bridgeParams.getString("data");
        String pageRoofAlign = bridgeParams.getString("page_roof_align");
        BridgeParams topBarConfig = bridgeParams.getParams("top_bar");
        String pageType = bridgeParams.getString("page_type");
        String needPullDownRefreshString = bridgeParams.getString("scroll_refresh");
        boolean needPullDownRefresh = false;
        if (needPullDownRefreshString!=null&&needPullDownRefreshString.equals("true")){
            needPullDownRefresh = true;
        }
        try {
            URL absoluteUrl = new URL(new URL(getWebView().getOriginalUrl()),url);
            url = absoluteUrl.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent;
        if ("search".equals(pageType)){ //配置并跳转到搜索页
            intent = new Intent(getContext(),SearchActivity.class);
        }else{ //配置并跳转到普通页面
            intent = new Intent(getContext(), WebViewActivity.class);
        }
        intent.putExtra("url",url);
        intent.putExtra("http_headers",UiUtils.getHttpHeaders());
        intent.putExtra("previous_data",previousData);
        intent.putExtra("page_roof_align",pageRoofAlign);
        intent.putExtra("page_type",pageType);
        intent.putExtra("container_level",10);
        intent.putExtra("scroll_refresh",needPullDownRefresh);
        // Same timestamp-keyed hand-off of the top bar config as in navigateTo.
        String topBarKeyName = String.valueOf(System.currentTimeMillis());
        intent.putExtra("top_bar_key",topBarKeyName);
        TopBarConfigs.putConfig(topBarKeyName,topBarConfig); //以topBarKeyName为键保存顶栏配置
        getContext().startActivity(intent);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void toast(BridgeParams bridgeParams){
        // With no msg the call turns into a field dump: the callback keys success, fail and
        // complete are removed first, then every remaining key is shown as one "(key, value)" line
        // in a single info alert. The removal casts the params to WebViewParams.
        if (bridgeParams.get("msg") == null){ // 如果没有输入msg，会显示网页请求的所有字段
            if (bridgeParams.containsKey("success"))
                ((WebViewParams) bridgeParams).remove("success");
            if (bridgeParams.containsKey("fail"))
                ((WebViewParams) bridgeParams).remove("fail");
            if (bridgeParams.containsKey("complete"))
                ((WebViewParams) bridgeParams).remove("complete");
            StringBuilder infoSB = new StringBuilder();
            for (String key : bridgeParams.keySet()){
                infoSB.append("("+key+", "+bridgeParams.get(key).toString()+")\n");
            }
            AlerterHelper.showInfoMessage(infoSB.toString());
        }else {
            // msg is read with get().toString(), so a number or boolean is shown in its text form;
            // title may stay null.
            String msg = bridgeParams.get("msg").toString();
            String title = bridgeParams.getString("title");
            String duration = bridgeParams.getString("duration");
            String type = bridgeParams.getString("type");
            AlerterMessageManager.DURATION durationEnum = AlerterMessageManager.DURATION.MEDIUM;
            if (duration == null) {
                duration = "medium";
            }
            if (type == null){
                type = "info";
            }
            // A missing duration becomes medium; an unrecognised string such as "5s" also keeps
            // MEDIUM, because the default case leaves the initial value.
            switch (duration) {
                case "short":
                    durationEnum = AlerterMessageManager.DURATION.SHORT;
                    break;
                case "medium":
                    durationEnum = AlerterMessageManager.DURATION.MEDIUM;
                    break;
                case "long":
                    durationEnum = AlerterMessageManager.DURATION.LONG;
                    break;
                default:
                    break;
            }
            // A missing type becomes "info", and an unknown type also shows an info alert. All
            // four styles need the context to be an Activity.
            switch (type) {
                case "info":
                    AlerterHelper.showInfoInActivity((Activity) getContext(), msg, title, durationEnum);
                    break;
                case "error":
                    AlerterHelper.showErrorWithDurationInActivity((Activity) getContext(), msg, title, durationEnum);
                    break;
                case "success":
                    AlerterHelper.showSuccessInActivity((Activity) getContext(), msg, title, durationEnum);
                    break;
                case "warning":
                    AlerterHelper.showWarningInActivity((Activity) getContext(), msg, title, durationEnum);
                    break;
                default:
                    AlerterHelper.showInfoInActivity((Activity) getContext(), msg, title, durationEnum);
                    break;
            }
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void showMenu(BridgeParams bridgeParams){
        // type defaults to bottom, which is the only style handled; any other value reaches the
        // default case and fails.
        String type = bridgeParams.optString("type","bottom");
        BridgeArray titles = bridgeParams.getArray("titles");
        BridgeArray titlesColor = bridgeParams.getArray("titles_color");
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        // A missing or empty titles array fails before any dialog is built.
        if (titles==null||titles.size()==0){
            resultCallbacks.onFail("数组不能为空");
            return;
        }
        List<String> items = new ArrayList<>();
        List<String> colors = new ArrayList<>();

        // items and colors stay index-aligned: without titles_color every entry gets an empty
        // color string, otherwise the color at the same index is taken.
        for (int i = 0;i<titles.size();i++){
            items.add(titles.getString(i));
            if (titlesColor==null)
                colors.add("");
            else
                colors.add(titlesColor.getString(i));
        }

        switch (type){
            case "bottom":{
                // A black cancel row is appended last, so three titles give the adapter four rows
                // and the cancel row sits at position 3.
                items.add("取消");
                colors.add("#000000");
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_container_menu,null);
                RecyclerView recyclerView = rootView.findViewById(R.id.menu_rv);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                LineDividerItemDecoration lineDividerItemDecoration = new LineDividerItemDecoration(getContext());
                recyclerView.addItemDecoration(lineDividerItemDecoration);
                MenuItemAdapter menuItemAdapter = new MenuItemAdapter(getContext(),items,colors,new MenuItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions count from 0 over the page's titles, so tapping the first
                        // title reports position 0. A row whose text equals the cancel label only
                        // closes the sheet without any callback, and every click dismisses the
                        // sheet.
                        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
                        webViewParams.putInt("position",position);
                        if (!items.get(position).equals("取消"))
                            resultCallbacks.onSuccess(webViewParams);
                        bottomSheetDialog.dismiss();
                    }
                });
                recyclerView.setAdapter(menuItemAdapter);
                bottomSheetDialog.setContentView(rootView);
                bottomSheetDialog.show();
                break;
            }
            default:
                resultCallbacks.onFail("不支持的菜单类型");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void showPicker(BridgeParams bridgeParams){ /* 弹出时间、选项选择器 */
        String type = bridgeParams.optString("type","time"); // 定义选择器类型，默认为"time"，还有"option"
        String title = bridgeParams.optString("title","");
        String confirmText = bridgeParams.optString("confirm_text","");
        String cancelText = bridgeParams.optString("cancel_text","");
        // time_string switches the time picker between yyyy/MM/dd strings and timestamps in
        // seconds, both for the preselected value and for the returned result.
        boolean isTimeString = bridgeParams.getBoolean("time_string");
        BridgeArray connectOptions = bridgeParams.getArray("connect_option");

        // Start and end timestamps are in seconds, read as ints with -1 meaning absent; when
        // present they take precedence over the start_date and end_date strings.
        long startTimestamp = bridgeParams.optInt("start_timestamp",-1);
        long endTimestamp = bridgeParams.optInt("end_timestamp",-1);
        String selectTimestamp = bridgeParams.getString("select_timestamp"); // 默认选中日期

        String startTime = bridgeParams.getString("start_date");
        String endTime = bridgeParams.getString("end_date");

        BridgeArray hasFields = bridgeParams.getArray("has_field");
        BridgeArray fieldTexts = bridgeParams.getArray("field_text");
        BridgeArray options = bridgeParams.getArray("options");
        BridgeArray selectOptions = bridgeParams.getArray("select_option");
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        // Hides any soft keyboard before a picker appears; this cast also requires an Activity
        // context.
        KeyboardUtils.hideSoftInput((Activity) getContext());
        // A type other than "time" or "option" matches no case, so nothing is shown and neither
        // callback runs.
        switch (type){
            case "time":{
                // 设置选择格式
                boolean[] fields;
                // has_field is used only with exactly six entries, one each for year, month, day,
                // hour, minute and second, and an entry optBoolean cannot read counts as true.
                // Otherwise seconds are hidden and the other five columns shown.
                if (hasFields!=null && hasFields.size()==6){
                    fields = new boolean[6];
                    for (int i = 0;i<hasFields.size();i++){
                        fields[i] = hasFields.optBoolean(i,true);
                    }
                }else{
                    fields = new boolean[]{true,true,true,true,true,false};
                }

                // 特殊文字
                String[] labels;
                // field_text also needs exactly six entries, else the default year-to-second unit
                // labels are used; an unreadable entry becomes an empty label.
                if (fieldTexts!=null && fieldTexts.size()==6){
                    labels = new String[6];
                    for (int i = 0;i<fieldTexts.size();i++){
                        labels[i] = fieldTexts.optString(i,"");
                    }
                }else{
                    labels = new String[]{"年","月","日","时","分","秒"};
                }

                // 设置起始与结束时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar startCalendar = Calendar.getInstance();
                // The start bound comes from the timestamp when given, times 1000 for milliseconds
                // so 60 becomes 60000, else from a yyyy-MM-dd date. An unparseable date or no
                // input at all leaves the bound null, and setRangeDate receives it that way.
                if (startTimestamp != -1){
                    startCalendar.setTime(new java.sql.Time(startTimestamp*1000));
                }else if (startTime!=null){
                    try {
                        startCalendar.setTime(format.parse(startTime));
                    }catch (ParseException e){
                        e.printStackTrace();
                        startCalendar = null;
                    }
                }else{
                    startCalendar = null;
                }

                // The end bound uses the same order of sources and the same null fallbacks as the
                // start bound.
                Calendar endCalendar = Calendar.getInstance();
                if (endTimestamp!=-1){
                    endCalendar.setTime(new java.sql.Time(endTimestamp*1000));
                }else if (endTime!=null){
                    try {
                        endCalendar.setTime(format.parse(endTime));
                    }catch (ParseException e){
                        e.printStackTrace();
                        endCalendar = null;
                    }
                }else{
                    endCalendar = null;
                }
                // 选择时间戳
                Calendar selectCalendar = Calendar.getInstance();
                // The preselected time defaults to now. A non-empty select_timestamp is parsed as
                // yyyy/MM/dd when time_string is set and as seconds otherwise, and a value that
                // fails to parse also falls back to now.
                if (selectTimestamp!=null&&!selectTimestamp.equals("")){
                    if (isTimeString){
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
                            selectCalendar.setTime(simpleDateFormat.parse(selectTimestamp));
                        }catch (ParseException parseException){
                            selectCalendar.setTime(new Date());
                        }
                    }else{
                        try {
                            // Seconds are scaled to milliseconds, so "12" becomes 12000.
                            selectCalendar.setTime(new Time(Long.parseLong(selectTimestamp) * 1000));
                        }catch (NumberFormatException numberFormatException){
                            selectCalendar.setTime(new Date());
                        }
                    }

                }
                // 设置事件监听
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The result goes back under timestamp either as a yyyy/MM/dd string or as
                        // whole seconds; integer division drops the milliseconds, so 61999 ms is
                        // reported as "61".
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
                        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
                        if (isTimeString){
                            result.putString("timestamp",format.format(date));
                        }else{
                            result.putString("timestamp",String.valueOf(date.getTime()/1000));
                        }
                        resultCallbacks.onSuccess(result);
                    }
                });

                // labels always has six entries by this point, so indexes 0 to 5 below are valid.
                timePickerBuilder.setRangeDate(startCalendar,endCalendar)
                        .setDate(selectCalendar)
                        .setTitleText(title)
                        .setSubmitText(confirmText)
                        .setSubmitColor(getContext().getResources().getColor(R.color.themeColor))
                        .setCancelText(cancelText)
                        .setCancelColor(Color.BLACK)
                        .setType(fields)
                        .setLabel(labels[0],labels[1],labels[2],labels[3],labels[4],labels[5])
                        .setLineSpacingMultiplier(2f)
                        .setTextSize(15)
                        .build()
                        .show();
                break;
            }
            case "option":{
                // The option picker needs one to three columns in options; none, or more than
                // three, fail before any view is built.
                if (options==null||options.size()==0){
                    resultCallbacks.onFail("options不能为空！");
                    return;
                }
                if (options.size()>3){
                    resultCallbacks.onFail("最多只能有三级选项");
                    return;
                }
                int[] select_options;
                // select_option is used only with exactly three entries, each defaulting to
                // position 0; any other length selects 0 on every wheel.
                if (selectOptions!=null&&selectOptions.size()==3){
                    select_options = new int[3];
                    for (int i = 0;i<selectOptions.size();i++){
                        select_options[i]=selectOptions.optInt(i,0);
                    }
                }else{
                    select_options = new int[]{0,0,0};
                }

                // Each entry of options is one wheel's list of strings, copied into optionItems in
                // the same order.
                List<List<String>> optionItems = new ArrayList<>(); // 需要使用两层动态数组来构成三级联选
                for (int i = 0;i<options.size();i++){
                    if (i>=3) break;
                    BridgeArray bridgeArray = options.getArray(i);
                    List<String> option = new ArrayList<>();
                    for (int j = 0;j<bridgeArray.size();j++){
                        option.add(bridgeArray.getString(j));
                    }
                    optionItems.add(option);
                }
                // The picker is built with outside taps and cancelling turned off and with
                // non-looping wheels, and it receives the confirm, cancel and title texts from the
                // page.
                final OptionsPickerView optionsPickerView =
                        new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        WebViewParams result = new WebViewParams.WebViewParamsBuilder();
                        // The selected position of each wheel goes back to the page as options1,
                        // options2 and options3.
                        result.putInt("options1",options1);
                        result.putInt("options2",options2);
                        result.putInt("options3",options3);
                        resultCallbacks.onSuccess(result);

        }
    })
                        .setSubmitText(confirmText)
                        .setCancelText(cancelText)
                        .setTitleText(title)
                        .setSubCalSize(18)
                        .setTitleSize(20)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(getContext().getResources().getColor(R.color.themeColor))
                        .setCancelColor(Color.BLACK)
                        .setContentTextSize(18)
                        .setOutSideCancelable(false)
                        .setCyclic(false,false,false)
                        .setSelectOptions(select_options[0],select_options[1],select_options[2])
                        .setTouchable(false)
                        .setCancelable(false)
                        .build();
                // Wheels that were not supplied get null, so one column gives a single wheel and
                // two columns give two.
                if (options.size() == 1) {
                    optionsPickerView.setPicker(optionItems.get(0),null,null);
                }else if (options.size() == 2){
                    optionsPickerView.setPicker(optionItems.get(0),optionItems.get(1),null);
                }else if (options.size() == 3){
                    optionsPickerView.setPicker(optionItems.get(0),optionItems.get(1),optionItems.get(2));
                }
                // connect_option links wheels by index. With two entries [a, b], selecting index i
                // on wheel a moves wheel b to i+1, so picking 2 moves it to 3. With three entries
                // [a, b, c], selecting i on a moves b to i+1 and c to i+2, and selecting j on b
                // moves c to j+1. Any other size adds no links.
                if (connectOptions!=null){
                    switch (connectOptions.size()){
                        case 2:{ //选项之间进行联动
                            optionsPickerView.getOptionsWheel(connectOptions.getInt(0)).setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    optionsPickerView.getOptionsWheel(connectOptions.getInt(1)).setCurrentItem(index+1);
                                }
                            });
                            break;
                        }
                        case 3:{
                            optionsPickerView.getOptionsWheel(connectOptions.getInt(0)).setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    optionsPickerView.getOptionsWheel(connectOptions.getInt(1)).setCurrentItem(index+1);
                                    optionsPickerView.getOptionsWheel(connectOptions.getInt(2)).setCurrentItem(index+2);
                                }
                            });
                            optionsPickerView.getOptionsWheel(connectOptions.getInt(1)).setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    optionsPickerView.getOptionsWheel(connectOptions.getInt(2)).setCurrentItem(index+1);
                                }
                            });
                            break;
                        }
                    }
                }
                // Shown only after the columns and linking listeners are in place.
                optionsPickerView.show();
                break;
            }
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void setTopBar(BridgeParams bridgeParams){ /* 通过js设置顶栏 */
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        // The whole params object is stored as the top bar config under a millisecond-timestamp
        // key, handed to the container through setTopBarKey, and then applied to the TopBar it
        // returns. The config is stored even when the context is not a web container, and the call
        // then fails.
        String topBarKeyName = String.valueOf(System.currentTimeMillis());
        TopBarConfigs.putConfig(topBarKeyName,bridgeParams); //以topBarKeyName为键保存顶栏配置
        if (getContext() instanceof BaseWebViewContainer) {
            TopBar topBar = ((BaseWebViewContainer) getContext()).setTopBarKey(topBarKeyName);
            TopBarConfigs.applyTopBar(getContext(), bridgeParams, topBar);
            resultCallbacks.onSuccess();
            return;
        }
        resultCallbacks.onFail("页面异常");
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void showAlert(BridgeParams bridgeParams){ /* 通过js弹出对话框 */
        // content is required; an empty or missing value fails before any dialog is made.
        String content = bridgeParams.optString("content","");
        String affirmativeText = bridgeParams.optString("affirmative_action_text","确定");
        boolean cancelable = bridgeParams.optBoolean("cancelable",true);
        JsInvoker affirmativeFunction = bridgeParams.getCallback("onSubmit");
        JsInvoker cancelFunction = bridgeParams.getCallback("onCancel");
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        if (TextUtils.isEmpty(content)){
            resultCallbacks.onFail("对话框内容为空");
            return;
        }
        isApplied = false; // 在执行确定或取消回调时会变成true
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .content(content);
        // Without onSubmit the dialog has a single negative button labelled with the affirmative
        // text, and pressing it goes through the negative handler, so onCancel runs if present.
        // With onSubmit, a positive button runs it and a separate cancel-labelled negative button
        // is added.
        if (affirmativeFunction == null){
            builder.negativeText(affirmativeText);
        }else{
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    affirmativeFunction.invoke();
                    // isApplied is set before dismiss, so when the dismiss listener runs it sees
                    // that a callback already ran and skips onCancel.
                    isApplied = true;
                    dialog.dismiss();
                }
            }).positiveText(affirmativeText)
                    .negativeText("取消");
        }

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // onCancel runs here only when the page supplied it; setting the flag then
                        // stops the dismiss listener from running it a second time.
                        if (cancelFunction != null){
                            cancelFunction.invoke();
                            isApplied = true;
                        }
                        dialog.cancel();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() { // 当弹窗关闭且未执行过回调时，调用取消回调
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reached when the dialog closes with no callback run, for example by back
                        // press or an outside tap while cancelable is true; onCancel then runs
                        // once.
                        if (isApplied){
                            return;
                        }else if (cancelFunction!=null) {
                            cancelFunction.invoke();
                        }
                    }
                })
                .cancelable(cancelable)
                .show();
        // Success is reported as soon as the dialog is shown; the user's choice reaches the page
        // only through onSubmit and onCancel.
        resultCallbacks.onSuccess();
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void callShare(BridgeParams bridgeParams){ /*分享方法*/
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        // Works only when the context is a BaseActivity; share_info and its source_url are
        // required, while image_url, title, summary and data may be null.
        if (getContext() instanceof BaseActivity){
            BridgeParams shareInfo = bridgeParams.getParams("share_info");
            if (shareInfo==null){
                resultCallbacks.onFail("缺少参数");
                return;
            }
            String shareMethod = bridgeParams.getString("share_intent");
            boolean hasDropDownView = bridgeParams.getBoolean("only_external");
            String url = shareInfo.getString("source_url");
            String imageUrl = shareInfo.getString("image_url");
            String title = shareInfo.getString("title");
            String summary = shareInfo.getString("summary");
            String data = shareInfo.getString("data");
            if (TextUtils.isEmpty(url)){
                resultCallbacks.onFail("网页链接为空");
                return;
            }
            ShareFragment.Info info = new ShareFragment.Info("article",url,
                    imageUrl,title,summary);
            // A fragment already held by the activity under the SHARE_FRAGMENT tag is reused, else
            // a new one is created.
            ShareFragment shareFragment = (ShareFragment) ((BaseActivity) getContext()).getSupportFragmentManager().findFragmentByTag("SHARE_FRAGMENT");
            if (shareFragment==null){
                shareFragment = new ShareFragment();
            }
            // The single SharePresenter instance is set up afresh with this info, activity and
            // data before each share, then attached to the fragment; share_intent and
            // only_external go straight to share.
            SharePresenter sharePresenter = SharePresenter.getInstance().setup(info,(BaseActivity) getContext(), data);
            sharePresenter.attachView(shareFragment);
            sharePresenter.share(shareMethod,hasDropDownView); // 调用分享接口
            resultCallbacks.onSuccess(); //直接回调
        }else{
            resultCallbacks.onFail("只能在网页中调用");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void clearSearchHistory(BridgeParams bridgeParams){ /* 清空搜索历史 */
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        Preferences preferences = AppPreferences.getInstance().getPreferences();
        // On the search screen the history for the current search bar type is removed; the untyped
        // key search_history_ is removed on every screen.
        if (mContext instanceof SearchActivity){
            preferences.remove("search_history_"+((SearchActivity) mContext).mSearchBar.getType());
        }
        preferences.remove("search_history_");
        // Success is reported only from the catch: reading search_history_ back after removal must
        // throw ItemNotFoundException, which confirms the key is gone. If the read returns a
        // value, neither callback runs.
        try{
            preferences.getString("search_history_");
        }catch (ItemNotFoundException itemNotFoundException){
            itemNotFoundException.printStackTrace();
            resultCallbacks.onSuccess();
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void setSearchBarEditText(BridgeParams bridgeParams){ /* 设置搜索框 */
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        String text = bridgeParams.getString("text");
        // Only the search screen has a search bar; on any other screen the call fails and the text
        // is not applied.
        if (getContext() instanceof SearchActivity){
            ((SearchActivity) getContext()).mSearchBar.setSearchText(text);
            resultCallbacks.onSuccess();
        }else{
            resultCallbacks.onFail("当前Activity不支持该方法");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void setSearchResult(BridgeParams bridgeParams){ /* 设置搜索结果 */
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        String circleId = bridgeParams.getString("circle_id");
        String circleName = bridgeParams.getString("circle_name");
        boolean isNewCreated = bridgeParams.getBoolean("is_new_created");
        // On the search screen, RESULT_OK is set with the circle fields as extras and the screen
        // is finished, so whoever started it gets them back; circle_id and circle_name may be
        // null.
        if (getContext() instanceof SearchActivity){
            Intent result = new Intent();
            result.putExtra("circle_id",circleId);
            result.putExtra("circle_name",circleName);
            result.putExtra("is_new_created",isNewCreated);
            ((SearchActivity) getContext()).setResult(Activity.RESULT_OK,result);
            ((SearchActivity) getContext()).finish();
            resultCallbacks.onSuccess();
        }else{
            resultCallbacks.onFail("当前Activity不支持该方法");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void setScheduleResult(BridgeParams bridgeParams){
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        String title = bridgeParams.getString("title");
        String place = bridgeParams.getString("place");

        // The four time and date fields are read as ints and copied unchanged into the result
        // extras; no conversion or range check happens here.
        int startTime = bridgeParams.getInt("start_time");
        int endTime = bridgeParams.getInt("end_time");
        int startDate = bridgeParams.getInt("start_date");
        int endDate = bridgeParams.getInt("end_date");

        // Works only inside the schedule creation screen, which is finished right after RESULT_OK
        // is set.
        if (getContext() instanceof CreateScheduleActivity){
            Intent result = new Intent();
            result.putExtra("title",title);
            result.putExtra("place",place);
            result.putExtra("start_time",startTime);
            result.putExtra("end_time",endTime);
            result.putExtra("start_date",startDate);
            result.putExtra("end_date",endDate);
            ((CreateScheduleActivity) getContext()).setResult(Activity.RESULT_OK,result);
            ((CreateScheduleActivity) getContext()).finish();
            resultCallbacks.onSuccess();
        }else{
            resultCallbacks.onFail("当前Activity不支持该方法");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void chooseNativePicture(BridgeParams bridgeParams){ // 调用图片选择器，返回图片路径及其base64编码
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        // limit and the already chosen original_pictures paths are handed to the picker screen; a
        // missing array gives an empty list.
        int limit = bridgeParams.getInt("limit");
        BridgeArray originalPictures = bridgeParams.getArray("original_pictures");
        ArrayList<String> originalPicturesList = new ArrayList<>();
        for (int i = 0;originalPictures!=null&&i<originalPictures.size();i++){
            originalPicturesList.add(originalPictures.getString(i));
        }

        Intent takePhotoIntent = new Intent(mContext,TakePhotoUntil.class);
        takePhotoIntent.putExtra("paths",originalPicturesList);
        // The callback is registered statically on TakePhotoUntil before the activity starts, and
        // because startActivity is used rather than a result request, the selection comes back
        // only through this callback.
        TakePhotoUntil.setCallback(new TakePhotoUntil.Callback() {
            @Override
            public void onPicturesSelected(ArrayList<String> compressedPaths, ArrayList<String> originalMediaPaths) {
                WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
                WritableArray originalPictures = new WritableArrayImpl();
                WritableArray compressPictures = new WritableArrayImpl();
                WritableArray pictureData = new WritableArrayImpl();
                Dialog dialog = UiUtils.createLoadingDialog(getContext());
                // The three output arrays are index-aligned: entry i of original_pictures,
                // compress_pictures and picture_data describes the same image, and the base64 data
                // is of the compressed file. The loop runs over compressedPaths, so
                // originalMediaPaths must be at least as long.
                for (int i = 0;i<compressedPaths.size();i++){
                    originalPictures.add(originalMediaPaths.get(i));
                    compressPictures.add(compressedPaths.get(i));
                    String base64Code =
                            HybridFileUtils.encodeFileToBase64(compressedPaths.get(i));
                    pictureData.add(base64Code);
                }
                webViewParams.putArray("compress_pictures",compressPictures);
                webViewParams.putArray("original_pictures",originalPictures);
                webViewParams.putArray("picture_data",pictureData);
                resultCallbacks.onSuccess(webViewParams);
                // The loading dialog is dismissed only after the success callback has been sent.
                dialog.dismiss();
            }

            @Override
            public void onError(String message) {
                // Picker errors are passed to the page unchanged as the fail message.
                resultCallbacks.onFail(message);
            }

        });
        takePhotoIntent.putExtra("limit",limit);
        mContext.startActivity(takePhotoIntent);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 0)
    public void uploadNativePicture(BridgeParams bridgeParams){
        BaseModule.ResultCallbacks resultCallbacks = new ResultCallbacks(bridgeParams);
        BridgeArray originalPictures = bridgeParams.getArray("original_pictures");
        BridgeArray compressPictures = bridgeParams.getArray("compress_pictures");
        // type picks the object path prefix: feedback goes under feedback/, anything else, an
        // empty or missing type included, under app/finance/.
        String type = bridgeParams.optString("type", "");
        String path;
        switch (type) {
            case "feedback":
                path = "feedback/";
                break;
            default:
                path = "app/finance/";
                break;
        }
        // Only compress_pictures is needed; a missing or empty array fails before any upload
        // starts.
        if (compressPictures==null||compressPictures.size()==0){
            resultCallbacks.onFail("图片数据为空");
            return;
        }
        ArrayList<String> picturesDirectories = new ArrayList<>();
        ArrayList<String> objectPictureName = new ArrayList<>();
        // Each local path and its bare file name are added at the same index, so the object name
        // for a path ending in photo.jpg is photo.jpg, paired with the chosen prefix.
        for (int i = 0;i<compressPictures.size();i++){
            picturesDirectories.add(compressPictures.getString(i));
            String name = FileUtils.getFileName(compressPictures.getString(i));
            objectPictureName.add(name);
        }
        WebViewParams webViewParams = new WebViewParams.WebViewParamsBuilder();
        WritableArray links = new WritableArrayImpl();
        OssUploader.getInstance().uploadImages(path, objectPictureName, picturesDirectories, getContext(),
                new OssUploader.UploadCallback() { // 上传回调
                    @Override
                    public void onUploadComplete(ArrayList<String> result, long timeCost) {
                        // The returned links are copied in the order the uploader gives them and
                        // sent back to the page as pictures.
                        int len = result.size();
                        for (int i = 0; i < len; i++) {
                            links.add(result.get(i));
                        }
                        webViewParams.putArray("pictures", links);
                        resultCallbacks.onSuccess(webViewParams);
                    }

                    @Override
                    public void onUploadError(String error) {
                        // Upload errors are passed to the page unchanged as the fail message.
                        resultCallbacks.onFail(error);
                    }
                });
    }
}
