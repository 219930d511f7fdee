/*
 * Wires the views of the SearchActivity layout into the activity's fields and routes their clicks
 * to its handlers, then undoes all of it in unbind. The constructor looks up each view by id under
 * a root view and stores it on the target. For each of the seven clickable views, it also keeps
 * its own reference, so unbind can detach the listener without going through the target. Unbind
 * may run only once per instance; a second call throws.
 */
package com.teltarex.www.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.teltarex.www.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already released.
   */
  private SearchActivity target;

  /**
   * These views are kept only so unbind can remove their listeners; the last three have no
   * matching field on the target.
   */
  private View cancelView;
  private View clearView;
  private View keysView;
  private View clearHistoryView;
  private View mostNewView;
  private View priceView;
  private View salesView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's current content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field if the id is missing
    // or, for the typed variants, the view has the wrong class, so a layout change fails here
    // rather than as a later null.
    target.emptyLayout = Utils.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.llSearchLayout = Utils.findRequiredViewAsType(source, R.id.llSearchLayout, "field 'llSearchLayout'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores further clicks until its re-enable post has run on the main
    // thread, so a quick double tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flClear, "field 'flClear' and method 'clear'");
    target.flClear = Utils.castView(view, R.id.flClear, "field 'flClear'", FrameLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lvKeys, "field 'lvKeys' and method 'onKeysClick'");
    target.lvKeys = Utils.castView(view, R.id.lvKeys, "field 'lvKeys'", ListView.class);
    // The key list uses item clicks rather than plain clicks, so list, row view, position and row
    // id all pass straight through to onKeysClick.
    keysView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onKeysClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClearHistory, "field 'tvClearHistory' and method 'clearHistory'");
    target.tvClearHistory = Utils.castView(view, R.id.tvClearHistory, "field 'tvClearHistory'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because clearHistory takes no arguments.
        target.clearHistory();
      }
    });
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.llHotSearch, "field 'llHotSearch'", LinearLayout.class);
    target.hotTags = Utils.findRequiredViewAsType(source, R.id.hotTags, "field 'hotTags'", TagFlowLayout.class);
    target.llHistorySearch = Utils.findRequiredViewAsType(source, R.id.llHistorySearch, "field 'llHistorySearch'", LinearLayout.class);
    target.historyTags = Utils.findRequiredViewAsType(source, R.id.historyTags, "field 'historyTags'", TagFlowLayout.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", BGARefreshLayout.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lvProduct, "field 'lvProduct'", ListView.class);
    // The three sort buttons share onSortClick and bind to no field, so the handler must tell them
    // apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.llMostNew, "method 'onSortClick'");
    mostNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrice, "method 'onSortClick'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSales, "method 'onSortClick'");
    salesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Reading the target and then nulling it makes a repeated unbind fail fast instead of touching
    // an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.llSearchLayout = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.flClear = null;
    target.lvKeys = null;
    target.tvClearHistory = null;
    target.llHotSearch = null;
    target.hotTags = null;
    target.llHistorySearch = null;
    target.historyTags = null;
    target.llProduct = null;
    target.swipe = null;
    target.lvProduct = null;

    // Each anonymous listener holds the target, so detaching it before dropping the view reference
    // stops a view from keeping the activity reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    ((AdapterView<?>) keysView).setOnItemClickListener(null);
    keysView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    mostNewView.setOnClickListener(null);
    mostNewView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    salesView.setOnClickListener(null);
    salesView = null;
  }
}
