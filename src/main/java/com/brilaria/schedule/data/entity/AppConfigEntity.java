/*
 * Gson model for the app configuration tree: window colors, four network timeout numbers, a
 * version name and code, a debug flag and a list of tab bar entries. Each tab entry nests icon
 * paths, a top bar, a new-page path and its own list of tab layout entries. The classes only hold
 * values and validate no color, path or number. toString walks the tree by calling each nested
 * bean's toString. Absent keys leave objects and lists null, and numbers and booleans at their
 * Java defaults.
 */
package com.brilaria.schedule.data.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the app configuration. Each field is bound to the JSON key named in its SerializedName
 * annotation, so the annotation value, not the Java name, must match the config.
 */
public class AppConfigEntity {

    /**
     * Null when the config has no window object. Its color values stay raw strings, with no
     * parsing or format check in this class.
     */
    @SerializedName("window")
    private WindowBean window;
    /**
     * Four plain int values. The class attaches no unit to them, and a missing key leaves the
     * number at 0.
     */
    @SerializedName("networkTimeout")
    private NetworkTimeoutBean networkTimeout;
    @SerializedName("version")
    private VersionBean version;

    /**
     * A primitive boolean, so a config without this key yields false rather than null.
     */
    @SerializedName("debug")
    private boolean debug;

    /**
     * Keeps the order of the JSON array. It is null if the key is absent, so code that iterates it
     * needs a null check first.
     */
    @SerializedName("tabBar")
    private List<TabBarBean> tabBar;

    public WindowBean getWindow() {
        return window;
    }

    public void setWindow(WindowBean window) {
        this.window = window;
    }

    public NetworkTimeoutBean getNetworkTimeout() {
        return networkTimeout;
    }

    public void setNetworkTimeout(NetworkTimeoutBean networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public List<TabBarBean> getTabBar() {
        return tabBar;
    }

    public void setTabBar(List<TabBarBean> tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString and the list through List.toString, so the
        // whole tree appears on one line. A null member prints as null.
        return "AppConfigEntity{" +
                "window=" + window +
                ", networkTimeout=" + networkTimeout +
                ", version=" + version +
                ", debug=" + debug +
                ", tabBar=" + tabBar +
                '}';
    }

    /**
     * Five color strings for the top bar background and text, the tab bar background, the
     * indicator line and the notification dot. Each getter returns the string exactly as it was
     * read.
     */
    public static class WindowBean {
        @SerializedName("topBarBackgroundColor")
        private String topBarBackgroundColor;
        @SerializedName("topBarTextColor")
        private String topBarTextColor;
        @SerializedName("tabBarBackgroundColor")
        private String tabBarBackgroundColor;
        @SerializedName("indicatorLineColor")
        private String indicatorLineColor;
        @SerializedName("notificationDotColor")
        private String notificationDotColor;

        public String getTopBarBackgroundColor() {
            return topBarBackgroundColor;
        }

        public void setTopBarBackgroundColor(String topBarBackgroundColor) {
            this.topBarBackgroundColor = topBarBackgroundColor;
        }

        public String getTopBarTextColor() {
            return topBarTextColor;
        }

        public void setTopBarTextColor(String topBarTextColor) {
            this.topBarTextColor = topBarTextColor;
        }

        public String getTabBarBackgroundColor() {
            return tabBarBackgroundColor;
        }

        public void setTabBarBackgroundColor(String tabBarBackgroundColor) {
            this.tabBarBackgroundColor = tabBarBackgroundColor;
        }

        public String getIndicatorLineColor() {
            return indicatorLineColor;
        }

        public void setIndicatorLineColor(String indicatorLineColor) {
            this.indicatorLineColor = indicatorLineColor;
        }

        public String getNotificationDotColor() {
            return notificationDotColor;
        }

        public void setNotificationDotColor(String notificationDotColor) {
            this.notificationDotColor = notificationDotColor;
        }

        @Override
        public String toString() {
            return "WindowBean{" +
                    "topBarBackgroundColor='" + topBarBackgroundColor + '\'' +
                    ", topBarTextColor='" + topBarTextColor + '\'' +
                    ", tabBarBackgroundColor='" + tabBarBackgroundColor + '\'' +
                    ", indicatorLineColor='" + indicatorLineColor + '\'' +
                    ", notificationDotColor='" + notificationDotColor + '\'' +
                    '}';
        }
    }

    /**
     * Each field maps one JSON number to an int, so a value must fit in the int range. No lower or
     * upper bound is applied here.
     */
    public static class NetworkTimeoutBean {
        @SerializedName("request")
        private int request;
        @SerializedName("downloadFile")
        private int downloadFile;
        @SerializedName("uploadFile")
        private int uploadFile;
        @SerializedName("connectSocket")
        private int connectSocket;

        public int getRequest() {
            return request;
        }

        public void setRequest(int request) {
            this.request = request;
        }

        public int getDownloadFile() {
            return downloadFile;
        }

        public void setDownloadFile(int downloadFile) {
            this.downloadFile = downloadFile;
        }

        public int getUploadFile() {
            return uploadFile;
        }

        public void setUploadFile(int uploadFile) {
            this.uploadFile = uploadFile;
        }

        public int getConnectSocket() {
            return connectSocket;
        }

        public void setConnectSocket(int connectSocket) {
            this.connectSocket = connectSocket;
        }

        @Override
        public String toString() {
            return "NetworkTimeoutBean{" +
                    "request=" + request +
                    ", downloadFile=" + downloadFile +
                    ", uploadFile=" + uploadFile +
                    ", connectSocket=" + connectSocket +
                    '}';
        }
    }

    /**
     * name is free text and code an int. This class only holds them and has no comparison logic.
     */
    public static class VersionBean {
        @SerializedName("name")
        private String name;
        @SerializedName("code")
        private int code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "VersionBean{" +
                    "name='" + name + '\'' +
                    ", code=" + code +
                    '}';
        }
    }

    /**
     * One tab entry: icon paths for the selected and unselected states, a flag read from the key
     * defalut, a top bar, a page path for new pages and a nested list of tab layout entries.
     */
    public static class TabBarBean {
        @SerializedName("iconPath")
        private IconPathBean iconPath;
        /**
         * The annotation value is the JSON key Gson matches, spelled exactly as shown. A config
         * that writes the key any other way leaves this false.
         */
        @SerializedName("defalut")
        private boolean defalut;

        @SerializedName("topBar")
        private TopBarBean topBar;

        @SerializedName("newPage")
        private NewPageBean newPage;

        /**
         * A second level of entries inside this tab. Each TabLayoutBean carries its own flag under
         * the key default, separate from this tab's defalut flag.
         */
        @SerializedName("tabLayout")
        private List<TabLayoutBean> tabLayout;

        public IconPathBean getIconPath() {
            return iconPath;
        }

        public void setIconPath(IconPathBean iconPath) {
            this.iconPath = iconPath;
        }

        public boolean isDefalut() {
            return defalut;
        }

        public void setDefalut(boolean defalut) {
            this.defalut = defalut;
        }

        public TopBarBean getTopBar() {
            return topBar;
        }

        public void setTopBar(TopBarBean topBar) {
            this.topBar = topBar;
        }

        public NewPageBean getNewPage() {
            return newPage;
        }

        public void setNewPage(NewPageBean newPage) {
            this.newPage = newPage;
        }

        public List<TabLayoutBean> getTabLayout() {
            return tabLayout;
        }

        public void setTabLayout(List<TabLayoutBean> tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public String toString() {
            // Prints the flag under its field name defalut. The nested beans print through their
            // own toString methods.
            return "TabBarBean{" +
                    "iconPath=" + iconPath +
                    ", defalut=" + defalut +
                    ", topBar=" + topBar +
                    ", newPage=" + newPage +
                    ", tabLayout=" + tabLayout +
                    '}';
        }

        /**
         * Two path strings, one for each selection state. Nothing here checks that the paths exist
         * or differ.
         */
        public static class IconPathBean {
            @SerializedName("selected")
            private String selected;
            @SerializedName("unselected")
            private String unselected;

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getUnselected() {
                return unselected;
            }

            public void setUnselected(String unselected) {
                this.unselected = unselected;
            }

            @Override
            public String toString() {
                return "IconPathBean{" +
                        "selected='" + selected + '\'' +
                        ", unselected='" + unselected + '\'' +
                        '}';
            }
        }

        /**
         * A page path, a left icon path, a right-hand text and a title text, all kept as plain
         * strings.
         */
        public static class TopBarBean {
            @SerializedName("pagePath")
            private String pagePath;
            @SerializedName("leftIconPath")
            private String leftIconPath;
            @SerializedName("rightText")
            private String rightText;
            @SerializedName("text")
            private String text;

            public String getPagePath() {
                return pagePath;
            }

            public void setPagePath(String pagePath) {
                this.pagePath = pagePath;
            }

            public String getLeftIconPath() {
                return leftIconPath;
            }

            public void setLeftIconPath(String leftIconPath) {
                this.leftIconPath = leftIconPath;
            }

            public String getRightText() {
                return rightText;
            }

            public void setRightText(String rightText) {
                this.rightText = rightText;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            @Override
            public String toString() {
                return "TopBarBean{" +
                        "pagePath='" + pagePath + '\'' +
                        ", leftIconPath='" + leftIconPath + '\'' +
                        ", rightText='" + rightText + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }
        }

        /**
         * Carries a single pagePath string; it is null when the key is missing.
         */
        public static class NewPageBean {
            @SerializedName("pagePath")
            private String pagePath;

            public String getPagePath() {
                return pagePath;
            }

            public void setPagePath(String pagePath) {
                this.pagePath = pagePath;
            }

            @Override
            public String toString() {
                return "NewPageBean{" +
                        "pagePath='" + pagePath + '\'' +
                        '}';
            }
        }

        /**
         * One entry of a tab's inner layout: a page path, a label text and a default flag.
         */
        public static class TabLayoutBean {
            @SerializedName("pagePath")
            private String pagePath;
            @SerializedName("text")
            private String text;
            /**
             * default is a Java keyword and cannot name a field. The field is therefore defaultX,
             * while the annotation keeps the JSON key default. Renaming the field breaks nothing;
             * changing the annotation stops the key from being read.
             */
            @SerializedName("default")
            private boolean defaultX;

            public String getPagePath() {
                return pagePath;
            }

            public void setPagePath(String pagePath) {
                this.pagePath = pagePath;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * The getter and setter follow the field name defaultX, not the JSON key.
             */
            public boolean isDefaultX() {
                return defaultX;
            }

            public void setDefaultX(boolean defaultX) {
                this.defaultX = defaultX;
            }

            @Override
            public String toString() {
                return "TabLayoutBean{" +
                        "pagePath='" + pagePath + '\'' +
                        ", text='" + text + '\'' +
                        ", defaultX=" + defaultX +
                        '}';
            }
        }
    }
}
