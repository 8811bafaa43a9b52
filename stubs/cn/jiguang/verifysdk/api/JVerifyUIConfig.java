// Stand-in for the JVerification SDK (cn.jiguang.verifysdk, not served by any registry): only the members this app calls.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Look of the one-click login page, built with {@link Builder}. Each setting is kept under its
 * setter's name (one value, or an Object[] for several); custom views are kept in order.
 */
public class JVerifyUIConfig {

    private final Map<String, Object> settings;
    private final List<CustomView> customViews;
    private final View customLoadingView;

    private JVerifyUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
        customLoadingView = builder.loadingView;
    }

    public View getCustomLoadingView() {
        return customLoadingView;
    }

    /** A view added to the page or its navigation bar, with its click callback. */
    private static final class CustomView {
        final View view;
        final boolean finishFlag;
        final boolean inNavBar;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, boolean inNavBar, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.inNavBar = inNavBar;
            this.callback = callback;
        }
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();
        private View loadingView;
        private Animation loadingAnimation;

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return put("setAuthBGImgPath", path);
        }

        public Builder setNavColor(int color) {
            return put("setNavColor", color);
        }

        public Builder setNavText(String text) {
            return put("setNavText", text);
        }

        public Builder setNavTextColor(int color) {
            return put("setNavTextColor", color);
        }

        public Builder setNavReturnImgPath(String path) {
            return put("setNavReturnImgPath", path);
        }

        public Builder setNavReturnBtnRightOffsetX(int offsetX) {
            return put("setNavReturnBtnRightOffsetX", offsetX);
        }

        public Builder setLogoWidth(int width) {
            return put("setLogoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return put("setLogoHeight", height);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("setLogoHidden", hidden);
        }

        public Builder setLogoOffsetY(int offsetY) {
            return put("setLogoOffsetY", offsetY);
        }

        public Builder setLogoImgPath(String path) {
            return put("setLogoImgPath", path);
        }

        public Builder setNumberColor(int color) {
            return put("setNumberColor", color);
        }

        public Builder setNumberSize(int size) {
            return put("setNumberSize", size);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("setNumFieldOffsetY", offsetY);
        }

        public Builder setLogBtnText(String text) {
            return put("setLogBtnText", text);
        }

        public Builder setLogBtnTextSize(int size) {
            return put("setLogBtnTextSize", size);
        }

        public Builder setLogBtnHeight(int height) {
            return put("setLogBtnHeight", height);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("setLogBtnOffsetY", offsetY);
        }

        public Builder setLogBtnTextColor(int color) {
            return put("setLogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(String path) {
            return put("setLogBtnImgPath", path);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("setSloganHidden", hidden);
        }

        public Builder setSloganTextColor(int color) {
            return put("setSloganTextColor", color);
        }

        public Builder setSloganOffsetY(int offsetY) {
            return put("setSloganOffsetY", offsetY);
        }

        public Builder setPrivacyWithBookTitleMark(boolean enabled) {
            return put("setPrivacyWithBookTitleMark", enabled);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("setAppPrivacyOne", new Object[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("setAppPrivacyTwo", new Object[]{name, url});
        }

        public Builder setPrivacyTextSize(int size) {
            return put("setPrivacyTextSize", size);
        }

        public Builder setPrivacyText(String start, String separator1, String separator2, String end) {
            return put("setPrivacyText", new Object[]{start, separator1, separator2, end});
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return put("setAppPrivacyColor", new Object[]{baseColor, privacyColor});
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return put("setPrivacyCheckboxSize", size);
        }

        public Builder setUncheckedImgPath(String path) {
            return put("setUncheckedImgPath", path);
        }

        public Builder setCheckedImgPath(String path) {
            return put("setCheckedImgPath", path);
        }

        public Builder setPrivacyNavColor(int color) {
            return put("setPrivacyNavColor", color);
        }

        public Builder setPrivacyNavTitleTextColor(int color) {
            return put("setPrivacyNavTitleTextColor", color);
        }

        public Builder setPrivacyNavReturnBtn(View view) {
            return put("setPrivacyNavReturnBtn", view);
        }

        public Builder enableHintToast(boolean enabled, Toast toast) {
            return put("enableHintToast", new Object[]{enabled, toast});
        }

        public Builder setPrivacyCheckboxInCenter(boolean inCenter) {
            return put("setPrivacyCheckboxInCenter", inCenter);
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return put("setPrivacyOffsetX", offsetX);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return put("setPrivacyOffsetY", offsetY);
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("setDialogTheme", new Object[]{width, height, offsetX, offsetY, isBottom});
        }

        /**
         * The animation stays in the builder and build drops it, so only the view reaches the
         * config; the SDK plays it on the loading view.
         */
        public Builder setLoadingView(View view, Animation animation) {
            loadingView = view;
            loadingAnimation = animation;
            return this;
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(new CustomView(view, finishFlag, false, callback));
            return this;
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            customViews.add(new CustomView(view, false, true, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
