/*
 * Binds the views of a HomeFragment layout into the fragment's fields, wires four click handlers
 * to fragment methods, and undoes both in unbind. The constructor looks up each view by id under
 * the given root and casts it to the field's type. It keeps the four clicked views in its own
 * fields so unbind can detach their listeners. unbind must run exactly once, after the
 * constructor, and the target field serves as the bound flag.
 */
package com.teltarex.www.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.teltarex.www.R;
import com.teltarex.www.common.widget.HomeFloatAdView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the search box view; each of these view fields is set when its listener is attached and
   * cleared in unbind.
   */
  private View view2131755481;

  private View view2131755479;

  private View view2131755482;

  private View view2131755487;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // missing under source, so binding fails for a layout that lacks any of these ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.rvPage = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvPage'", RecyclerView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    target.tvLanguageFlag = Utils.findRequiredViewAsType(source, R.id.tvLanguageFlag, "field 'tvLanguageFlag'", TextView.class);
    // This view is both stored as a field and given a click handler, so it is looked up untyped
    // first and then cast separately.
    View view = Utils.findRequiredView(source, R.id.srcoll_to_top_iv, "field 'scrollViewToTopIv' and method 'scorllToTop'");
    target.scrollViewToTopIv = Utils.castView(view, R.id.srcoll_to_top_iv, "field 'scrollViewToTopIv'", ImageView.class);
    view2131755487 = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being dispatched, so a double tap calls scorllToTop only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scorllToTop(p0);
      }
    });
    target.homeFloatAdView = Utils.findRequiredViewAsType(source, R.id.homeFloatAdView, "field 'homeFloatAdView'", HomeFloatAdView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_cl, "field 'contentView'", CoordinatorLayout.class);
    target.toRestaurantIv_big = Utils.findRequiredViewAsType(source, R.id.homeToRestaurant_big, "field 'toRestaurantIv_big'", ImageView.class);
    target.toRestaurantIv_small = Utils.findRequiredViewAsType(source, R.id.homeToRestaurant_small, "field 'toRestaurantIv_small'", ImageView.class);
    // Click-only views are not stored on the fragment; only this binding keeps a reference to
    // them.
    view = Utils.findRequiredView(source, R.id.llSelectCity, "method 'selectCity'");
    view2131755479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSearch, "method 'search'");
    view2131755481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLanguage, "method 'toggleLanguage'");
    view2131755482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLanguage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, which also keeps the view fields below
    // from being dereferenced after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvPage = null;
    target.tvCity = null;
    target.tvLanguageName = null;
    target.tvLanguageFlag = null;
    target.scrollViewToTopIv = null;
    target.homeFloatAdView = null;
    target.contentView = null;
    target.toRestaurantIv_big = null;
    target.toRestaurantIv_small = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the fragment.
    view2131755487.setOnClickListener(null);
    view2131755487 = null;
    view2131755479.setOnClickListener(null);
    view2131755479 = null;
    view2131755481.setOnClickListener(null);
    view2131755481 = null;
    view2131755482.setOnClickListener(null);
    view2131755482 = null;
  }
}
