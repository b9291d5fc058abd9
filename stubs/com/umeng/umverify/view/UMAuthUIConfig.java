// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The look of the login page. The stand-in draws no page, so its builder takes each setting that the
 * module gives and keeps none.
 */
public class UMAuthUIConfig {
  public static class Builder {
    public Builder setPageBackgroundDrawable(Drawable value) { return this; }
    public Builder setStatusBarColor(int value) { return this; }
    public Builder setLightColor(boolean value) { return this; }
    public Builder setNavReturnHidden(boolean value) { return this; }
    public Builder setNavColor(int value) { return this; }
    public Builder setBottomNavColor(int value) { return this; }
    public Builder setSwitchAccHidden(boolean value) { return this; }
    public Builder setWebViewStatusBarColor(int value) { return this; }
    public Builder setWebNavColor(int value) { return this; }
    public Builder setWebNavTextColor(int value) { return this; }
    public Builder setWebNavTextSizeDp(int value) { return this; }
    public Builder setWebNavReturnImgPath(String value) { return this; }
    public Builder setLogoImgPath(String value) { return this; }
    public Builder setLogoScaleType(ImageView.ScaleType value) { return this; }
    public Builder setLogoWidth(int value) { return this; }
    public Builder setLogoHeight(int value) { return this; }
    public Builder setLogoOffsetY(int value) { return this; }
    public Builder setNumberColor(int value) { return this; }
    public Builder setNumberSizeDp(int value) { return this; }
    public Builder setNumFieldOffsetY(int value) { return this; }
    public Builder setSloganTextColor(int value) { return this; }
    public Builder setSloganTextSizeDp(int value) { return this; }
    public Builder setSloganOffsetY(int value) { return this; }
    public Builder setLogBtnText(String value) { return this; }
    public Builder setLogBtnBackgroundDrawable(Drawable value) { return this; }
    public Builder setLogBtnTextColor(int value) { return this; }
    public Builder setLogBtnTextSizeDp(int value) { return this; }
    public Builder setLogBtnWidth(int value) { return this; }
    public Builder setLogBtnHeight(int value) { return this; }
    public Builder setLogBtnOffsetY(int value) { return this; }
    public Builder setLogBtnToastHidden(boolean value) { return this; }
    public Builder setAppPrivacyOne(String name, String url) { return this; }
    public Builder setAppPrivacyTwo(String name, String url) { return this; }
    public Builder setVendorPrivacyPrefix(String value) { return this; }
    public Builder setVendorPrivacySuffix(String value) { return this; }
    public Builder setPrivacyEnd(String value) { return this; }
    public Builder setAppPrivacyColor(int baseColor, int color) { return this; }
    public Builder setPrivacyTextSizeDp(int value) { return this; }
    public Builder setPrivacyOffsetY(int value) { return this; }
    public Builder setPrivacyMargin(int value) { return this; }
    public Builder setCheckBoxWidth(int value) { return this; }
    public Builder setCheckBoxHeight(int value) { return this; }
    public Builder setUncheckedImgPath(String value) { return this; }
    public Builder setCheckedImgPath(String value) { return this; }
    public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
    public Builder setPrivacyAlertCloseBtnShow(boolean value) { return this; }
    public Builder setPrivacyAlertMaskAlpha(float value) { return this; }
    public Builder setTapPrivacyAlertMaskCloseAlert(boolean value) { return this; }
    public Builder setPrivacyAlertAlignment(int value) { return this; }
    public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
    public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return this; }
    public Builder setPrivacyAlertWidth(int value) { return this; }
    public Builder setPrivacyAlertHeight(int value) { return this; }
    public Builder setPrivacyAlertTitleContent(String value) { return this; }
    public Builder setPrivacyAlertTitleTextSize(int value) { return this; }
    public Builder setPrivacyAlertTitleColor(int value) { return this; }
    public Builder setPrivacyAlertContentBaseColor(int value) { return this; }
    public Builder setPrivacyAlertContentColor(int value) { return this; }
    public Builder setPrivacyAlertContentTextSize(int value) { return this; }
    public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
    public Builder setPrivacyAlertBtnContent(String value) { return this; }
    public Builder setPrivacyAlertBtnGrivaty(int[] value) { return this; }
    public Builder setPrivacyAlertBtnHorizontalMargin(int value) { return this; }
    public Builder setPrivacyAlertBtnVerticalMargin(int value) { return this; }
    public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
    public Builder setPrivacyAlertBtnTextSize(int value) { return this; }
    public Builder setPrivacyAlertBtnWidth(int value) { return this; }
    public Builder setPrivacyAlertBtnHeigth(int value) { return this; }
    public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) { return this; }

    /**
     * create returns an empty config in this stub, whereas the SDK's builder passes every value
     * set on it into the config it creates.
     */
    public UMAuthUIConfig create() {
      return new UMAuthUIConfig();
    }
  }
}
