/*
 * FrameLayout that displays a native ad in a template layout. When built from XML, the constructor
 * reads gnt_template_type, which defaults to the medium template, and inflates that layout into
 * itself. onFinishInflate then looks up the ad subviews by id. setNativeAd registers the
 * call-to-action, headline, media and optional body views with the NativeAdView, fills in their
 * text, and hands the ad over last. getTemplateTypeName maps the chosen layout id back to a name.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import unnamed.NativeAdContent;
import unnamed.TemplateStyles;

public class TemplateViewSmall extends FrameLayout {

  public int templateResId;

  public NativeAdContent nativeAd;
  public NativeAdView nativeAdView;

  public TextView headlineView;
  public TextView bodyView;

  public Button ctaView;

  public MediaView mediaView;
  public LinearLayout backgroundView;

  /**
   * This constructor inflates nothing, and onFinishInflate is not triggered by direct
   * construction, so the view fields stay null. setNativeAd needs an instance created by layout
   * inflation.
   */
  public TemplateViewSmall(Context context) {
    super(context);
  }

  public TemplateViewSmall(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public TemplateViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * True only when the store is non-empty and the advertiser is empty. Example: store set and
   * advertiser null gives true; both null gives false.
   */
  public final boolean isHeadlineOnly(NativeAdContent nativeAd){
    final String store = nativeAd.getStore();
    final String advertiser = nativeAd.getAdvertiser();

    return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
  }

  /**
   * The TypedArray is recycled in finally, even if the read throws. The chosen layout is then
   * inflated with this view as its parent.
   */
  public final void initAttributes(Context context, AttributeSet attrs) {
    TypedArray attributes = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.gnt_TemplateView, 0, 0);
    try {
      templateResId = attributes.getResourceId(R.styleable.gnt_TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
    } finally {
      attributes.recycle();
    }
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(templateResId, this);
  }
  /**
   * Any layout other than the two known templates returns an empty string.
   */
  public String getTemplateTypeName() {
    if (templateResId == R.layout.gnt_medium_template_view) {
      return "medium_template";
    } else if (templateResId == R.layout.gnt_smallad_template_view) {
      return "small_template";
    }
    return "";
  }
  /**
   * Runs after XML inflation, when the template children added in initAttributes already exist.
   * bodyView may be null if the template has no tertiary view.
   */
  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    nativeAdView = findViewById(R.id.native_ad_view);
    headlineView = findViewById(R.id.primary);
    bodyView = findViewById(R.id.tertiary);
    ctaView = findViewById(R.id.cta);
    mediaView = findViewById(R.id.media_view);
    backgroundView = findViewById(R.id.background);
  }

  /**
   * Views are registered and their text filled before nativeAdView.setNativeAd, so the registered
   * views are in place when the ad is bound.
   */
  public void setNativeAd(NativeAdContent nativeAd) {

    this.nativeAd = nativeAd;
    nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    String headline = nativeAd.getHeadline();
    String body = nativeAd.getBody();
    String cta = nativeAd.getCallToAction();
    nativeAd.getStarRating();
    nativeAd.getPrice();

    nativeAdView.setCallToActionView(ctaView);
    nativeAdView.setHeadlineView(headlineView);
    nativeAdView.setMediaView(mediaView);
    if (!isHeadlineOnly(nativeAd)) {
      TextUtils.isEmpty(advertiser);
    }
    headlineView.setText(headline);
    ctaView.setText(cta);

    // The body is optional and is skipped when the template has no tertiary view.
    if (bodyView != null) {
      bodyView.setText(body);
      nativeAdView.setBodyView(bodyView);
    }
    nativeAdView.setNativeAd(nativeAd);

  }

  public NativeAdView getNativeAdView() {
    return nativeAdView;
  }

  public void setStyles(TemplateStyles styles) {
    applyStyles();
  }

  /**
   * Styling is not supported by this template; this always fails.
   */
  public final void applyStyles() {
    throw null;
  }
}
